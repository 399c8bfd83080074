/* Stand-in for the KuaiShou ad SDK (closed SDK, not to be had here): its start options. */
package com.kwad.sdk;

public class b_2 {
    final String appId;

    b_2(String appId) {
        this.appId = appId;
    }

    public static class b_3 {
        private String appId;

        public b_3 appId(String appId) {
            this.appId = appId;
            return this;
        }

        public b_3 appName(String appName) {
            return this;
        }

        public b_3 showNotification(boolean show) {
            return this;
        }

        public b_3 debug(boolean debug) {
            return this;
        }

        public b_2 build() {
            return new b_2(appId);
        }
    }
}

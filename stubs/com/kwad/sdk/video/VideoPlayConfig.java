/* Stand-in for the KuaiShou ad SDK (closed SDK, not to be had here): how a video plays. */
package com.kwad.sdk.video;

public class VideoPlayConfig {
    public final boolean landscape;

    VideoPlayConfig(boolean landscape) {
        this.landscape = landscape;
    }

    public static class b_2 {
        private boolean landscape;

        public b_2 showLandscape(boolean landscape) {
            this.landscape = landscape;
            return this;
        }

        public VideoPlayConfig build() {
            return new VideoPlayConfig(landscape);
        }
    }
}

/* Stand-in for the OMID ad session (outside code, not to be had here): registers itself and keeps what is published to it. */
package com.iab.omid.library.mintegral.adsession;

import measurement.sdk.core.lib.internal.registry.SessionRegistry;

public class g {
    private final String adSessionId;
    private final Publisher publisher = new Publisher();

    public g(String adSessionId) {
        this.adSessionId = adSessionId;
        SessionRegistry.getInstance().getSessions().add(this);
    }

    public String getAdSessionId() {
        return adSessionId;
    }

    public Publisher getAdSessionStatePublisher() {
        return publisher;
    }

    /** Stands in for the publisher that hands session states to the ad's page; keeps the last one. */
    public static class Publisher {
        public volatile String state;
        public volatile String emptyState;
        public volatile double timestamp;

        /** Publishes a changed state. */
        public void a(String json, double timestamp) {
            this.state = json;
            this.timestamp = timestamp;
        }

        /** Publishes the state of an empty tree walk. */
        public void b(String json, double timestamp) {
            this.emptyState = json;
            this.timestamp = timestamp;
        }
    }
}

package com.valretix.core.bean;

/** A request for our block, with the host's parameters (a FeedAdParams for feeds). */
public class AdRequest {
    private final String ourBlockId;
    /**
     * Typed Object, so the reader casts it for the kind of ad, such as FeedAdParams for feeds.
     */
    private final Object adRequestParams;

    public AdRequest(String ourBlockId, Object adRequestParams) {
        this.ourBlockId = ourBlockId;
        this.adRequestParams = adRequestParams;
    }

    public String getOurBlockId() {
        return ourBlockId;
    }

    public Object getAdRequestParams() {
        return adRequestParams;
    }
}

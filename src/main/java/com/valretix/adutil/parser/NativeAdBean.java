package com.valretix.adutil.parser;

/** A native ad's material as a network gave it. */
public class NativeAdBean {
    /**
     * Plain public fields with no checks, so any of them may be null.
     */
    public String platformName;
    public String ourBlockId;
    public String iconUrl;
    public String imageUrl;
    public String title;
    public String desc;
    public String clickUrl;
    public String adId;
}

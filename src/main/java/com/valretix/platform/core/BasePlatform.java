package com.valretix.platform.core;

/**
 * What every adapter has: the network's block id and the price level it reports, set by {@link #init} before it
 * loads.
 */
public abstract class BasePlatform {
    protected int platformPriceLevel;
    protected String thirdPartyBlockId;
    protected String thirdPartyAppKey;

    /**
     * extra is not kept here. dspIndex becomes platformPriceLevel, which banner reports append
     * when it is above 0.
     */
    public void init(String appKey, String blockId, String extra, int dspIndex) {
        this.thirdPartyAppKey = appKey;
        this.thirdPartyBlockId = blockId;
        this.platformPriceLevel = dspIndex;
    }

    /** Whether the network's SDK is in the app. */
    public abstract boolean isSDKIncluded();

    public boolean isSupported() {
        return true;
    }
}

package com.valretix.core.config;

import org.json.JSONObject;

/**
 * One network serving one of our blocks: the network (its @IChannel key), the ad type, the network's app key and block
 * id, its extra (app secret or app id) and the price level reported with its events.
 */
public class SupplierBlockInfo {
    /**
     * Our block id the row was listed under, not a field of the JSON row.
     */
    public final String ourBlockId;
    public final String key;
    public final String type;
    public final String appKey;
    public final String blockId;
    public final String extra;
    public final int priceLevel;
    /** Banners: refresh interval in ms, and whether a close button shows. */
    public final long interval;
    public final boolean showCloseButton;

    public long getInterval() {
        return interval;
    }

    /**
     * Absent fields never reject the row: strings become empty, priceLevel 0, interval 30000 ms
     * (30 s) and showCloseButton true.
     */
    SupplierBlockInfo(String ourBlockId, JSONObject json) {
        this.ourBlockId = ourBlockId;
        this.key = json.optString("key");
        this.type = json.optString("type");
        this.appKey = json.optString("appKey");
        this.blockId = json.optString("blockId");
        this.extra = json.optString("extra");
        this.priceLevel = json.optInt("priceLevel");
        this.interval = json.optLong("interval", 30000);
        this.showCloseButton = json.optBoolean("showCloseButton", true);
    }
}

/*
 * Describes a feed ad request. The context and app id are fixed at construction. The other
 * settings are set through chained setters that each return the same instance, and they are read
 * back through getters. Nothing is checked, so a count of zero or a negative size is kept as
 * given.
 */
package com.calbetor.builder;

import android.content.Context;

/**
 * What a host asks of a feed load: its app, the slot type ("feed" or "fvideo"), how many ads, the image size and how
 * videos play.
 */
public class FeedSlot {
    private final Context context;
    private final String appId;
    /**
     * Default slot type when setSlotType is never called.
     */
    private String slotType = "feed";
    /**
     * One ad unless setCount asks for more.
     */
    private int count = 1;
    /**
     * Width and height stay 0 when setAdImageSize is never called.
     */
    private int adImageWidth;
    private int adImageHeight;
    /**
     * Both default to false: no auto-play, sound on.
     */
    private boolean autoPlay;
    private boolean mute;

    public FeedSlot(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /**
     * Any string is stored as given.
     */
    public FeedSlot setSlotType(String slotType) {
        this.slotType = slotType;
        return this;
    }

    public FeedSlot setCount(int count) {
        this.count = count;
        return this;
    }

    public FeedSlot setAdImageSize(int width, int height) {
        this.adImageWidth = width;
        this.adImageHeight = height;
        return this;
    }

    public FeedSlot setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public FeedSlot setMute(boolean mute) {
        this.mute = mute;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public Context getContext() {
        return context;
    }

    public String getSlotType() {
        return slotType;
    }

    public int getCount() {
        return count;
    }

    public int getAdImageWidth() {
        return adImageWidth;
    }

    public int getAdImageHeight() {
        return adImageHeight;
    }

    public boolean getAuToPlay() {
        return autoPlay;
    }

    public boolean getMute() {
        return mute;
    }
}

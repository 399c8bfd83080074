/*
 * Pairs the shared ad key and size from AdInfo with the video's duration.
 */
package cn.m4399.ad.api;

import cn.m4399.ad.advert.abs.AdInfo;

/**
 * Holding video ad data
 */
public final class VideoAd extends AdInfo {
    private final int duration;

    public VideoAd(String key, int width, int height, int duration) {
        super(key, width, height);
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}

/*
 * Pairs the shared ad key and size from AdInfo with the bitmap to draw.
 */
package cn.m4399.ad.api;

import android.graphics.Bitmap;

import cn.m4399.ad.advert.abs.AdInfo;

/**
 * Holding Image ad data
 */
public final class ImageAd extends AdInfo {
    private final Bitmap bitmap;

    public ImageAd(String key, int width, int height, Bitmap image) {
        super(key, width, height);
        this.bitmap = image;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}

/*
 * Sizes interstitial ads from dimension resources instead of the screen. calculateImageRect
 * combines that box with the pixel size of the material's bitmap into an AdRect.
 */
package cn.m4399.ad.sizing;

import cn.m4399.ad.core.AdSizeProvider;
import cn.m4399.ad.model.material.ImageMaterial;

/**
 * A provider implementation using dimensional attributes for ad materials.
 */
public class InterstitialSizeSpec extends AdSizeProvider {
    /**
     * Resource ids of dimensions; they are resolved on every call, so the current configuration
     * applies.
     */
    private final int heightResId;
    private final int widthResId;

    public InterstitialSizeSpec(int heightResId, int widthResId, int scale, int dialogId) {
        this.heightResId = heightResId;
        this.widthResId = widthResId;
    }

    @Override
    public float getAdHeight() {
        // getDimension returns the resource value already converted to pixels.
        return getResources().getDimension(heightResId);
    }

    @Override
    public float getAdWidth() {
        return getResources().getDimension(widthResId);
    }

    @Override
    public AdRect calculateImageRect(ImageMaterial image) {
        // Assumes the material already holds a decoded bitmap; its pixel size goes into the AdRect
        // together with the ad box.
        int imageWidth = image.getImage().getWidth();
        int imageHeight = image.getImage().getHeight();
        return new AdRect(getAdHeight(), getAdWidth(), imageWidth, imageHeight);
    }
}

/*
 * Fits an image or video of known pixel size into the holder area that subclasses report through
 * getAdWidth and getAdHeight. The image and video paths both read the material's dimensions and
 * share one calculation. That calculation returns the holder size together with the scaled
 * material size, both as truncated integers.
 */
package cn.m4399.ad.core;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import cn.m4399.ad.model.material.ImageMaterial;
import cn.m4399.ad.model.material.VideoMaterial;
import cn.m4399.support.Logger;
import cn.m4399.support.ResourceProvider;

/**
 * A provider for providing layout's rectangle.
 */
public abstract class AdSizeProvider {

    protected static Resources getResources() {
        return ResourceProvider.getResources();
    }

    protected abstract float getAdWidth();

    protected abstract float getAdHeight();

    /**
     * Rectangle for ad dialog.
     */
    public class AdRect {
        // layout rect for the dialog
        public final int adWidth;
        public final int adHeight;
        // ad rect for video or image
        public final int materialWidth;
        public final int materialHeight;

        /**
         * Each float is cast to int, which truncates toward zero; for example, 224.9 becomes 224.
         */
        public AdRect(float adWidth, float adHeight, float materialWidth, float materialHeight) {
            this.adWidth = (int) adWidth;
            this.adHeight = (int) adHeight;
            this.materialWidth = (int) materialWidth;
            this.materialHeight = (int) materialHeight;
        }

        @NonNull
        @Override
        public String toString() {
            return "AdRect{"
                           + "adWidth=" + adWidth
                           + ", adHeight=" + adHeight
                           + ", materialWidth=" + materialWidth
                           + ", materialHeight=" + materialHeight
                           + '}';
        }
    }

    /**
     * A zero material height makes widthRate infinite and actualWidth zero, so the first branch is
     * taken; zero for both dimensions gives NaN, which fails both checks and keeps the material
     * size.
     */
    private AdRect calculateRect(int materialWidth, int materialHeight) {
        float holderHeight = getAdHeight();
        float holderWidth = getAdWidth();

        // Aspect ratio of the material.
        float widthRate = materialWidth / (float)materialHeight;
        Logger.info("%s, %s, %s, %s, %s", holderHeight, holderWidth,
                 materialWidth, materialHeight, widthRate);

        // Example: a 1280x720 material gives a widthRate of about 1.778. With getAdHeight 400 and
        // getAdWidth 300, actualWidth is 225, which is at most 300, so the first rectangle is 400,
        // 300, 400, 225.
        float actualWidth = holderHeight / widthRate;
        // Scaled along the first dimension, the material fits the second one.
        if (actualWidth - holderWidth < 1e-7) {
            return new AdRect(holderHeight, holderWidth, holderHeight,
                               actualWidth);
        }

        // Otherwise scale along the second dimension.
        float actualHeight = holderWidth * widthRate;
        // The 1e-7 tolerance lets a value equal to the holder side, within float error, count as
        // fitting.
        if (actualHeight - holderHeight < 1e-7) {
            return new AdRect(holderHeight, holderWidth, actualHeight,
                               holderWidth);
        }

        // Neither scaling fits: keep the material's own size.
        return new AdRect(holderHeight, holderWidth, materialWidth,
                           materialHeight);
    }

    public AdRect calculateImageRect(ImageMaterial material) {
        int materialWidth = material.getImage().getWidth();
        int materialHeight = material.getImage().getHeight();
        return calculateRect(materialWidth, materialHeight);
    }

    public AdRect calculateVideoRect(VideoMaterial material) {
        int materialWidth = material.getVideoWidth();
        int materialHeight = material.getVideoHeight();
        return calculateRect(materialWidth, materialHeight);
    }

}

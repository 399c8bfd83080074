/*
 * Sizes ads to the full display, picking each side by length instead of by current orientation.
 */
package cn.m4399.ad.sizing;

import cn.m4399.ad.core.AdSizeProvider;

/**
 * A provider implementation using screen size for ad materials.
 */
public class ScreenSize extends AdSizeProvider {

    /**
     * When true, width is the short side and height the long side; when false, the reverse.
     */
    private final boolean shortSideFirst;

    public ScreenSize(boolean shortSideFirst) {
        this.shortSideFirst = shortSideFirst;
    }

    @Override
    public float getAdWidth() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Example: on a 1080×1920 display, in either orientation, true gives width 1080 and height
        // 1920, and false gives 1920 and 1080.
        return shortSideFirst ? Math.min(width, height) : Math.max(width, height);
    }

    @Override
    public float getAdHeight() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        return shortSideFirst ? Math.max(width, height) : Math.min(width, height);
    }
}

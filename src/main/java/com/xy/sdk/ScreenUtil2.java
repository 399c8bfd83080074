/*
 * Reads the display width in pixels from the application context's resources.
 */
package com.xy.sdk;

final class ScreenUtil2 {
    private ScreenUtil2() {
    }

    /** In pixels. */
    static int getScreenWidth() {
        return XySdk.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }
}

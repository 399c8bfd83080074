/*
 * Screen width in pixels from the context's current display metrics.
 */
package com.valretix.common.utils;

import android.content.Context;

public class ScreenUtil {
    /** In pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

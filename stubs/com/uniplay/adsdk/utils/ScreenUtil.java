/* Stand-in for the Uniplay ad SDK (closed SDK, not to be had here): the screen. */
package com.uniplay.adsdk.utils;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtil {
    public static boolean isLandScape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

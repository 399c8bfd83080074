/*
 * Stand-in for the Baidu ad SDK (closed SDK, not to be had here): no network. Its ads fill once the app id is set,
 * show as plain placeholder views and call their listeners on the main thread in the order the SDK does.
 */
package com.baidu.mobads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AdSettings {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String appId;

    public static void setAppId(String id) {
        appId = id;
    }

    /** Why an ad of the place can't be had, or null. */
    public static String check(String adPlaceId) {
        if (TextUtils.isEmpty(appId)) {
            return "app id not set";
        }
        return TextUtils.isEmpty(adPlaceId) ? "ad place id empty" : null;
    }

    public static void post(Runnable step) {
        MAIN.post(step);
    }

    public static void postDelayed(Runnable step, long delayMillis) {
        MAIN.postDelayed(step, delayMillis);
    }

    public static void cancel(Runnable step) {
        MAIN.removeCallbacks(step);
    }
}

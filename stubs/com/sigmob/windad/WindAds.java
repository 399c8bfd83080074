/*
 * Stand-in for the Sigmob SDK (closed SDK, not to be had here): no network; once started with an app id and key it
 * fills every placement at once, and its ads play as plain placeholders, telling their listeners each step on the main
 * thread.
 */
package com.sigmob.windad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class WindAds {
    private static final WindAds INSTANCE = new WindAds();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private WindAdOptions options;

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        if (TextUtils.isEmpty(options.appId) || TextUtils.isEmpty(options.appKey)) {
            return false;
        }
        this.options = options;
        return true;
    }

    /** Why an ad of the placement can't be had, or null. */
    public static WindAdError check(String placementId) {
        if (INSTANCE.options == null) {
            return new WindAdError(600100, "SDK not started");
        }
        return TextUtils.isEmpty(placementId) ? new WindAdError(600101, "placement id empty") : null;
    }

    public static void post(Runnable step) {
        MAIN.post(step);
    }

    public static void postDelayed(Runnable step, long delayMillis) {
        MAIN.postDelayed(step, delayMillis);
    }
}

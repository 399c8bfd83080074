/* Stand-in for the KuaiShou ad SDK (closed SDK, not to be had here): its entry. Once started with an app id it hands out its ad
 * manager, which fills every numeric scene with placeholder ads (no network). */
package com.kwad.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class a {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static com.kwad.sdk.i.a.a adManager;

    public static void init(Context context, b_2 config) {
        if (!TextUtils.isEmpty(config.appId)) {
            adManager = new com.kwad.sdk.i.a.a(context.getApplicationContext());
        }
    }

    /** The ad manager, or null before a good init. */
    public static com.kwad.sdk.i.a.a getAdManager() {
        return adManager;
    }

    public static void post(Runnable step) {
        MAIN.post(step);
    }
}

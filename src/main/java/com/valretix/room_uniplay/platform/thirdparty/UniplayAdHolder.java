/*
 * Reports whether the Uniplay SDK is linked by checking that its video, banner and interstitial
 * classes all exist.
 */
package com.valretix.room_uniplay.platform.thirdparty;

import android.content.Context;

import com.valretix.core.helper.ReflectHelper;

/** Whether the Uniplay SDK is in the app. */
public class UniplayAdHolder {
    public static boolean isSDKIncluded(Context context) {
        // The context argument is not used; the result depends only on the classpath.
        return ReflectHelper.classExists("com.uniplay.adsdk.VideoAd")
                && ReflectHelper.classExists("com.uniplay.adsdk.AdView")
                && ReflectHelper.classExists("com.uniplay.adsdk.InterstitialAd");
    }
}

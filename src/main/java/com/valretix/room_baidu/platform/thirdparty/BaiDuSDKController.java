/*
 * Singleton that passes the app key to the Baidu SDK's AdSettings.setAppId only when it differs
 * from the last key set. It also checks, by class presence, whether the SDK is linked.
 */
package com.valretix.room_baidu.platform.thirdparty;

import android.content.Context;

import com.baidu.mobads.AdSettings;
import com.valretix.core.helper.ReflectHelper;

/**
 * Starts the Baidu SDK with the app key, once per key.
 */
public class BaiDuSDKController {
    private static final BaiDuSDKController INSTANCE = new BaiDuSDKController();
    private String appKey;

    public static BaiDuSDKController getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String appKey) {
        // A null key is ignored and a repeated key is skipped; a new key replaces the old one. The
        // lock makes the compare and the set one step for concurrent callers.
        if (appKey != null && !appKey.equals(this.appKey)) {
            AdSettings.setAppId(appKey);
            this.appKey = appKey;
        }
    }

    public static boolean isSDKIncluded(Context context) {
        // All four ad classes must be present. The context argument is not used.
        return ReflectHelper.classExists("com.baidu.mobads.AdView")
                && ReflectHelper.classExists("com.baidu.mobads.InterstitialAd")
                && ReflectHelper.classExists("com.baidu.mobads.SplashAd")
                && ReflectHelper.classExists("com.baidu.mobads.rewardvideo.RewardVideoAd");
    }
}

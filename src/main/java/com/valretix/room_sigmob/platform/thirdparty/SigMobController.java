/*
 * Starts the Sigmob ad SDK and checks at runtime whether its ad classes are on the classpath. A
 * lazily created singleton serves init calls, while the static isSDKIncluded caches a positive
 * class lookup in a volatile flag. Callers check inclusion first and then call init before loading
 * ads.
 */
package com.valretix.room_sigmob.platform.thirdparty;

import android.app.Application;

import com.valretix.core.helper.ReflectHelper;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

/**
 * Sigmob SDK 功能管理类
 */
public class SigMobController {

    /**
     * Only ever changes from false to true, so a failed lookup is repeated on the next call.
     */
    private static volatile boolean sdkIncluded = false;

    private static final String CLASS_NAME_VIDEO = "com.sigmob.windad.rewardedVideo.WindRewardedVideoAd";
    private static final String CLASS_NAME_SPLASH = "com.sigmob.windad.Splash.WindSplashAD";
    private static final String CLASS_NAME_FULL_SCREEN_VIDEO_AD = "com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd";

    private SigMobController() {
    }

    public static SigMobController getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final SigMobController instance = new SigMobController();
    }

    public static boolean isSDKIncluded() {
        // double check
        if (!sdkIncluded) {
            synchronized (SigMobController.class) {
                if (!sdkIncluded) {
                    // All three classes must be found; if any one is missing the result is false
                    // and nothing is cached.
                    sdkIncluded = ReflectHelper.classExists(CLASS_NAME_VIDEO) &&
                            ReflectHelper.classExists(CLASS_NAME_SPLASH) &&
                            ReflectHelper.classExists(CLASS_NAME_FULL_SCREEN_VIDEO_AD);
                }
            }
        }
        return sdkIncluded;
    }

    /**
     * The second argument is passed to the SDK as its app id.
     */
    public void init(Application activity, String appId, String appKey) {
        try {
            WindAds windAds = WindAds.sharedAds();
            WindAdOptions options = new WindAdOptions(appId, appKey);
            windAds.startWithOptions(activity, options);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}

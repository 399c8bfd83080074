/*
 * Factory that turns an activity, a block id, slot or feed params, and a callback into one ad
 * kind's handle. The splash method also takes the container and the skip view.
 */
package com.valretix.openapi.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.openapi.MGBannerAd;
import com.valretix.openapi.MGExpressAd;
import com.valretix.openapi.MGFeedAd;
import com.valretix.openapi.MGInterstitialAd;
import com.valretix.openapi.MGNativeAd;
import com.valretix.openapi.MGSplashAd;
import com.valretix.openapi.MGVideoAd;

/**
 * Makes the host's ads; the host keeps one (an {@link AdProxyFactory}).
 */
public interface AdCreator {
    MGSplashAd splashObtain(Activity activity, String blockId, ViewGroup container, View skipView,
                            MGSplashAd.SplashCallback callback);

    MGVideoAd videoObtain(Activity activity, String blockId, MGVideoAd.VideoCallback callback);

    MGInterstitialAd interstitialObtain(Activity activity, String blockId, MGInterstitialAd.InterstitialCallback callback);

    /**
     * Native, banner and template ads take an AdSlot and feed takes FeedAdParams, while splash,
     * video and interstitial take a bare block id.
     */
    MGNativeAd nativeAdObtain(Activity activity, AdSlot adSlot, MGNativeAd.NativeAdLoadCallback callback);

    MGFeedAd feedAdObtain(Activity activity, FeedAdParams feedAdParams, MGFeedAd.FeedADLoadCallback callback);

    MGBannerAd bannerObtain(Activity act, AdSlot adSlot, MGBannerAd.BannerAdCallback cb);

    MGExpressAd expressAdObtain(Activity act, AdSlot adSlot, MGExpressAd.ExpressAdLoadCallback callback);
}

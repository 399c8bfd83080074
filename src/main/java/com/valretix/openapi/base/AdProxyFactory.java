/*
 * Builds each public ad type from its matching implementation class, with one method per kind of
 * ad, and passes the arguments straight to that class's constructor. Every call makes a new
 * object, and the factory itself neither caches nor shares anything. Because it implements
 * AdCreator, code written against that interface can obtain ads through this class.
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
import com.valretix.openapi.ad.MGBannerAdImpl;
import com.valretix.openapi.ad.MGExpressAdImpl;
import com.valretix.openapi.ad.MGFeedAdImpl;
import com.valretix.openapi.ad.MGInterstitialAdImpl;
import com.valretix.openapi.ad.MGNativeImpl;
import com.valretix.openapi.ad.MGSplashImpl;
import com.valretix.openapi.ad.MGVideoAdImpl;

public class AdProxyFactory implements AdCreator {

    @Override
    public MGSplashAd splashObtain(Activity activity, String blockId,
                                   ViewGroup container, View skipView, MGSplashAd.SplashCallback callback) {
        // The container and skip view are held weakly by the splash, so the caller must keep them
        // alive until loadAndShow runs.
        return new MGSplashImpl(activity, blockId, container, skipView, callback);
    }

    @Override
    public MGVideoAd videoObtain(Activity activity, String blockId, MGVideoAd.VideoCallback callback) {
        // Only the block id is stored. Nothing is requested until load is called on the returned
        // object.
        return new MGVideoAdImpl(activity, blockId, callback);
    }

    @Override
    public MGInterstitialAd interstitialObtain(Activity activity, String blockId, MGInterstitialAd.InterstitialCallback callback) {
        return new MGInterstitialAdImpl(activity, blockId, callback);
    }

    @Override
    public MGNativeAd nativeAdObtain(Activity activity, AdSlot adSlot, MGNativeAd.NativeAdLoadCallback callback) {
        // The constructor reads the slot's block id straight away, so a null slot throws a
        // NullPointerException here.
        return new MGNativeImpl(activity, adSlot, callback);
    }

    @Override
    public MGFeedAd feedAdObtain(Activity activity, FeedAdParams feedAdParams, MGFeedAd.FeedADLoadCallback callback) {
        // The feed ad is configured with FeedAdParams rather than a block id or an AdSlot.
        return new MGFeedAdImpl(activity, feedAdParams, callback);
    }

    @Override
    public MGBannerAd bannerObtain(Activity act, AdSlot adSlot, MGBannerAd.BannerAdCallback cb) {
        // Banner and express ads both take a whole AdSlot, as the native ad does.
        return new MGBannerAdImpl(act, adSlot, cb);
    }

    @Override
    public MGExpressAd expressAdObtain(Activity act, AdSlot adSlot, MGExpressAd.ExpressAdLoadCallback callback) {
        return new MGExpressAdImpl(act, adSlot, callback);
    }
}

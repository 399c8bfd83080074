/*
 * Runs an interstitial ad from the Baidu SDK for one block. preload checks the app key, block id
 * and activity, reports a request event, and then on the UI thread starts the SDK, creates the
 * InterstitialAd with an InterstitialAdListener2 and begins loading. The inner listener turns SDK
 * callbacks into report events, status changes and calls on the stored event listener. show has to
 * come after a load, since it only displays an ad that reports ready and otherwise fails through
 * callbackFailed. preload, show and the listener share mEventListener, mOurBlockId and
 * mStatusCode, and each preload or show overwrites the block id used in later reports and
 * callbacks.
 */
package com.valretix.room_baidu.platform.interstitial;

import com.valretix.plugins.factory.IChannel;
import android.app.Activity;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

@IChannel(key = "Baidu", type = "Interstitial")
public class BaiduInterstitial extends BaseInsertPlatform {

    private static String TAG = "ValretixAds_" + BaiduInterstitial.class.getSimpleName();
    private static String NAME = "Baidu";
    private InterstitialAd mInterstitialAd;
    private InterstitialAdEventListener mEventListener;
    private String mOurBlockId;
    /**
     * One status per instance, returned whatever block id is asked for: 1 after a request starts,
     * 2 when ready, 3 after dismissal, 4 on any failure.
     */
    private int mStatusCode = 0;

    @Override
    public int getStatusCode(String blockId) {
        return mStatusCode;
    }

    @Override
    public boolean isSDKIncluded() {
        // Unlike the feed adapter, which always returns true, this asks the controller using the
        // application context.
        return BaiDuSDKController.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    @Override
    public void preload(final Activity activity, final String appKey, String thirdBlockId, String extra, String ourBlockId,
                        InterstitialAdEventListener listener) {
        LogUtil.i(TAG, "preload " + NAME + " : [appkey = " + appKey + "thirdBlockId = " + thirdBlockId + "]");
        // The listener and block id are stored before the checks, so the check helpers and all
        // later callbacks report against this block.
        mEventListener = listener;
        mOurBlockId = ourBlockId;
        // Preload stops at the first check that reports a problem.
        if (checkStringEmpty(mEventListener, mOurBlockId, 1, appKey)
                || checkStringEmpty(mEventListener, mOurBlockId, 3, thirdPartyBlockId)
                || isActivityNull(mEventListener, mOurBlockId, activity)) {
            mStatusCode = 4;
            return;
        }

        mStatusCode = 1;
        reportEvent("03");
        // SDK start, ad creation and loading run on the activity's UI thread; the activity is
        // final so the runnable can use it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /* 初始化百度 */
                BaiDuSDKController.getInstance().init(activity, appKey);

                //初始化广告
                mInterstitialAd = new InterstitialAd(activity, thirdPartyBlockId);
                // A new ad object and listener replace any earlier ones, so show acts on the most
                // recent preload.
                mInterstitialAd.setListener(new InterstitialAdListener2());
                // 加载广告
                LogUtil.d(TAG, "load ad ");
                mInterstitialAd.loadAd();
            }
        });
    }

    @Override
    public void show(final Activity activity, String appKey, String ourBlockId) {
        LogUtil.i(TAG, NAME + " show : " + ourBlockId);
        // Setting mOurBlockId here changes the id used by the listener's later callbacks and
        // reports.
        mOurBlockId = ourBlockId;
        // A null activity fails before "14" is reported, and callbackFailed sets status 4.
        if (activity == null) {
            callbackFailed(mEventListener, ourBlockId, ValretixAdsError.SHOW_ERROR, "Activity is null");
            return;
        }
        reportEvent("14");
        // The ready check runs on the UI thread; an ad that is null because preload never ran, or
        // one not yet ready, fails with SHOW_ERROR.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //展示广告
                if (mInterstitialAd != null && mInterstitialAd.isAdReady()) {
                    mInterstitialAd.showAd(activity);

                } else {
                    LogUtil.w(TAG, "No ready but call show()");
                    callbackFailed(mEventListener, mOurBlockId, ValretixAdsError.SHOW_ERROR, "No ready but call show()");
                }
            }
        });
    }

    /**
     * The single failure path: it sets status 4 and then tells the listener, if there is one. Both
     * show errors and SDK load failures use it.
     */
    private void callbackFailed(InterstitialAdEventListener listener, String ourBlockId, ValretixAdsError error, String errorMessage) {
        mStatusCode = 4;
        if (listener != null) {
            listener.onAdFailed(ourBlockId, error, errorMessage);
        }
    }

    private class InterstitialAdListener2 implements InterstitialAdListener {
        @Override
        public void onAdReady() {
            LogUtil.i(TAG, "onAdReady");
            reportEvent("04");
            // Status 2 is set after the report and before onCacheReady, so a listener that reads
            // the status inside that callback sees 2.
            mStatusCode = 2;
            if (mEventListener != null) {
                mEventListener.onCacheReady(mOurBlockId);
            }

        }

        @Override
        public void onAdPresent() {
            LogUtil.i(TAG, "onAdPresent");
            reportEvent("05");
            if (mEventListener != null) {
                mEventListener.onAdShow(mOurBlockId, NAME);
            }
        }

        @Override
        public void onAdClick(InterstitialAd interStitialAd) {
            LogUtil.i(TAG, "onAdClick");
            reportEvent("06");
            if (mEventListener != null) {
                mEventListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onAdDismissed() {
            LogUtil.i(TAG, "onAdDismissed");
            reportEvent("07");
            // Dismissal moves status to 3, and nothing here starts another load.
            mStatusCode = 3;
            if (mEventListener != null) {
                mEventListener.onAdClose(mOurBlockId);
            }
        }

        @Override
        public void onAdFailed(String reason) {
            LogUtil.w(TAG, "onAdFailed : " + reason);
            // The SDK's reason string is passed through unchanged as the error message, with
            // THIRD_PARTY_ERROR.
            callbackFailed(mEventListener, mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, reason);
        }
    }

    private void reportEvent(String eventType) {
        // A positive inherited platformPriceLevel is appended to the name, so level 2 gives
        // "Baidu2"; zero or a negative level leaves just "Baidu".
        String priceLevel = platformPriceLevel > 0 ? NAME + platformPriceLevel : NAME;
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setBlockId(mOurBlockId)
                .setEventType(eventType)
                .setDspId(priceLevel)
                .setDspVersion("5.85");
        ReportHelper.getInstance().reportInterstitial(builder);
    }
}

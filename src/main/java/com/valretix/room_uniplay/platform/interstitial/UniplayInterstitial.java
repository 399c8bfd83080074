/*
 * Bridges the Uniplay interstitial SDK to the platform's interstitial listener. preload()
 * validates the block id, app key and activity. On the UI thread it creates the InterstitialAd
 * once and requests a load, refusing requests less than 7 seconds after the last accepted one.
 * show() displays the ad only when the SDK reports it ready. SDK callbacks arrive through
 * InterstitialEventAdapter, which updates statusCode, sends reports tagged with mOurBlockId and
 * forwards to the listener.
 */
package com.valretix.room_uniplay.platform.interstitial;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_uniplay.platform.thirdparty.UniplayAdHolder;
import com.uniplay.adsdk.InterstitialAd;
import com.uniplay.adsdk.InterstitialAdListener;

@IChannel(key = "Uniplay", type = "Interstitial")
public class UniplayInterstitial extends BaseInsertPlatform {
    public static final String VERSION = "6.1.9";
    public static final String NAME = "Uniplay";
    private final static String TAG = "ValretixAds_" + UniplayInterstitial.class.getSimpleName();

    private InterstitialAd mInterstitialAd;
    private InterstitialAdEventListener mListener;

    /**
     * Wall-clock milliseconds of the last accepted load request; it stays 0 until the first one.
     */
    private long timeStamp;
    /**
     * Stays 0 until a load is requested. The code sets 1 when a load is requested, 2 when the ad
     * is ready or shown on request, 3 on the SDK's show callback, and 4 on any failure.
     */
    private int statusCode = 0;

    private String mOurBlockId = "";
    private String mAppkey = "";

    @Override
    public void preload(final Activity activity, String appKey, String blockId, String ourAppId, String ourBlockId,
            InterstitialAdEventListener listener) {
        LogUtil.i(TAG, "preload " + NAME + " : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        mListener = listener;
        mOurBlockId = ourBlockId;

        // The block id, the app key and the activity are checked in that order, and any failed
        // check ends preload with nothing loaded.
        if (!checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId)) {
            if (!checkStringEmpty(mListener, mOurBlockId, 1, appKey)) {
                if (!isActivityNull(mListener, mOurBlockId, activity)) {
                    mListener = listener;
                    mAppkey = appKey;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The ad object is built only once. Later preloads reuse the activity
                            // and app key from the first one, even if new ones are passed.
                            if (mInterstitialAd == null) {
                                mInterstitialAd = new InterstitialAd(activity, mAppkey);
                                mInterstitialAd.setInterstitialAdListener(new InterstitialEventAdapter());
                            }

                            // With the last accepted load at 10000 ms, a request at 15000 ms is
                            // 5000 ms apart, so it fails with statusCode 4. A request at 17000 ms
                            // passes.
                            long curTimeStamp = System.currentTimeMillis();
                            // Loads closer than 7 seconds apart fail at once; timeStamp starts at 0,
                            // so the first load always goes through.
                            if ((curTimeStamp - timeStamp) >= 7 * 1000L) {
                                reportEvent("03");
                                statusCode = 1;
                                // Only accepted loads move the timestamp, so rejected attempts do
                                // not extend the 7-second wait.
                                timeStamp = System.currentTimeMillis();
                                mInterstitialAd.loadInterstitialAd();
                            } else {
                                LogUtil.w(TAG, "UniPlay must request interval 7 seconds!!!");
                                statusCode = 4;
                                if (mListener != null) {
                                    mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR,
                                            "UniPlay must request interval 7 seconds");
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void show(final Activity activity, String adType, String blockId) {
        // An empty block id is checked against the previous mOurBlockId before the field is
        // replaced.
        if (checkStringEmpty(mListener, mOurBlockId, 2, blockId)) {
            return;
        }

        // From here on, reports and listener callbacks carry the block id passed to show().
        mOurBlockId = blockId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the ad is missing or not ready, statusCode becomes 4 and the listener gets
                // SHOW_ERROR; nothing is reported.
                if (mInterstitialAd != null && mInterstitialAd.isInterstitialAdReady()) {
                    statusCode = 2;
                    mInterstitialAd.showInterstitialAd(activity);
                    reportEvent("14");
                } else {
                    statusCode = 4;
                    if (mListener != null) {
                        mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR,
                                "uniplay is not ready but call show()");
                    }
                }
            }
        });
    }

    @Override
    public int getStatusCode(String orientation) {
        // The orientation is ignored; the latest value from preload, show or the callbacks is
        // returned.
        return statusCode;
    }

    @Override
    public boolean isSDKIncluded() {
        return UniplayAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    /**
     * Reads mOurBlockId at call time, so events after show() carry that call's block id rather
     * than the preload's.
     */
    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(NAME)
                .setBlockId(mOurBlockId)
                .setDspVersion(VERSION);
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    private class InterstitialEventAdapter implements InterstitialAdListener {
        @Override
        public void onInterstitialAdClose() {
            LogUtil.d(TAG, "onInterstitialAdClose");
            reportEvent("07");
            if (mListener != null) {
                mListener.onAdClose(mOurBlockId);
            }
        }

        @Override
        public void onInterstitialAdClick() {
            LogUtil.d(TAG, "onInterstitialAdClick");
            reportEvent("06");
            if (mListener != null) {
                mListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onInterstitialAdFailed(String error) {
            LogUtil.d(TAG, "onInterstitialAdFailed: " + error);
            // Unlike the other callbacks, a failure sends no report event. It only sets statusCode
            // to 4 and forwards INTERNAL_ERROR with the SDK's message.
            statusCode = 4;
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, error);
            }
        }

        @Override
        public void onInterstitialAdReady() {
            LogUtil.d(TAG, "onInterstitialAdReady");
            // Ready sets the same code that show() sets, so getStatusCode cannot tell a cached ad
            // from one being shown until onInterstitialAdShow sets 3.
            statusCode = 2;
            reportEvent("04");
            if (mListener != null) {
                mListener.onCacheReady(mOurBlockId);
            }
        }

        @Override
        public void onInterstitialAdShow() {
            LogUtil.d(TAG, "onInterstitialAdShow");
            statusCode = 3;
            reportEvent("05");
            if (mListener != null) {
                mListener.onAdShow(mOurBlockId, NAME);
            }
        }
    }
}

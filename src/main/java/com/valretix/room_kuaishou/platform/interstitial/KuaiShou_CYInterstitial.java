/*
 * Wraps a Kuaishou full-screen video ad as an interstitial channel registered through @IChannel
 * under the key "Kuaishou_CY". preload validates its input, stores the listener and our block id,
 * initializes the SDK and requests an ad for the numeric block id on the UI thread.
 * FullScreenAdLoadCallback keeps the first ad returned. show works only after that load has
 * succeeded: it wires FullScreenAdInteractionListener to the stored ad and plays it in landscape.
 * statusCode, mListener and mOurBlockId are shared by all these paths, and reportEvent sends a
 * tracking event at each stage.
 */
package com.valretix.room_kuaishou.platform.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;

import com.kwad.sdk.i.a.a;
import com.kwad.sdk.i.a.g;
import com.kwad.sdk.protocol.model.AdScene;
import com.kwad.sdk.video.VideoPlayConfig;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.StringUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_kuaishou.thirdparty.KuaiShouClient;

import java.util.List;

/**
 * Kuaishou interstitial ad.
 */
@IChannel(key = KuaiShou_CYInterstitial.NAME, type = "Interstitial")
public class KuaiShou_CYInterstitial extends BaseInsertPlatform {

    private static final String TAG = "ValretixAds_KuaiShou_CYIntestitial";
    public static final String NAME = "Kuaishou_CY";
    public static final String VERSION = "2.6.8";

    private InterstitialAdEventListener mListener;
    private Context mContext;
    /**
     * statusCode is 1 after preload, 2 after a non-empty load, and 3 once playback starts. Each
     * failure path sets 4, and getStatusCode returns the current value.
     */
    private int statusCode = 0;
    private String mAppkey = "";
    private String mBlockId = "";
    private String mOurBlockId = "";
    /**
     * Assigned only from a successful load and not reset afterwards, so repeated show calls use
     * the same ad while isAdEnable allows it.
     */
    private g mFullScreenVideoAd;

    /**
     * Builds a tracking report carrying the current mOurBlockId and this adapter's version. The
     * DSP id gains the inherited platformPriceLevel when it is positive: level 3 gives
     * "Kuaishou_CY3", while 0 gives plain "Kuaishou_CY".
     */
    private void reportEvent(String eventType) {
        String dspName = NAME;
        if (platformPriceLevel > 0){
            dspName = NAME+platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(dspName)
                .setDspVersion(VERSION)
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        return statusCode;
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    @Override
    public boolean isSupported() {
        // Requires API level 16 (Jelly Bean) or newer.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    @Override
    public void preload(final Activity activity, final String appKey, final String blockId, final String extraParam,
                        final String ourBlockId, final InterstitialAdEventListener adEventListener) {
        LogUtil.i(TAG, "preload Kuaishou : [appKey="+appKey+",blockId="+blockId+",ourBlockId="+ourBlockId+"]");
        // Stored ahead of validation because the check helpers are handed mListener and
        // mOurBlockId for their reports.
        this.mListener = adEventListener;
        this.mOurBlockId = ourBlockId;
        // Short-circuit evaluation means that once one check returns true, the later ones are
        // skipped.
        boolean anyCheckFailed = checkStringEmpty(adEventListener, ourBlockId, 2, ourBlockId)
                || checkStringEmpty(mListener, mOurBlockId, 1, appKey)
                || checkStringEmpty(mListener, mOurBlockId, 3, blockId)
                || isActivityNull(mListener, mOurBlockId, activity);
        if (anyCheckFailed) {
            return;
        }
        mListener = adEventListener;
        mContext = activity.getApplicationContext();
        mBlockId = blockId;
        mAppkey = appKey;
        // Event "03" marks an accepted preload and is sent before any network work.
        reportEvent("03");
        //After preload,
        //declare the ads is not ready
        statusCode = 1;
        // Runs asynchronously on the UI thread; the outcome reaches the caller only through
        // FullScreenAdLoadCallback or the catch block.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KuaiShouClient.initSDK(activity, appKey);
                try {
                    // Long.parseLong rejects any non-numeric block id; for example "7x" throws,
                    // and the catch reports THIRD_PARTY_ERROR with statusCode 4.
                    AdScene adScene = new AdScene(Long.parseLong(blockId));
                    com.kwad.sdk.a.getAdManager().loadFullScreenVideoAd(adScene,
                            new FullScreenAdLoadCallback());
                } catch (Exception e) {
                    LogUtil.e(TAG, "Unknown error for load ad: " + e.getMessage());
                    statusCode = 4;
                    if (mListener != null) {
                        mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR,
                                "Unknown error for load ad: " + e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void show(final Activity activity, final String thirdBlockId, final String ourBlockId) {
        LogUtil.i(TAG, "Kuaishou show: " + ourBlockId + " thirdparty id is " + thirdBlockId);
        // Validated before anything is posted, so an empty id never reaches the ad object.
        if (StringUtil.isEmpty(ourBlockId)) {
            String tips = LogMsgConstants.getParameterEmptyLogger("OurBlockId");
            LogUtil.e(TAG, "Show error : " + tips);
            statusCode = 4;
            if (mListener != null) {
                mListener.onAdFailed(ourBlockId, ValretixAdsError.SHOW_ERROR, tips);
            }
            return;
        }
        // Replaces the preload id so that later interaction callbacks report under the id used for
        // showing.
        mOurBlockId = ourBlockId;
        // Config is created on the calling thread and captured by the runnable; it always requests
        // landscape.
        final VideoPlayConfig config = new VideoPlayConfig.b_2()
                .showLandscape(true)
                .build();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Requires both a stored ad and a true isAdEnable. Otherwise statusCode becomes 4
                // and SHOW_ERROR is reported.
                if (mFullScreenVideoAd != null && mFullScreenVideoAd.isAdEnable()) {
                    reportEvent("14");
                    try {
                        // The listener is set before showing so playback callbacks are routed to
                        // it from the start.
                        mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new FullScreenAdInteractionListener(ourBlockId, thirdBlockId));
                        mFullScreenVideoAd.showFullScreenVideoAd(activity, config);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "Unknown error : " + e.getMessage());
                        statusCode = 4;
                        if (mListener != null) {
                            mListener.onAdFailed(ourBlockId, ValretixAdsError.SHOW_ERROR,
                                    "Unknown error : " + e.getMessage());
                        }
                    }
                } else {
                    LogUtil.e(TAG, "Unknown error : Kuaishou Ad is null or status code != STATUS_CODE_READY");
                    statusCode = 4;
                    if (mListener != null) {
                        mListener.onAdFailed(ourBlockId, ValretixAdsError.SHOW_ERROR, "Unknown error!");
                    }
                }
            }
        });
    }

    /**
     * Handles the asynchronous result of the preload request and notifies mListener under
     * mOurBlockId when a listener is present.
     */
    private class FullScreenAdLoadCallback implements a.d_2 {

        @Override
        public void onError(int code, String msg) {
            LogUtil.d(TAG, "onError:" + code + "   " + msg);
            statusCode = 4;
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "code:" + code + "   message:" + msg);
            }
        }

        @Override
        public void onFullScreenVideoAdLoad(@Nullable List<g> adList) {
            // Only the first ad of a non-empty list is used. A null or empty list is reported as
            // INTERNAL_ERROR.
            if (adList != null && adList.size() > 0) {
                // statusCode 2 and event "04" precede onCacheReady, so a caller reacting to it
                // sees the ad as loaded.
                statusCode = 2;
                reportEvent("04");
                mFullScreenVideoAd = adList.get(0);
                if (mListener != null) {
                    mListener.onCacheReady(mOurBlockId);
                }
            } else {
                LogUtil.d(TAG, "request success, but have not any ad can be use");
                statusCode = 4;
                if (mListener != null) {
                    mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR,
                            "request success, but have not any ad can be use");
                }
            }
        }

    }

    /**
     * Created per show. Its captured ids serve only the log lines; listener calls use the outer
     * mOurBlockId.
     */
    private class FullScreenAdInteractionListener implements g.a {

        private String ourBlockId;
        private String thirdBlockId;

        public FullScreenAdInteractionListener(String ourBlockId, String thirdBlockId) {
            this.ourBlockId = ourBlockId;
            this.thirdBlockId = thirdBlockId;
        }

        @Override
        public void onAdClicked() {
            LogUtil.d(TAG, "onAdClicked");
            reportEvent("06");
            if (mListener != null) {
                mListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onVideoPlayStart() {
            LogUtil.i(TAG, "onAdShow() thirdBlock=" + thirdBlockId + ", ourBlock=" + ourBlockId);
            // This callback, rather than show, moves statusCode to 3 and fires event "05" and
            // onAdShow.
            statusCode = 3;
            reportEvent("05");
            if (mListener != null) {
                mListener.onAdShow(mOurBlockId, NAME);
            }
        }

        @Override
        public void onVideoPlayEnd() {
            // Logging only; neither the status nor the listener is affected.
            LogUtil.d(TAG, "onVideoPlayEnd: ");
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            LogUtil.d(TAG, "onVideoPlayError: " + code + " " + extra);
            // For code 100 and extra 0, the failure message reads "play error 100/0".
            statusCode = 4;
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR,
                        "play error " + code + "/" + extra);
            }
        }

        @Override
        public void onPageDismiss() {
            LogUtil.i(TAG, "onAdClose() thirdBlock=" + thirdBlockId + ", ourBlock=" + ourBlockId);
            // Closing reports "07" and onAdClose without changing statusCode.
            reportEvent("07");
            if (mListener != null) {
                mListener.onAdClose(mOurBlockId);
            }
        }


        @Override
        public void onSkippedVideo() {
            LogUtil.i(TAG, "onSkippedVideo thirdBlock=" + thirdBlockId + ", ourBlock=" + ourBlockId);
            // Skipping only sends event "16"; no listener method is called.
            reportEvent("16");
        }

    }
}

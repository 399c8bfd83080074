/*
 * Adapts the XinYi SDK's interstitial ad to the platform's interstitial base class, registered
 * under channel key "XinYi" and type "Interstitial". preload checks its inputs, reports event
 * "03", sets status 1, and then on the UI thread initializes the SDK controller, creates a XyAd
 * with type 0 and starts loading. The inner proxy turns each SDK callback into a status change, a
 * report event and an InterstitialAdEventListener call. show plays the ad only after the proxy has
 * set status 2, so preload must run first. The status code is shared state: preload, show and the
 * proxy write it, and getStatusCode reads it.
 */
package com.valretix.room_xinyi.platform.interstitial;

import android.app.Activity;
import android.content.Context;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_xinyi.platform.thirdparty.XinYiSDKController;
import com.xy.sdk.XyAd;
import com.xy.sdk.XyAdListener;

@IChannel(key = "XinYi", type = "Interstitial")
public class XinYiInterstitial extends BaseInsertPlatform {

    private static final String TAG = "ValretixAds_XinYiInterstitial";
    /**
     * The status is 0 before any preload and 1 while loading. It becomes 2 after onLoaded, 3 after
     * render, finish or close, and 4 after any failure.
     */
    private int statusCode = 0;
    //自己平台的blockId
    private String mOurBlockId = "";
    //渠道的blockId
    private String mBlockId = "";
    private Context mContext;
    XyAd mInsert;
    InterstitialListenerProxy mProxyListener;

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    /**
     * Every forwarded callback is tagged with mOurBlockId. When mListener is null, only the status
     * and the reports change.
     */
    private class InterstitialListenerProxy implements XyAdListener {
        @Override
        public void onLoaded() {
            statusCode = 2;
            // The "04" report is sent before the ready callback, so it goes out even when there is
            // no listener.
            reportEvent("04");
            if (mListener != null) {
                mListener.onCacheReady(mOurBlockId);
            }
        }

        @Override
        public void onFailedToLoad(Exception e) {
            LogUtil.d(TAG, "#onError Failed to load interstitial ad, errorMessage=" + e.getMessage());
            statusCode = 4;
            if (mListener != null) {
                // Load failures are reported as INTERNAL_ERROR, while both impression failures
                // below use SHOW_ERROR.
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, e.getMessage());
            }
        }

        @Override
        public void onImpressionReceivedError(int errorCode, String errorMessage) {
            LogUtil.d(TAG, "#onError Failed to show interstitial ad, errorCode=" + errorCode+" errorMessage="+errorMessage);
            statusCode = 4;
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, errorCode+" -- " +errorMessage);
            }
        }

        @Override
        public void onRendered() {
            LogUtil.d(TAG, "Interstitial ad  render.");
            statusCode = 3;
            reportEvent("05");
            if (mListener != null) {
                mListener.onAdShow(mOurBlockId, "XinYi");
            }
        }

        /**
         * onOpened and onLeftApplication change no status and send no report.
         */
        @Override
        public void onOpened() {

        }

        @Override
        public void onClicked() {
            LogUtil.d(TAG, "interstitial ad  click.");
            reportEvent("06");
            if (mListener != null) {
                mListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onImpressionFailed() {
            LogUtil.d(TAG, "onImpressionFailed: ");
            statusCode = 4;
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, "unknown error on show");
            }
        }

        @Override
        public void onImpressionFinished() {
            // Sets status 3 without a report or a listener call; onRendered and onClosed also set
            // 3.
            statusCode = 3;
        }

        @Override
        public void onLeftApplication() {

        }

        @Override
        public void onClosed() {
            LogUtil.d(TAG, "interstitial ad close.");
            reportEvent("07");
            statusCode = 3;
            if (mListener != null) {
                mListener.onAdClose(mOurBlockId);
            }
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public int getStatusCode(String pSubPlatformName) {
        // The same single status is returned whatever pSubPlatformName is.
        return statusCode;
    }

    /**
     * Each report carries the fixed dsp id and version and the current mOurBlockId. Events that
     * follow a show therefore carry the id that show assigned.
     */
    private void reportEvent(String pEventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(pEventType)
                .setDspId("XinYi")
                .setDspVersion("2.2.0")
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportInterstitial(
                builder
        );
    }



    /**
     * Assigned in preload and read by the proxy and by show; null means callbacks are dropped.
     */
    private InterstitialAdEventListener mListener;

    @Override
    public void preload(final Activity activity, String appKey, final String blockId, String extra, String ourBlockId, InterstitialAdEventListener listener) {
        LogUtil.d(TAG, "preload XinYiInterstitial : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        this.mListener = listener;
        mOurBlockId = ourBlockId;
        // mListener and mOurBlockId are assigned before these checks so that the checks receive
        // them. A true result from either check, or from isActivityNull, stops preload before any
        // status change, report or SDK work.
        if (checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId)
                || checkStringEmpty(mListener, mOurBlockId, 3, blockId)) {
            return;
        }
        if (isActivityNull(mListener, mOurBlockId, activity)) {
            return;
        }
        this.mListener = listener;
        mContext = activity.getApplicationContext();
        mBlockId = blockId;

        reportEvent("03");

        // Status is set to 1 before the load is posted. A show that arrives in between fails
        // because the status is not 2.
        statusCode = 1;
        // mInsert stays null until this Runnable runs. Each preload creates a new XyAd and a new
        // proxy, replacing the earlier ones.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XinYiSDKController.getInstance(activity.getApplicationContext()).init();
                mInsert = new XyAd(blockId, 0);
                mProxyListener = new InterstitialListenerProxy();
                mInsert.setListener(mProxyListener);
                LogUtil.d(TAG, "start to load ");
                mInsert.load();
            }
        });
    }

    @Override
    public void show(final Activity activity, String thirdBlockId, final String ourBlockId) {
        LogUtil.d(TAG, "show :" + ourBlockId);
        // The result is ignored, so an empty ourBlockId still goes on to show; only the listener is
        // told.
        checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId);
        // From here on, reports and proxy callbacks use the id given to show rather than the one
        // from preload.
        mOurBlockId = ourBlockId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a loaded ad (status 2) is shown.
                if (mInsert != null && statusCode == 2) {
                    reportEvent("14");
                    mInsert.show();
                } else {
                    LogUtil.e(TAG, "Unknown error : Controller is null or status code != STATUS_CODE_READY");
                    statusCode = 4;
                    if (mListener != null) {
                        // This failure reports the ourBlockId passed to show, not mOurBlockId.
                        mListener.onAdFailed(ourBlockId, ValretixAdsError.SHOW_ERROR, "Unknown error!");
                    }
                }
            }
        });
    }
}

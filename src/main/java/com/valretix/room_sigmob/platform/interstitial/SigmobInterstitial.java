/*
 * Adapts Sigmob full-screen video ads to the platform's interstitial contract. preload validates
 * its arguments and stores the listener and block ids, then on the UI thread initializes the SDK
 * through SigMobController and starts a load on the SDK's shared ad instance, using a listener
 * from the inner class. That inner listener turns SDK callbacks into status-code changes, report
 * events and calls on the stored InterstitialAdEventListener. show must come after a successful
 * load: it asks the shared instance whether the block is ready and reuses the request built in
 * preload. The status code, the listener and our block id are fields shared by the outer methods
 * and the inner listener.
 */
package com.valretix.room_sigmob.platform.interstitial;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_sigmob.platform.thirdparty.SigMobController;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.fullscreenvideo.WindFullScreenAdRequest;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAdListener;

@IChannel(key = "Sigmob", type = "Interstitial")
public class SigmobInterstitial extends BaseInsertPlatform {

    private static final String TAG = "ValretixAds_SigmobInterstitial";
    public final String NAME = "Sigmob";
    public final String VERSION = "2.15.0";
    /**
     * mBlockId is the Sigmob placement id used for the load request, while mOurBlockId is the
     * platform's own id, used in reports and listener calls and replaced by each preload and show.
     */
    private String mBlockId = "";
    private String mOurBlockId = "";
    private WindFullScreenAdRequest mAdRequest;
    private WindFullScreenVideoAdListener mInteractListener;
    private WindFullScreenVideoAd mWindFullScreenVideoAd;
    /**
     * Set to 1 when a load starts, 2 on load success, 3 after close and 4 on any failure, and
     * stays 0 until preload passes its checks.
     */
    private int mStatusCode = 0;
    private InterstitialAdEventListener mListener;


    /**
     * Tags the report with this adapter's name and version and with whatever mOurBlockId holds at
     * the moment of the call, so callbacks that arrive after show report under the id given to
     * show.
     */
    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(NAME)
                .setDspVersion(VERSION)
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    @Override
    public int getStatusCode(String blockId) {
        return mStatusCode;
    }

    @Override
    public boolean isSDKIncluded() {
        return SigMobController.isSDKIncluded();
    }


    @Override
    public void preload(final Activity activity, final String appKey, String blockId, final String appSecret, String ourBlockId, InterstitialAdEventListener listener) {
        LogUtil.i(TAG, "preload " + NAME + " : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        mListener = listener;
        mOurBlockId = ourBlockId;
        // The checks run in order and the || chain stops at the first one that returns true, so
        // later checks are skipped; on any true result no load starts and the status keeps its
        // previous value.
        boolean isPreloadError = checkStringEmpty(listener, ourBlockId, 2, ourBlockId)
                || checkStringEmpty(mListener, mOurBlockId, 1, appKey)
                || checkStringEmpty(mListener, mOurBlockId, 3, blockId)
                || isActivityNull(mListener, mOurBlockId, activity);
        if (isPreloadError) {
            return;
        }
        mListener = listener;
        mBlockId = blockId;

        reportEvent("03");
        // Set before the post, so a status query made while the load is still pending already
        // reads 1.
        mStatusCode = 1;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SigMobController.getInstance().init(activity.getApplication(), appSecret, appKey);
                mInteractListener = new SigmobFullScreenVideoListener();
                mAdRequest = new WindFullScreenAdRequest(mBlockId, "user123", null);
                mWindFullScreenVideoAd = WindFullScreenVideoAd.sharedInstance();
                mWindFullScreenVideoAd.setWindFullScreenVideoAdListener(mInteractListener);
                mWindFullScreenVideoAd.loadAd(mAdRequest);
            }
        });
    }

    @Override
    public void show(final Activity activity, final String blockId, final String ourBlockId) {
        LogUtil.i(TAG, NAME + " show: " + ourBlockId);
        // Stored before posting so that the failure callbacks below and later listener callbacks
        // carry this id.
        mOurBlockId = ourBlockId;
        // Only an exception thrown while posting reaches the catch below, because the body of
        // run() executes later on the UI thread.
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If no preload has reached its UI-thread step, the shared instance field is
                    // still null and the failure branch is taken.
                    if (mWindFullScreenVideoAd != null && mWindFullScreenVideoAd.isReady(blockId)) {
                        reportEvent("14");
                        mWindFullScreenVideoAd.show(activity, mAdRequest);
                    } else {
                        LogUtil.e(TAG, "Unknown error : TTInteractionAd is null or status code != STATUS_CODE_READY");
                        mStatusCode = 4;
                        if (null != mListener) {
                            mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, "The AD nor in place");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "Unknown error : TTInteractionAd is null or status code != STATUS_CODE_READY");
            mStatusCode = 4;
            if (null != mListener) {
                mListener.onAdFailed(ourBlockId, ValretixAdsError.SHOW_ERROR, "Unknown error!");
            }
        }
    }


    private class SigmobFullScreenVideoListener implements WindFullScreenVideoAdListener {

        @Override
        public void onFullScreenVideoAdLoadSuccess(String placementId) {
            LogUtil.i(TAG, "SigMob: video ad load success.");
            mStatusCode = 2;
            reportEvent("04");
            if (null != mListener) {
                mListener.onCacheReady(mOurBlockId);
            }
            
        }

        @Override
        public void onFullScreenVideoAdPreLoadSuccess(String placementId) {
            LogUtil.d(TAG, "SigMob: video ad preload success: " + placementId);

        }

        /**
         * A failed preload is treated like a load error: the status becomes 4 and the listener
         * gets a third-party failure that carries the placement id.
         */
        @Override
        public void onFullScreenVideoAdPreLoadFail(String placementId) {
            LogUtil.w(TAG, "SigMob: video ad preload failed: " + placementId);
            mStatusCode = 4;
            if (null != mListener) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, "TP-Error: " + placementId);
            }
            
            
        }

        @Override
        public void onFullScreenVideoAdPlayStart(String placementId) {

            LogUtil.i(TAG, "SigMob: video ad play start.");
            reportEvent("05");
            if (null != mListener) {
                mListener.onAdShow(mOurBlockId, NAME);
            }
        }

        /**
         * Play end only logs; the close callback is what moves the status to 3.
         */
        @Override
        public void onFullScreenVideoAdPlayEnd(String placementId) {
            LogUtil.d(TAG, "SigMob: video ad play end: " + placementId);

        }

        @Override
        public void onFullScreenVideoAdClicked(String placementId) {
            LogUtil.d(TAG, "SigMob: video ad clicked.");
            reportEvent("06");
            if (null != mListener) {
                mListener.onAdClick(mOurBlockId);
            }
            
            
        }

        @Override
        public void onFullScreenVideoAdClosed(String adId) {
            LogUtil.i(TAG, "SigMob: video ad closed: " + adId);
            mStatusCode = 3;
            reportEvent("07");
            if (null != mListener) {
                mListener.onAdClose(mOurBlockId);
            }
        }

        @Override
        public void onFullScreenVideoAdLoadError(WindAdError windAdError, String placementId) {
            LogUtil.w(TAG, "SigMob: video ad load error: " + windAdError.toString());
            mStatusCode = 4;
            if (null != mListener) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, windAdError.toString());
            }
        }

        @Override
        public void onFullScreenVideoAdPlayError(WindAdError windAdError, String placementId) {
            LogUtil.w(TAG, "SigMob: video ad play error: " + windAdError.toString());
            mStatusCode = 4;
            if (null != mListener) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, windAdError.toString());
            }

        }
    }
}

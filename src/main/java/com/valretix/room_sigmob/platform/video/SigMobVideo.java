/*
 * Adapts the Sigmob rewarded-video SDK to the platform's BaseVideoPlatform. preload validates its
 * arguments, records the placement id and posts realLoadAd to the main thread. realLoadAd starts
 * the SDK and loads the shared ad with a cached request. show posts a readiness check and a show
 * call to the main thread. SDK callbacks arrive in RewardedVideoListener, which updates
 * mStatusCode, reports events through reportEvent and forwards to the VideoEventListener. show
 * depends on mBlockId and rewardAdRequest from an earlier preload, and mOurBlockId is set only by
 * show.
 */
package com.valretix.room_sigmob.platform.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_sigmob.platform.thirdparty.SigMobController;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

/**
 * Sigmob视频广告
 */

@IChannel(key = "Sigmob", type = "Video")
public class SigMobVideo extends BaseVideoPlatform {

    private static final String TAG = "ValretixAds_SigMobVideo";

    /**
     * Replaced on every preload, including preloads that fail validation.
     */
    private VideoEventListener mVideoEventListener;

    /**
     * Set to 1 when a preload is accepted, 2 on load success, 3 on close, and 4 on every failure
     * path in this class.
     */
    private int mStatusCode = 0;

    /**
     * Assigned only in show, so load callbacks and reports before the first show carry null, and
     * later ones carry the previous show's id.
     */
    private String mOurBlockId;

    /**
     * The Sigmob placement id from the last accepted preload; show checks readiness against it
     * rather than its own blockId argument.
     */
    private String mBlockId;

    /**
     * All SDK calls are posted through this main-looper handler.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private WindRewardAdRequest rewardAdRequest;

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public boolean isSDKIncluded() {
        return SigMobController.isSDKIncluded();
    }

    @Override
    public void preload(final Activity activity, final String appKey, final String blockId, final String appSecret,
                        VideoEventListener listener) {
        LogUtil.i(TAG, "SigMob preload : [appKey=" + appKey + ", blockId=" + blockId + ", appSecret(AppId)="
                + appSecret + "]");
        // Stored before validation, so a rejected preload still notifies this listener of the
        // failure.
        this.mVideoEventListener = listener;
        // Empty blockId, appKey or appSecret sets status 4 and reports a config error; a null
        // activity sets status 4 too and reports an invalid argument.
        if (TextUtils.isEmpty(blockId)) {
            mStatusCode = 4;
            String logger = LogMsgConstants.getParameterEmptyLogger("blockId");
            LogUtil.w(TAG, logger);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, logger);
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            mStatusCode = 4;
            String logger = LogMsgConstants.getParameterEmptyLogger("appKey");
            LogUtil.w(TAG, logger);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, logger);
            return;
        }
        if (TextUtils.isEmpty(appSecret)) {
            mStatusCode = 4;
            String logger = LogMsgConstants.getParameterEmptyLogger("appSecret");
            LogUtil.w(TAG, logger);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, logger);
            return;
        }
        if (activity == null) {
            mStatusCode = 4;
            String logger = LogMsgConstants.getParameterEmptyLogger("activity");
            LogUtil.w(TAG, logger);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, logger);
            return;
        }
        // Assigned only after all checks pass, so a rejected preload keeps the previous placement
        // id.
        mBlockId = blockId;
        mStatusCode = 1;
        reportEvent("03");
        try {
            // post returns at once and realLoadAd runs later; this catch covers only a failure of
            // post itself, not exceptions thrown inside realLoadAd.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    realLoadAd(activity, appSecret, appKey, blockId);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            mStatusCode = 4;
            if (mVideoEventListener != null) {
                // Unlike the validation failures above, this path reports an empty block id.
                mVideoEventListener.onAdLoadFailed("",
                        ValretixAdsError.THIRD_PARTY_ERROR,
                        "Unknown error: " + e.getMessage());
            }
        }
    }

    @MainThread
    private void realLoadAd(Activity activity,
                            final String appSecret,
                            final String appKey,
                            final String blockId) {
        // appSecret is passed as the SDK app id and appKey as its key; the SDK is started again on
        // every load.
        SigMobController.getInstance().init(activity.getApplication(), appSecret, appKey);
        WindRewardedVideoAd rewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        // A fresh listener is set on the shared SDK instance for each load, and its callbacks
        // write this object's fields.
        rewardedVideoAd.setWindRewardedVideoAdListener(new RewardedVideoListener());
        // The request is built once per block id and reused for the later loads and shows of that
        // block; a preload with a different blockId builds a new one.
        if (rewardAdRequest == null || !blockId.equals(rewardAdRequest.getPlacementId())) {
            rewardAdRequest = new WindRewardAdRequest(blockId,
                    "User123",
                    null);
        }
        // The outcome arrives asynchronously in RewardedVideoListener.onVideoAdLoadSuccess or
        // onVideoAdLoadError.
        rewardedVideoAd.loadAd(rewardAdRequest);
    }

    @Override
    public void show(final Activity activity, String blockId, final String ourBlockId) {
        // Set before posting, so every callback during this show reports with this id.
        this.mOurBlockId = ourBlockId;
        try {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WindRewardedVideoAd rewardedVideoAd = WindRewardedVideoAd.sharedInstance();
                    // If preload never succeeded, or the ad for mBlockId is not ready, the show
                    // fails and the platform is unlocked with 2.
                    if (rewardedVideoAd.isReady(mBlockId)) {
                        rewardedVideoAd.show(activity, rewardAdRequest);
                        // Reported right after the show call returns, before any play-start
                        // callback.
                        reportEvent("14");
                    } else {
                        mStatusCode = 4;
                        if (mVideoEventListener != null) {
                            mVideoEventListener.onPlayFailed(mOurBlockId);
                            mVideoEventListener.onUnlockPlatform(2);
                        }
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            mStatusCode = 4;
            if (mVideoEventListener != null) {
                mVideoEventListener.onPlayFailed(mOurBlockId);
                mVideoEventListener.onUnlockPlatform(2);
            }
        }
    }

    @Override
    public String getPlatformName() {
        return "Sigmob";
    }

    @Override
    public String[] requiredPermission() {
        return new String[0];
    }

    /**
     * Maps SDK callbacks onto the VideoEventListener. Load callbacks pass an empty block id, while
     * play callbacks pass mOurBlockId.
     */
    private class RewardedVideoListener implements WindRewardedVideoAdListener {

        @Override
        public void onVideoAdLoadSuccess(String placementId) {
            LogUtil.i(TAG, "SigMob: video ad load success.");
            // Marks the ad as loaded, after which show can find it ready.
            mStatusCode = 2;
            reportEvent("04");
            if (mVideoEventListener != null) {
                mVideoEventListener.onAdLoaded("");
            }
        }

        @Override
        public void onVideoAdPreLoadSuccess(String placementId) {
            LogUtil.d(TAG, "SigMob: video ad preload success: " + placementId);
        }

        @Override
        public void onVideoAdPreLoadFail(String placementId) {
            // A preload failure is treated exactly like a load failure, with status 4 and
            // onAdLoadFailed.
            LogUtil.w(TAG, "SigMob: video ad preload failed: " + placementId);
            mStatusCode = 4;
            if (mVideoEventListener != null) {
                mVideoEventListener.onAdLoadFailed("",
                        ValretixAdsError.THIRD_PARTY_ERROR,
                        "TP-Error: " + placementId);
            }
        }

        @Override
        public void onVideoAdPlayStart(String placementId) {
            LogUtil.i(TAG, "SigMob: video ad play start.");
            reportEvent("05");
            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoStarted(mOurBlockId, getPlatformName());
            }
        }

        @Override
        public void onVideoAdPlayEnd(String placementId) {
            // Only logged; completion is reported from onVideoAdClosed instead.
            LogUtil.d(TAG, "SigMob: video ad play end: " + placementId);
        }

        @Override
        public void onVideoAdClicked(String placementId) {
            LogUtil.d(TAG, "SigMob: video ad clicked.");
            reportEvent("06");
            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoClicked(mOurBlockId);
            }
        }

        @Override
        public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
            LogUtil.i(TAG, "SigMob: video ad closed: " + windRewardInfo);
            // For example, a user who closes before the end triggers "07" but not "08", then
            // onVideoFinished with false and onUnlockPlatform(1).
            mStatusCode = 3;
            boolean isCompleted = windRewardInfo.isComplete();
            reportEvent("07");
            if (isCompleted) {
                reportEvent("08");
            }
            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoFinished(mOurBlockId, isCompleted);
                mVideoEventListener.onUnlockPlatform(1);
            }
        }

        @Override
        public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
            LogUtil.w(TAG, "SigMob: video ad play error: " + windAdError.toString());
            // Handled the same way as the not-ready branch in show: onPlayFailed, then
            // onUnlockPlatform(2).
            mStatusCode = 4;
            if (mVideoEventListener != null) {
                mVideoEventListener.onPlayFailed(mOurBlockId);
                mVideoEventListener.onUnlockPlatform(2);
            }
        }

        @Override
        public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
            LogUtil.w(TAG, "SigMob: video ad load error: " + windAdError.toString());
            mStatusCode = 4;
            if (mVideoEventListener != null) {
                // The SDK error's text becomes the failure message.
                mVideoEventListener.onAdLoadFailed("",
                        ValretixAdsError.THIRD_PARTY_ERROR,
                        windAdError.toString());
            }
        }

    }

    /**
     * Each report carries the DSP name, a fixed SDK version string and the current mOurBlockId.
     */
    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId("Sigmob")
                .setDspVersion("2.15.0")
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportVideo(builder);
    }

}

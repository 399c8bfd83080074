/*
 * Adapts a third-party rewarded video ad to the base video platform. preload checks the block id,
 * app key and activity, then initialises the SDK and builds the RewardVideoAd on the UI thread.
 * show plays the ad and reports it. Its callbacks turn the SDK events into status codes, report
 * events and listener calls. isReward ties playback completion to the reward flag passed when the
 * ad closes.
 */
package com.valretix.room_qys.platfom.video;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_qys.platfom.thirdparty.QYSController;
import com.calsator.libs.ad.RewardVideoAd;
import com.calsator.libs.ad.RewardVideoAdListener;

@IChannel(key = "QYS", type = "Video")
public class QYSVideo extends BaseVideoPlatform {


    private static final String TAG = "ValretixAds_QYSVideo";
    private VideoEventListener mVideoEventListener;
    /**
     * Set to 1 when loading starts, 2 on load success, 3 on close and 4 on any failure.
     */
    private int mStatusCode = 0;
    /**
     * Assigned only in show, so reports and callbacks issued during preload carry its initial
     * value.
     */
    private String mOurBlockId = "";
    private RewardVideoAd ad;
    /**
     * Becomes true on video completion; cleared by show, by close after reporting and by error.
     */
    private boolean isReward =false;

    @Override
    public int getStatusCode() {
        return this.mStatusCode;
    }


    private void reportEvent(String eventType) {
        String pfId = "QYS";
        // With price level 2 the DSP id becomes "QYS2"; a level of 0 or below leaves plain "QYS".
        if (platformPriceLevel > 0) {
            pfId = pfId + platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(pfId)
                .setDspVersion("2.8.0.2");
        if (!TextUtils.isEmpty(mOurBlockId)) {
            builder.setBlockId(mOurBlockId);
        }
        ReportHelper.getInstance().reportVideo(builder);
    }

    @Override
    public void preload(final Activity activity, final String appKey, final String blockId, String appSecret, VideoEventListener videoEventListener) {
        // The secret is printed only when it is empty; any other value is masked.
        LogUtil.i(TAG, "QYS preload : [appSecret=" + (TextUtils.isEmpty(appSecret) ? appSecret : "***") + ",blockId=" + blockId + ",level=" + platformPriceLevel + "]");
        mVideoEventListener = videoEventListener;
        // Each missing argument sets status 4, logs and reports a load failure, then returns
        // before any SDK work.
        if (TextUtils.isEmpty(blockId)) {
            mStatusCode = 4;
            String logMsg = LogMsgConstants.getParameterEmptyLogger("blockId");
            LogUtil.w(TAG, logMsg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, logMsg);
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            mStatusCode = 4;
            String logMsg = LogMsgConstants.getParameterEmptyLogger("appKey");
            LogUtil.w(TAG, logMsg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, logMsg);
            return;
        }
        if (activity == null) {
            mStatusCode = 4;
            String logMsg = LogMsgConstants.getParameterEmptyLogger("activity");
            LogUtil.w(TAG, logMsg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, logMsg);
            return;
        }
        mStatusCode = 1;
        reportEvent("03");
        // SDK initialisation and ad creation run on the activity's UI thread, so preload returns
        // before the ad exists.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                QYSController.getInstance().init(activity, appKey);
                // blockId must hold at least two comma-separated parts; the first two become the
                // ad's two ids.
                String[] split = blockId.split(",");

                ad = new RewardVideoAd(activity, split[0], split[1], new RewardVideoAdListener() {
                    @Override
                    public void onAdClick() {
                        LogUtil.d(TAG, "onAdClick: ");
                        reportEvent("06");
                        if (mVideoEventListener != null) {
                            mVideoEventListener.onVideoClicked(mOurBlockId);

                        }
                    }

                    @Override
                    public void onAdClose() {
                        mStatusCode = 3;
                        LogUtil.i(TAG, "onAdClose");
                        // The extra "08" report is sent only when completion was reached before
                        // the close.
                        if (isReward){
                            reportEvent("08");

                        }
                        reportEvent("07");
                        if (mVideoEventListener != null) {
                            // Passes the reward flag before it is reset, so the listener learns
                            // whether playback completed.
                            mVideoEventListener.onVideoFinished(mOurBlockId, isReward);
                        }
                        isReward = false;
                    }

                    @Override
                    public void onAdError(int code, String msg) {
                        isReward = false;
                        LogUtil.w(TAG, "onError:" + code + msg);
                        mStatusCode = 4;
                        if (mVideoEventListener != null) {
                            // The SDK code and message are joined into the INTERNAL_ERROR text,
                            // for example code 3 with "no fill" gives "code:3   message:no fill".
                            mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "code:" + code + "   message:" + msg);
                        }
                    }

                    @Override
                    public void onAdSuccess() {
                        LogUtil.d(TAG, "onAdSuccess");
                        reportEvent("04");
                        mStatusCode = 2;
                        if (mVideoEventListener != null) {
                            mVideoEventListener.onAdLoaded(mOurBlockId);
                        }
                    }

                    @Override
                    public void onAdVideoCompletion() {
                        LogUtil.d(TAG, "onAdVideoCompletion: ");
                        isReward = true;
                    }
                });
                ad.loadAd();
            }
        });
    }


    /**
     * The mOurBlockId parameter shadows the field; the assignment below stores it for later
     * callbacks and reports.
     */
    @Override
    public void show(final Activity activity, String appKey, String mOurBlockId) {
        // Cleared so that a completion from an earlier play cannot grant a reward for this one.
        isReward = false;
        this.mOurBlockId = mOurBlockId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reportEvent("14");
                // Uses the ad built in preload, so show needs a preload whose UI-thread task has
                // already run.
                ad.showAd();
                reportEvent("05");
                if (mVideoEventListener != null) {
                    mVideoEventListener.onVideoStarted(QYSVideo.this.mOurBlockId, "QYS");
                    // Called right after the video-started notice, with the value 1, on every
                    // show.
                    mVideoEventListener.onUnlockPlatform(1);
                }
            }
        });



    }

    @Override
    public String getPlatformName() {
        return "QYS";
    }

    @Override
    public String[] requiredPermission() {
        return new String[]{};
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }
}

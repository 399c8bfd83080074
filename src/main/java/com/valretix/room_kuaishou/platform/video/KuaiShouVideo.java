/*
 * Adapts a third-party rewarded-video SDK to the shared video platform base class. preload checks
 * its arguments, then sets up the SDK and requests ads on the UI thread. show plays the ad that
 * the load returned. Two inner listeners receive the SDK's load and playback callbacks, update the
 * shared mStatusCode and reward flag, send tracking events through reportEvent, and forward each
 * event to the stored VideoEventListener. Calls must come in order: preload, wait for onAdLoaded,
 * then show, because show needs curVideo set by the load callback.
 */
package com.valretix.room_kuaishou.platform.video;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.kwad.sdk.i.a.a;
import com.kwad.sdk.i.a.i;
import com.kwad.sdk.protocol.model.AdScene;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_kuaishou.thirdparty.KuaiShouClient;

import java.util.List;

@IChannel(key = "Kuaishou", type = "Video")
public class KuaiShouVideo extends BaseVideoPlatform {

    private static final String TAG = "ValretixAds_KuaiShouVideo";

    /**
     * 加载广告代码位id
     */
    private String mOurBlockId = "";

    /**
     * Set by onRewardVerify, then read and cleared by onPageDismiss, so a reward counts only if
     * verification arrives before the ad page closes.
     */
    private boolean isReward = false;

    /**
     * Stage returned by getStatusCode: 1 once preload passes validation, 2 after an ad loads, 3
     * when playback starts, and 4 on every failure path in this class.
     */
    private int mStatusCode = 0;

    a adRequestManager;

    /**
     * Holds the first ad from the last successful load; show plays it only while it still reports
     * itself enabled.
     */
    i curVideo;

    /**
     * 激励视频广告事件回调
     */
    private VideoEventListener mVideoEventListener;

    /**
     * Sends one tracking event. The dsp id is the fixed channel string with the price level
     * appended when that level is positive: level 2 appends 2, and level 0 leaves the string
     * unchanged.
     */
    private void reportEvent(String eventType) {
        String dspId = "Kuaishou";
        if (platformPriceLevel > 0) {
            dspId += platformPriceLevel;
        }

        ReportHelper.Builder builder = new ReportHelper.Builder().setEventType(eventType).setDspId(dspId).setDspVersion("2.6.8");

        // The block id is attached only once show has set it, so events sent during preload and
        // loading carry none.
        if (!TextUtils.isEmpty(mOurBlockId)) {
            builder.setBlockId(mOurBlockId);
        }

        ReportHelper.getInstance().reportVideo(builder);
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    @Override
    public void preload(final Activity activity, final String appKey, final String blockId, String extra, VideoEventListener listener) {

        LogUtil.i(TAG, "Kuaishou" + " preload : " + "[appKey=" + appKey + ",blockId=" + blockId + ",level=" + platformPriceLevel + "]");

        // Stored before validation so that the failure callbacks below can reach the caller.
        this.mVideoEventListener = listener;

        // Each missing argument ends preload with status 4 and a load-failed callback; an empty
        // blockId or appKey counts as a config error, a null activity as an invalid argument.
        if (TextUtils.isEmpty(blockId)) {
            mStatusCode = 4;
            String message = LogMsgConstants.getParameterEmptyLogger("blockId");
            LogUtil.w(TAG, message);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, message);
            return;
        }

        if (TextUtils.isEmpty(appKey)) {
            mStatusCode = 4;
            String message = LogMsgConstants.getParameterEmptyLogger("appKey");
            LogUtil.w(TAG, message);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, message);
            return;
        }

        if (activity == null) {
            mStatusCode = 4;
            String message = LogMsgConstants.getParameterEmptyLogger("activity");
            LogUtil.w(TAG, message);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, message);
            return;
        }

        mStatusCode = 1;

        reportEvent("03");

        // SDK setup and the ad request run on the UI thread, so their results arrive after preload
        // has returned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Initialisation happens only on the first call in the process; later calls skip
                // it.
                KuaiShouClient.initSDK(activity, appKey);

                adRequestManager = com.kwad.sdk.a.getAdManager();

                if (adRequestManager != null) {
                    try {
                        AdScene scene = null;
                        // A non-numeric blockId such as "abc" makes parseLong throw
                        // NumberFormatException, which the catch below turns into a third-party
                        // load failure with status 4.
                        scene = new AdScene(Long.parseLong(blockId));
                        adRequestManager.loadRewardVideoAd(scene, new RewardVideoLoadListener());
                    } catch (Throwable e) {
                        LogUtil.e(TAG, "Unknown error for load ad: " + e.getMessage());
                        mStatusCode = 4;
                        if (mVideoEventListener != null) {
                            mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR,
                                    "Unknown error for load ad: " + e.getMessage());
                        }
                    }
                } else {
                    // Without an ad manager from the SDK, the load fails without making any
                    // request.
                    LogUtil.w(TAG, "KuaiShow: Ad platform is not available.");
                    mStatusCode = 4;
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, "Ad platform is not available.");
                    }
                }


            }

        });
    }

    @Override
    public void show(final Activity activity, String extra, String blockId) {
        LogUtil.i(TAG, "KuaiShouVideo show-->" + blockId);
        // Remembered here so that later callbacks and reports carry the id being shown.
        mOurBlockId = blockId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Plays only if a load has succeeded and the ad is still enabled; otherwise it
                // reports a play failure at once.
                if (curVideo != null && curVideo.isAdEnable()) {
                    reportEvent("14");

                    curVideo.setRewardAdInteractionListener(new RewardVideoInteractionListener());
                    curVideo.showRewardVideoAd(activity, null);
                } else {
                    LogUtil.e(TAG, "Return ready status, but TTRewardVideoAd is null.");
                    mStatusCode = 4;
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onPlayFailed(mOurBlockId);
                        mVideoEventListener.onUnlockPlatform(2);
                    }
                }
            }
        });
    }

    /**
     * Receives the SDK's load result and moves the status to 2 or 4.
     */
    private class RewardVideoLoadListener implements a.f {

        @Override
        public void onError(int code, String message) {
            LogUtil.w(TAG, "onError:" + code + " " + message);
            mStatusCode = 4;

            if (mVideoEventListener != null) {
                mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "code:" + code + "   message:" + message);
            }
        }

        @Override
        public void onRewardVideoAdLoad(@Nullable List<i> list) {
            // Only the first ad in the list is kept; a null or empty list counts as a failed load.
            if (list != null && list.size() > 0) {
                curVideo = list.get(0);
            } else {
                LogUtil.d(TAG, "request success, but have not any ad can be use");
                mStatusCode = 4;
                if (mVideoEventListener != null) {
                    mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "request success, but have not any ad can be use");
                }
                return;
            }

            LogUtil.d(TAG, "onRewardVideoCached");
            reportEvent("04");
            mStatusCode = 2;
            if (mVideoEventListener != null) {
                mVideoEventListener.onAdLoaded(mOurBlockId);
            }
        }
    }

    /**
     * A new instance is attached on each show and forwards playback events for that ad to the
     * stored listener.
     */
    private class RewardVideoInteractionListener implements i.a {

        @Override
        public void onVideoPlayStart() {
            LogUtil.i(TAG, "onAdShow");
            mStatusCode = 3;
            reportEvent("05");
            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoStarted(mOurBlockId, "Kuaishou");
                // Play start passes 1 to onUnlockPlatform, while every play failure passes 2.
                mVideoEventListener.onUnlockPlatform(1);
            }
        }

        @Override
        public void onPageDismiss() {
            LogUtil.i(TAG, "onAdClose");
            // When the reward was verified, event 08 is sent before the close event 07.
            if(isReward){
                reportEvent("08");
            }
            reportEvent("07");
            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoFinished(mOurBlockId, isReward);
            }
            // Cleared so that the next show starts without a reward.
            isReward = false;
        }

        @Override
        public void onVideoPlayEnd() {
            LogUtil.d(TAG, "onVideoPlayEnd: ");
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            LogUtil.d(TAG, "onVideoPlayError: " + code + " " + extra);
            mStatusCode = 4;
            if (mVideoEventListener != null) {
                mVideoEventListener.onPlayFailed(mOurBlockId);
                mVideoEventListener.onUnlockPlatform(2);
            }
        }

        @Override
        public void onAdClicked() {
            LogUtil.d(TAG, "onAdClicked: ");
            reportEvent("06");
            if (mVideoEventListener != null) {
                mVideoEventListener.onVideoClicked(mOurBlockId);
            }
        }

        @Override
        public void onRewardVerify() {
            isReward = true;
            LogUtil.d(TAG, "onRewardVerify: ");
        }
    }

    @Override
    public String getPlatformName() {
        return null;
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    @Override
    public String[] requiredPermission() {
        return new String[0];
    }
}

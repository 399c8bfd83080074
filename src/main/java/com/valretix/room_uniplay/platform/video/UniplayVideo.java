/*
 * Adapts the Uniplay video SDK to the BaseVideoPlatform contract. preload() validates its input,
 * creates the SDK listeners and the VideoAd once, and posts loadVideoAd() to the UI thread. The
 * SDK callbacks then move statusCode (1 on request, 2 ready, 3 started, 4 failed), send numbered
 * report events, and forward results to the VideoEventListener stored by preload(). show() plays
 * only from state 2 and also sets mOurBlockId, which every later callback and report uses, so
 * preload() must run before show().
 */
package com.valretix.room_uniplay.platform.video;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_uniplay.platform.thirdparty.UniplayAdHolder;
import com.uniplay.adsdk.VideoAd;
import com.uniplay.adsdk.VideoAdListener;
import com.uniplay.adsdk.imp.OnVideoLPGListener;

/**
 * Uniplay视频
 *
 */
@IChannel(key = "Uniplay", type = "Video")
public class UniplayVideo extends BaseVideoPlatform {

    private static final String TAG = "ValretixAds_UniplayVideo";
    /**
     * sdk版本号
     */
    public static final String VERSION = "6.1.9";
    /**
     * 聚合平台名称
     */
    public static final String NAME = "Uniplay";
    /**
     * ADSDK视频对象
     */
    private VideoAd mVideoAd;
    /**
     * ADSDK视频事件监听器
     */
    private VideoAdListener mUniplayVideoListener;
    /**
     * ADSDK LPG事件监听器
     */
    private OnVideoLPGListener mUniplayLPGListener;
    /**
     * 视频请求对象
     */
    private VideoEventListener mVideoEventListener;
    /**
     * 视频播放完成与否标志
     */
    private boolean isReward = false;
    /**
     * 状态码
     */
    private int statusCode = 0;
    /**
     * 我们的blockId
     */
    private String mOurBlockId = "";


    @Override
    public void preload(final Activity activity, final String appKey, String thirdBlockId, String placementId, VideoEventListener listener) {
        LogUtil.i(TAG, "preload uniplay : [appKey=" + appKey + "]");
        // The listener is stored before validation so the failure callbacks below can reach it;
        // until show() runs, mOurBlockId still holds its initial value in those callbacks.
        mVideoEventListener = listener;
        //容错处理
        if (TextUtils.isEmpty(appKey)) {
            // An empty appKey leaves statusCode at 4 and returns before any report or SDK call.
            statusCode = 4;
            String msg = LogMsgConstants.getParameterEmptyLogger("appKey");
            LogUtil.w(TAG, msg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.CONFIG_ERROR, msg);
            return;
        }

        if (null == activity) {
            statusCode = 4;
            String msg = LogMsgConstants.getParameterEmptyLogger("activity");
            LogUtil.w(TAG, msg);
            callbackLoadFailed(mVideoEventListener, mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, msg);
            return;
        }

        // Each listener is built once per instance and reads the fields when it fires, so it
        // always sees the latest mVideoEventListener, isReward and mOurBlockId.
        if (mUniplayVideoListener == null) {
            mUniplayVideoListener = new VideoAdListener() {
                @Override
                public void onVideoAdClose() {
                    LogUtil.i(TAG, "onVideoAdClose");
                    // Event 07 is sent on every close and 08 is added only when onVideoAdComplete
                    // ran first.
                    reportEvent("07");
                    if (isReward) {
                        reportEvent("08");
                    }
                    //valretix adsk回调
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onVideoFinished(mOurBlockId, isReward);
                    }
                    // Reset after the close callback so the next playback starts without a reward.
                    isReward = false;
                }

                @Override
                public void onVideoAdComplete() {
                    LogUtil.i(TAG, "onVideoAdComplete");
                    // Only records completion; the reward is delivered later, in onVideoAdClose.
                    isReward = true;
                }

                @Override
                public void onVideoAdReady() {
                    LogUtil.i(TAG, "onVideoAdReady");
                    // State 2 is the only state from which show() will play.
                    statusCode = 2;
                    reportEvent("04");
                    //valretix adsk回调
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onAdLoaded(mOurBlockId);
                    }
                }

                @Override
                public void onVideoAdStart() {
                    LogUtil.i(TAG, "onVideoAdStart");
                    statusCode = 3;
                    reportEvent("05");
                    //valretix adsk回调
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onVideoStarted(mOurBlockId, NAME);
                        // Sends unlock value 1 here on start, while a failed show() sends 2.
                        mVideoEventListener.onUnlockPlatform(1);
                    }
                }

                @Override
                public void onVideoAdFailed(String msg) {
                    LogUtil.w(TAG, "onVideoAdFailed: " + msg);
                    // A load failure sets 4, so a later show() goes to its failure branch.
                    statusCode = 4;
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, msg);
                    }
                }

                @Override
                public void onVideoAdProgress(int current, int total) {
                }
            };
        }
        if (null == mUniplayLPGListener) {
            mUniplayLPGListener = new OnVideoLPGListener() {

                @Override
                public void onVideoLPGClickListener() {
                    LogUtil.i(TAG, "onVideoLPGClickListener");
                    reportEvent("06");
                    //valretix adsk回调
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onVideoClicked(mOurBlockId);
                    }
                }
            };
        }

        //上报请求
        reportEvent("03");
        // Set before the load is posted, so a ready callback that comes afterwards sets 2 and is
        // not put back to 1.
        statusCode = 1;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The VideoAd is created only on the first preload; later preloads reuse it with
                // the first activity and appKey and only start a new load.
                if (mVideoAd == null) {
                    mVideoAd = VideoAd.getInstance().init(activity, appKey, mUniplayVideoListener);
                    mVideoAd.setOnLPGClickListener(mUniplayLPGListener);
                }
                mVideoAd.loadVideoAd();
            }
        });
    }

    @Override
    public void show(final Activity activity, String scenes, final String ourBlockId) {
        LogUtil.i(TAG, NAME + " show: " + ourBlockId);
        mOurBlockId = ourBlockId;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread, the same thread on which the load was posted.
                if (null != mVideoAd && statusCode == 2) {
                    //ad就绪状态，调用此方法进行视频播放
                    mVideoAd.playVideoAd();
                    reportEvent("14");
                } else {
                    // A failed show also sets 4, so another preload must reach state 2 before the
                    // next show can play.
                    statusCode = 4;
                    if (mVideoEventListener != null) {
                        mVideoEventListener.onPlayFailed(mOurBlockId);
                        mVideoEventListener.onUnlockPlatform(2);
                    }
                }
            }
        });
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String getPlatformName() {
        return NAME;
    }

    @Override
    public boolean isSDKIncluded() {
        return UniplayAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    @Override
    public String[] requiredPermission() {
        return new String[]{};
    }

    /**
     * 上报数据
     *
     * @param eventCode 事件类型
     */
    private void reportEvent(String eventCode) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventCode)
                .setDspId(NAME)
                .setDspVersion(VERSION);
        // The block id is added only once show() has set it, so reports sent before the first show
        // carry no block id.
        if (!TextUtils.isEmpty(mOurBlockId)) {
            builder.setBlockId(mOurBlockId);
        }

        ReportHelper.getInstance().reportVideo(builder);
    }
}

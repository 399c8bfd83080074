/*
 * Shows a Baidu splash ad in two steps that must run in order. preload checks the app key and
 * block id, keeps the activity weakly, sets status 2, tells the listener the ad is ready and
 * initialises the SDK on the main thread. show then builds the SplashAd inside the given container
 * through a task posted to the main thread. The SDK answers through SplashListener, which sends
 * numbered report events via ReportHelper and forwards present, click, failure and dismiss to the
 * program's SplashAdListener. When a skip view exists, presenting the ad starts a 4800 ms
 * countdown whose ticks go to the listener and whose end, like a skip click, dismisses the ad.
 */
package com.valretix.room_baidu.platform.splash;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.SplashAd;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.helper.WorkCountDownTimer;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.splash.BaseSplashPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

import java.lang.ref.WeakReference;

/**
 * 百度闪屏
 */
@IChannel(key = "Baidu", type = "Splash")
public class BaiduSplash extends BaseSplashPlatform {

    private static final String TAG = "ValretixAds_" + BaiduSplash.class.getSimpleName();
    private SplashAd mSplashAd;
    /**
     * This is 0 until preload passes its checks and 2 after it. It becomes 3 once the ad is
     * dismissed and 4 after any failure, and getStatusCode returns it for every block id.
     */
    private int mStatus = 0;

    private SplashListener mBaiduSplashListener;
    /**
     * Set only by preload, so calling show without a successful preload fails with code 20001.
     */
    private WeakReference<Activity> mActivity = null;
    private Handler mHandler = new Handler(Looper.getMainLooper()); // 保证百度闪屏初始化在主线程
    private SplashAdListener mSplashAdListener; // 广告监听
    private String mOurBlockId;

    /**
     * A new timer is created on each onAdPresent when a skip view exists, and it is stopped by
     * dismiss, failure and onDestroy.
     */
    private WorkCountDownTimer mCountDownTimer;

    // 判断百度闪屏广告 4.8s+展现 后才跳转广告
    private static final long TIME_AD_SHOWING = 4800;
    private static final long TIME_COUNT_DOWN_INTERVAL = 500;

    private void startCountDownTimer() {

        // The countdown runs only when the inherited mSkipView is set. When its 4800 ms end, the
        // ad is dismissed through the same SplashListener.onAdDismissed that a skip click uses.
        if (mSkipView == null) {
            return;
        }

        mCountDownTimer = new WorkCountDownTimer(TIME_AD_SHOWING, TIME_COUNT_DOWN_INTERVAL, new WorkCountDownTimer.CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mSplashAdListener != null) {
                    mSplashAdListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (mBaiduSplashListener != null) {
                    mBaiduSplashListener.onAdDismissed();
                }
            }
        });
        mCountDownTimer.start();
    }

    private void stopCountDownTimer() {

        // Does nothing if no timer was ever started.
        if (mCountDownTimer != null) {
            mCountDownTimer.quit();
        }
    }

    @Override
    public int getStatusCode(String thirdPartyBlockId) {
        return mStatus;
    }

    /**
     * 回调失败结果
     */
    private void callbackFailed(SplashAdListener listener, String blockId, int code, String msg) {
        // Every failure path sets status 4 here, even when no listener is given.
        mStatus = 4;
        if (listener != null) {
            listener.onAdsFailure(blockId, code, msg);
        }
    }

    private boolean isEmpty(String param, String paramName) {
        if (TextUtils.isEmpty(param)) {
            // An empty value fails with code 10002 and a message naming the parameter; callers
            // must stop when this returns true.
            String msg = LogMsgConstants.getParameterEmptyLogger(paramName);
            LogUtil.w(TAG, msg);
            callbackFailed(mSplashAdListener, mOurBlockId, 10002, msg);
            return true;
        }
        return false;
    }


    /**
     * 上报事件
     *
     * @param status 事件
     */
    private void reportEvent(String status) {
        // A positive platformPriceLevel is appended to the DSP id, so level 2 gives "Baidu2",
        // while zero or below keeps "Baidu".
        String dspId = platformPriceLevel > 0 ? "Baidu" + platformPriceLevel : "Baidu";
        ReportHelper.Builder reportBuilder = new ReportHelper.Builder()
                .setEventType(status)
                .setDspId(dspId)
                .setDspVersion("5.85")
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportSplash(reportBuilder);
    }

    @Override
    public boolean isSDKIncluded() {
        return BaiDuSDKController.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    @Override
    public void preload(final Activity activity, final String appKey, String platformId, final String thirdBlockId, String valretixBlockId, SplashAdListener listener) {

        LogUtil.i(TAG, "BaiduSplash preload: [appKey=" + appKey + ",blockId=" + thirdBlockId + "]");

        // The listener and block id are stored before validation so that isEmpty can report a
        // failure to them.
        this.mSplashAdListener = listener;
        this.mOurBlockId = valretixBlockId;

        if (isEmpty(appKey, "appKey") || isEmpty(thirdBlockId, "blockId")) {
            return;
        }

        mStatus = 2;

        this.mActivity = new WeakReference<Activity>(activity);

        // onAdsReady fires as soon as the parameters pass and before SDK init runs; the SplashAd
        // itself is only created in show.
        if (mSplashAdListener != null) {
            mSplashAdListener.onAdsReady(this.mOurBlockId);
        }

        // start initialize Baidu.
        if (mHandler == null) {
            // Re-created here because onDestroy sets the handler to null.
            mHandler = new Handler(Looper.getMainLooper());
        }
        // SDK init runs directly when already on the main thread, and is posted to it from any
        // other thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BaiDuSDKController.getInstance().init(activity, appKey);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BaiDuSDKController.getInstance().init(activity, appKey);
                }
            });
        }
    }

    @Override
    public void show(final ViewGroup viewgroup, final String thirdBlockId, String valretixBlockId) {

        LogUtil.i(TAG, "show:" + valretixBlockId);

        this.mOurBlockId = valretixBlockId;
        // The activity is held weakly, so it may be gone by the time show is called; failure then
        // uses code 20001.
        if (mActivity == null || mActivity.get() == null) {
            LogUtil.d(TAG, "the activity is null");
            callbackFailed(mSplashAdListener, mOurBlockId, 20001, "the activity");
            return;
        }
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // Set before the task is posted, since the task may run before post returns.
        mBaiduSplashListener = new SplashListener();
        // Report "03", the 30 MB video cache limit and the SplashAd construction all run in this
        // main-thread task. Clearing the handler in onPause or onDestroy before the task runs
        // drops all three.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 上报
                reportEvent("03");
                // 设置视频缓存的最大值,单位MB
                SplashAd.setMaxVideoCacheCapacityMb(30);
                // The SplashAd is created inside the posted task, with the listener set above.
                mSplashAd = new SplashAd((Context) mActivity.get(), viewgroup, mBaiduSplashListener, thirdBlockId, true);
            }
        });
    }

    @Override
    public void onPause() {
        if (mHandler != null) {
            // Drops every pending task on mHandler, including an init or SplashAd creation that
            // has not yet run.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void setSkipView(final View skipView) {
        super.setSkipView(skipView);
        if (skipView != null) {
            // A separate main-thread handler is used here, so onPause and onDestroy do not cancel
            // this posting.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    skipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtil.d(TAG, "Splash skip view is on clicked.");
                            // A skip click goes through SplashListener, which reports "07", stops
                            // the timer and notifies the listener. Before show has created that
                            // listener, the click does nothing.
                            if (mBaiduSplashListener != null) {
                                mBaiduSplashListener.onAdDismissed();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void reportCloseSplashAd() {
        // Sends the same close event "07" that onAdDismissed reports.
        reportEvent("07");
    }

    @Override
    public void onDestroy() {

        // 移除handle
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            // The handler is set to null, so a later preload or show builds a new one.
            mHandler = null;
        }

        stopCountDownTimer();

        if (mSplashAd != null) {
            mSplashAd.destroy();
            mSplashAd = null;
        }
    }

    /**
     * Receives the Baidu SDK callbacks for the SplashAd built in show, and also the dismiss
     * triggered by the countdown's end or the skip view.
     */
    private class SplashListener implements com.baidu.mobads.SplashAdListener {

        /**
         * 展示成功
         */
        @Override
        public void onAdPresent() {
            LogUtil.i(TAG, "onAdPresent");

            // 上报请求成功
            reportEvent("04");
            // 上报用户展示
            reportEvent("14");
            // 上报是否展示成功
            reportEvent("05");
            // The countdown starts only after reports "04", "14" and "05" have been sent, and
            // before the listener hears onAdsPresent.
            startCountDownTimer();

            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsPresent(mOurBlockId);
            }
        }

        /**
         * 广告点击
         */
        @Override
        public void onAdClick() {
            LogUtil.i(TAG, "onAdClick");

            // 上报用户点击
            reportEvent("06");

            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsClick(mOurBlockId);
            }
        }

        /**
         * 广告加载失败
         */
        @Override
        public void onAdFailed(String reason) {
            LogUtil.w(TAG, "onAdFailed : " + reason);
            // The timer is stopped before the failure callback so no tick follows it. The SDK's
            // reason string becomes the message, with code 10001.
            stopCountDownTimer();
            callbackFailed(mSplashAdListener, mOurBlockId, 10001, reason);
        }

        /**
         * 广告消失或点击跳过按钮时
         */
        @Override
        public void onAdDismissed() {
            LogUtil.i(TAG, "onAdDismissed : ");

            // 上报用户关闭
            reportEvent("07");

            // Status 3 is set and the timer stopped before the listener hears onAdsDismissed,
            // whose second argument is always 0 here.
            mStatus = 3;
            stopCountDownTimer();

            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsDismissed(mOurBlockId, 0);
            }
        }
    }
}

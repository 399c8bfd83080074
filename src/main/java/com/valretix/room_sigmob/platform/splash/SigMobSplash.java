/*
 * Adapts Sigmob splash ads to the platform's splash contract. preload checks its arguments, then
 * on the main looper initializes the SDK through SigMobController and reports readiness at once.
 * No ad is requested until show, which builds the request and creates the SDK splash object in the
 * caller's container. The inner listener maps the SDK's click, failure, present and close
 * callbacks onto the stored SplashAdListener, updating the status code and sending report events.
 * The activity is held weakly between preload and show.
 */
package com.valretix.room_sigmob.platform.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.splash.BaseSplashPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_sigmob.platform.thirdparty.SigMobController;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;

import java.lang.ref.WeakReference;

@IChannel(key = "Sigmob", type = "Splash")
public class SigMobSplash extends BaseSplashPlatform {

    private static final String TAG = "ValretixAds_SigMobSplash";
    private WindSplashAD mWindSplashAD;
    private WeakReference<Activity> mActivity;
    private SplashAdListener mSplashAdListener;
    /**
     * Set to 1 when preload passes its checks, 2 once the SDK is initialized, 3 after close and 4
     * on any failure.
     */
    private int mStatusCode = 0;
    private String mOurBlockId;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Every parameter failure in preload goes through here with the fixed code 10002, while SDK
     * presentation failures pass the SDK's own code instead.
     */
    private void callbackFailed(String msg) {
        mStatusCode = 4;
        if (null != mSplashAdListener) {
            mSplashAdListener.onAdsFailure(mOurBlockId, 10002, msg);
        }
    }

    /**
     * 上报事件
     *
     * @param eventType 事件类型
     */
    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId("Sigmob")
                .setDspVersion("2.15.0");
        // The block id is left out of the report when it is empty, which is the case after preload
        // was given null.
        if (!TextUtils.isEmpty(mOurBlockId)) {
            builder.setBlockId(mOurBlockId);
        }
        ReportHelper.getInstance().reportSplash(builder);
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
    public void onDestroy() {
        // Only drops the reference to the SDK splash object; the activity reference and the
        // listener are kept.
        if (null != mWindSplashAD) {
            mWindSplashAD = null;
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void preload(final Activity activity, final String appKey, final String appSecret, final String thirdPartyBlockId,
                        final String ourBlockId, SplashAdListener splashAdListener) {
        LogUtil.i(TAG, "SigMob: load ad [appKey=" + appKey + ", thirdBlockId=" + thirdPartyBlockId + "]");
        mSplashAdListener = splashAdListener;
        mActivity = new WeakReference<>(activity);
        // Normalized before the checks so that failure callbacks never carry a null id.
        mOurBlockId = ourBlockId == null ? "" : ourBlockId;
        // The checks run in the order activity, appKey, blockId, appSecret; only the first missing
        // one is reported, and nothing is posted.
        if (null == activity) {
            String msg = LogMsgConstants.getParameterEmptyLogger("activity");
            LogUtil.w(TAG, msg);
            callbackFailed(msg);
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            String msg = LogMsgConstants.getParameterEmptyLogger("appKey");
            LogUtil.w(TAG, msg);
            callbackFailed(msg);
            return;
        }
        if (TextUtils.isEmpty(thirdPartyBlockId)) {
            String msg = LogMsgConstants.getParameterEmptyLogger("blockId");
            LogUtil.w(TAG, msg);
            callbackFailed(msg);
            return;
        }
        if (TextUtils.isEmpty(appSecret)) {
            String msg = LogMsgConstants.getParameterEmptyLogger("appSecret");
            LogUtil.w(TAG, msg);
            callbackFailed(msg);
            return;
        }
        mStatusCode = 1;
        reportEvent("03");
        // onAdsReady here follows SDK initialization only; the ad itself is fetched when show
        // creates the WindSplashAD.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                SigMobController.getInstance().init(activity.getApplication(), appSecret, appKey);
                mStatusCode = 2;
                reportEvent("04");
                if (null != mSplashAdListener) {
                    mSplashAdListener.onAdsReady(mOurBlockId);
                }
            }
        });
    }

    /**
     * Sends the same close event type that onSplashClosed sends, without changing the status or
     * calling the listener.
     */
    @Override
    public void reportCloseSplashAd() {
        reportEvent("07");
    }

    /**
     * The base class receives the view first, then it is hidden on the main thread; a null view is
     * passed to the base but not hidden.
     */
    @Override
    public void setSkipView(final View view) {
        super.setSkipView(view);
        if (null != view) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);// 直接将其隐藏
                }
            });
        }
    }

    @Override
    public void show(final ViewGroup container, final String blockId, final String ourBlockId) {
        LogUtil.i(TAG, "SigMob: show ad [ " + blockId + " ]");
        // the request uses the block id stored by the base platform
        final WindSplashAdRequest windSplashAdRequest = new WindSplashAdRequest(thirdPartyBlockId, "User123", null);
        // Auto-hide stays enabled, and the SDK is given a fetch delay of 5.
        windSplashAdRequest.setDisableAutoHideAd(false);
        windSplashAdRequest.setFetchDelay(5);

        try {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Construction uses the activity stored weakly by preload and the listener
                    // below, which receives the failure, present, click and close outcomes.
                    mWindSplashAD = new WindSplashAD(mActivity.get(), container, windSplashAdRequest, new SigMobSplashListener());
                    reportEvent("14");
                }
            });
        } catch (Throwable e) {
            // Only a failure while posting lands here, and it is reported as a dismissal with code
            // 2 rather than as a failure.
            e.printStackTrace();
            mStatusCode = 4;
            if (null != mSplashAdListener) {
                mSplashAdListener.onAdsDismissed(mOurBlockId, 2);
            }
        }
    }

    /**
     * Sigmob开屏回调监听
     */
    private class SigMobSplashListener implements WindSplashADListener {

        @Override
        public void onSplashAdClicked() {
            reportEvent("06");
            if (null != mSplashAdListener) {
                mSplashAdListener.onAdsClick(mOurBlockId);
            }
        }

        @Override
        public void onSplashAdFailToPresent(WindAdError windAdError, String placementId) {
            mStatusCode = 4;
            if (null != mSplashAdListener) {
                mSplashAdListener.onAdsFailure(mOurBlockId, windAdError.getErrorCode(), windAdError.toString());
            }
        }


        @Override
        public void onSplashAdSuccessPresentScreen() {
            reportEvent("05");
            if (null != mSplashAdListener) {
                mSplashAdListener.onAdsPresent(mOurBlockId);
            }
        }

        @Override
        public void onSplashClosed() {
            mStatusCode = 3;
            reportEvent("07");
            if (null != mSplashAdListener) {
                mSplashAdListener.onAdsDismissed(mOurBlockId, 0);
            }
        }
    }
}

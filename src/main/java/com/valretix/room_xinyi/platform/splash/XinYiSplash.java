/*
 * Adapts the XinYi SDK's splash ad to the platform's splash base class, under channel key "XinYi"
 * and type "Splash". preload checks blockId, then the activity, then the own block id, and stops
 * at the first failure through callbackFailed. When all pass, it reports "03" and loads a XyAd of
 * type 1 on the UI thread. The proxy maps SDK callbacks to mStatusCode, report events and
 * SplashAdListener calls. show calls the SDK only in status 2 and otherwise reports a dismissal
 * with code 2. Unlike the interstitial adapter, preload never sets a loading status, so the old
 * value remains until a callback arrives.
 */
package com.valretix.room_xinyi.platform.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.splash.BaseSplashPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_xinyi.platform.thirdparty.XinYiSDKController;
import com.xy.sdk.XyAd;
import com.xy.sdk.XyAdListener;

@IChannel(key = "XinYi", type = "Splash")
public class XinYiSplash extends BaseSplashPlatform {

    private static final String TAG = "ValretixAds_XinYiSplash";
    private String mOurBlockId;
    private SplashAdListener mSplashAdListener;
    /**
     * The status is 2 after onLoaded, 3 after onImpressionFinished or onClosed, and 4 after any
     * failure; it is never set to 1.
     */
    private int mStatusCode = 0;
    XyAd mSplash;
    SplashListenerProxy mProxyListener;

    /**
     * Load failures are reported with the fixed code 1001, while impression errors pass the SDK's
     * errorCode through unchanged.
     */
    private class SplashListenerProxy implements XyAdListener {
        @Override
        public void onClicked() {
            LogUtil.d(TAG, "Splash ad  click.");
            reportEvent("06");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsClick(mOurBlockId);
            }
        }

        @Override
        public void onClosed() {
            LogUtil.d(TAG, "Splash ad close.");
            reportEvent("07");
            mStatusCode = 3;
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsDismissed(mOurBlockId, 0);
            }
        }

        @Override
        public void onFailedToLoad(Exception e) {
            LogUtil.d(TAG, "onFailedToLoad Failed to load splash ad, errorMessage=" + e.getMessage());
            mStatusCode = 4;
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsFailure(mOurBlockId, 1001, e.getMessage());
            }
        }

        @Override
        public void onImpressionReceivedError(int errorCode, String errorMessage) {
            LogUtil.d(TAG, "#onError Failed to show splash ad, errorCode=" + errorCode + " errorMessage=" + errorMessage);
            mStatusCode = 4;
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsFailure(mOurBlockId, errorCode, errorMessage);
            }
        }

        /**
         * Reports "05" and announces the ad as present, but leaves mStatusCode unchanged.
         */
        @Override
        public void onRendered() {
            LogUtil.d(TAG, "Splash ad  render.");
            reportEvent("05");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsPresent(mOurBlockId);
            }
        }

        @Override
        public void onOpened() {

        }

        @Override
        public void onLoaded() {
            Log.d(TAG, "onLoaded" + mOurBlockId);
            mStatusCode = 2;
            reportEvent("04");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsReady(mOurBlockId);
            }
        }

        @Override
        public void onImpressionFailed() {

        }

        @Override
        public void onImpressionFinished() {
            mStatusCode = 3;
        }

        @Override
        public void onLeftApplication() {
            LogUtil.d(TAG, "call other app");
        }
    }

    /**
     * Always sets status 4. It tests the field but calls the listener parameter; preload assigns
     * the field from that parameter first, so both are the same object there.
     */
    private void callbackFailed(SplashAdListener listener, String ourBlockId, int errCode, String msg) {
        mStatusCode = 4;
        if (mSplashAdListener != null) {
            listener.onAdsFailure(ourBlockId, errCode, msg);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
    }

    //获取这个平台的状态码
    @Override
    public int getStatusCode(String pSubPlatformName) {
        // The one shared status is returned for any sub-platform name.
        return mStatusCode;
    }

    /**
     * mOurBlockId is null until a preload passes all its checks, so reports before that carry a
     * null block id.
     */
    private void reportEvent(String pEventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(pEventType)
                .setDspId("XinYi")
                .setDspVersion("2.2.0")
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportSplash(
                builder
        );
    }

    @Override
    public void preload(final Activity activity, String appKey, String extra, final String blockId, String our, SplashAdListener listener) {

        LogUtil.i(TAG, "XinYiSplash preload: [appKey=" + appKey + ",blockId=" + blockId + "]");
        // Stored before validation so that callbackFailed can reach the listener. Every failure
        // uses code 10002 and the passed id, while mOurBlockId stays unchanged.
        mSplashAdListener = listener;
        if (TextUtils.isEmpty(blockId)) {
            callbackFailed(listener, our, 10002, "appKey is empty");
            return;
        }
        if (activity == null) {
            callbackFailed(listener, our, 10002, "activity is null");
            return;
        }
        if (TextUtils.isEmpty(our)) {
            LogUtil.e(TAG, "The param ourBlockId is empty.");
            callbackFailed(listener, our, 10002, "The param ourBlockId is error.");
            return;
        }

        mOurBlockId = our;
        reportEvent("03");

        // mSplash stays null until this Runnable runs. Each preload replaces the ad and the proxy.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XinYiSDKController.getInstance(activity.getApplicationContext()).init();
                mSplash = new XyAd(blockId,1);
                mProxyListener = new SplashListenerProxy();
                mSplash.setListener(mProxyListener);
                mSplash.load();
            }
        });
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    @Override
    public boolean isSupported() {
        return super.isSupported();
    }

    @Override
    public void show(ViewGroup container, String appKey, String ourBlockId) {

        LogUtil.i(TAG, "[Status=" + mStatusCode + "] TouTiaoSplash show: " + ourBlockId);
        // "14" is reported as soon as the status is 2, even if mSplash turns out to be null. Both
        // failure paths set status 4 and dismiss with code 2.
        if (mStatusCode == 2) {
            reportEvent("14");
            if (mSplash != null) {
                mSplash.show();
            } else {
                LogUtil.w(TAG, "#show() method be called, but mStatusCode != STATUS_CODE_READY");
                mStatusCode = 4;
                if (mSplashAdListener != null) {
                    mSplashAdListener.onAdsDismissed(mOurBlockId, 2);
                }
            }

        } else {
            LogUtil.w(TAG, "#show() method be called, but mStatusCode != STATUS_CODE_READY");
            mStatusCode = 4;
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsDismissed(mOurBlockId, 2);
            }
        }
    }


}

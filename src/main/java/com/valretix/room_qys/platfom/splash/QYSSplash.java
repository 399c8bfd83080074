/*
 * Adapts the same SDK's splash ad to the platform's splash interface under key QYS, type Splash.
 * preload() fetches nothing. After checking its inputs, it initialises QYSController on the UI
 * thread, sets mStatusCode to 2 and tells the listener the ad is ready. show() then creates the
 * SplashAd, which loads and displays into the container in one step. Its ready callback therefore
 * sends events 04, 14 and 05 together, codes the interstitial spreads across load and show. show()
 * depends on preload having reached status 2 and on the weakly held activity still being
 * reachable.
 */
package com.valretix.room_qys.platfom.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.splash.BaseSplashPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_qys.platfom.thirdparty.QYSController;
import com.calsator.libs.ad.SplashAd;
import com.calsator.libs.ad.SplashAdListener2;

import java.lang.ref.WeakReference;

@IChannel(key = "QYS", type = "Splash")
public class QYSSplash extends BaseSplashPlatform {

    private final static String TAG = "ValretixAds_QYSSplash";
    private int mStatusCode = 0;
    private SplashAdListener mSplashAdListener;
    /**
     * Weak so this adapter does not keep the activity alive; get() returns null once the activity
     * has been collected, and show passes that result to SplashAd.
     */
    private WeakReference<Activity> mActivity;
    private String mOurBlockId;
    private SplashAd splashAd;

    @Override
    public boolean isSDKIncluded() {
        return true;
    }


    /**
     * Every failure path here ends with mStatusCode at 4. Callers pass the stored listener, so the
     * null check and the call concern the same object.
     */
    private void callbackFailed(SplashAdListener listener, String ourBlockId, int errorCode,
                                String msg) {
        mStatusCode = 4;
        if (mSplashAdListener != null) {
            listener.onAdsFailure(ourBlockId, errorCode, msg);
        }
    }

    @Override
    public int getStatusCode(String placementId) {
        return mStatusCode;
    }

    @Override
    public void preload(final Activity activity, final String appKey, String blockId, String
            thirdBlockId, String ourBlockId, SplashAdListener
                                adListener) {
        LogUtil.i(TAG, "qys preload: [ourBlockId=" + ourBlockId + " ,thirdpartyBlockId=" + thirdBlockId + "]");
        this.mSplashAdListener = adListener;
        this.mOurBlockId = ourBlockId;
        // Each failed check reports code 10002 and ends preload before any event is sent or status
        // changes from its previous value.
        if (TextUtils.isEmpty(appKey)) {
            callbackFailed(mSplashAdListener, ourBlockId, 10002, "appKey is empty");
            return;
        }
        if (TextUtils.isEmpty(thirdBlockId)) {
            callbackFailed(mSplashAdListener, ourBlockId, 10002, "appKey is empty");
            return;
        }
        if (activity == null) {
            callbackFailed(mSplashAdListener, ourBlockId, 10002, "activity is null");
            return;
        }
        if (TextUtils.isEmpty(ourBlockId)) {
            LogUtil.e(TAG, "The param ourBlockId is empty.");
            callbackFailed(mSplashAdListener, ourBlockId, 10002, "The param ourBlockId is error.");
        } else {
            reportEvent("03");
            mStatusCode = 1;
            mActivity = new WeakReference<>(activity);
            // Right after creation the reference still holds the activity null-checked above, so
            // get() returns it for posting the runnable.
            final WeakReference<Activity> finalActivity = mActivity;
            finalActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only SDK init happens here, with status 2 and onAdsReady following straight
                    // after; adListener is the preload parameter, not the stored field.
                    QYSController.getInstance().init(mActivity.get(), appKey);
                    mStatusCode = 2;
                    adListener.onAdsReady(mOurBlockId);
                }
            });
        }
    }

    @Override
    public void show(final ViewGroup container, final String id, final String key) {

        LogUtil.d(TAG, "show: id=" + id);
        // When status is 2, id must carry two comma-separated parts, as in "a,b", or ids[1] throws
        // ArrayIndexOutOfBoundsException; key is not read.
        String[] ids = id.split(",");
        // Any status other than 2 (0 before preload, 1 while init is still pending, 3 after a
        // dismissal, 4 after a failure) sets 4 and calls onAdsDismissed with 2 instead of a
        // failure callback.
        if (mStatusCode == 2) {
            Log.d("xxxx", "show: " + id);
            splashAd = new SplashAd(mActivity.get(), container, ids[0], ids[1], new SplashAdListener2() {
                @Override
                public void onAdError(int code, String msg) {
                    LogUtil.d(TAG, "#onError Failed to load splash ad: errorCode=" + code + ", errorMessage=" + msg);
                    mStatusCode = 4;
                    // callbackFailed sends 10001 with the SDK message; the SDK's own error code
                    // reaches only the log.
                    callbackFailed(mSplashAdListener, mOurBlockId, 10001, msg);
                }

                @Override
                public void onAdReady() {
                    reportEvent("04");
                    reportEvent("14");
                    reportEvent("05");
                    if (mSplashAdListener != null) {
                        mSplashAdListener.onAdsPresent(mOurBlockId);
                    }
                }

                @Override
                public void onAdDismissed() {
                    LogUtil.d(TAG, "onAdDismissed: ");
                    // With status 3, a second show on this instance takes the not-ready branch, so
                    // preload must run again first.
                    mStatusCode = 3;
                    reportEvent("07");
                    if (mSplashAdListener != null) {
                        mSplashAdListener.onAdsDismissed(mOurBlockId, 0);
                    }
                }


                @Override
                public void onAdClick() {
                    LogUtil.d(TAG, "onAdClicked");
                    reportEvent("06");
                    if (mSplashAdListener != null) {
                        mSplashAdListener.onAdsClick(mOurBlockId);
                    }

                }
            });
        } else {
            LogUtil.w(TAG, "#show() method be called, but mStatusCode != STATUS_CODE_READY");
            mStatusCode = 4;
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsDismissed(mOurBlockId, 2);
            }
        }


    }


    /**
     * Pause, resume and destroy do no work on splashAd, the listener or the activity.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
    }

    /**
     * The DSP id is fixed at "QYS" with no price level, and events go through reportSplash tagged
     * with our block id.
     */
    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder().setEventType(eventType)
                .setDspId("QYS").setDspVersion("3.1.2").setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportSplash(builder);
    }


}

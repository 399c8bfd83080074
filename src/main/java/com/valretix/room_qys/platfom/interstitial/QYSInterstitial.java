/*
 * Adapts the same SDK's dialog ad to the platform's interstitial interface under key QYS, type
 * Interstitial. preload() stores the listener and our block id and validates its inputs. It then,
 * on the UI thread, initialises QYSController, builds a DialogAdLoader from the comma-separated
 * block id and loads it. The loader's callbacks update statusCode and forward to the stored
 * listener. show() calls showAd on that loader, so it needs a preload whose runnable has already
 * run. statusCode is shared state: 1 when loading starts, 2 when cached, 3 after show and 4 on
 * failure; getStatusCode returns it whatever placement id is asked.
 */
package com.valretix.room_qys.platfom.interstitial;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_qys.platfom.thirdparty.QYSController;
import com.calsator.libs.ad.DialogAdListener;
import com.calsator.libs.ad.DialogAdLoader;

@IChannel(key = "QYS", type = "Interstitial")
public class QYSInterstitial extends BaseInsertPlatform {

    private static final String TAG = "ValretixAds_QYSInterstitial";
    private int statusCode = 0;
    private InterstitialAdEventListener mListener;
    private String mAppkey = "";
    private String mBlockId = "";
    private String mOurBlockId = "";

    /**
     * Null until preload's UI-thread runnable creates it.
     */
    private DialogAdLoader ad;

    public QYSInterstitial() {
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    @Override
    public int getStatusCode(String placementId) {
        return statusCode;
    }

    @Override
    public void preload(final Activity activity, final String appKey, final String blockId, String extra, String ourBlockId, InterstitialAdEventListener listener) {
        LogUtil.i(TAG, "preload toutiao : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        // Stored before the checks because the later checks and every SDK callback read these
        // fields rather than the parameters.
        this.mListener = listener;
        this.mOurBlockId = ourBlockId;
        // Checks run in the order ourBlockId, appKey, blockId, activity, and || stops at the first
        // one that fails.
        if (checkStringEmpty(listener, ourBlockId, 2, ourBlockId)
                || checkStringEmpty(mListener, mOurBlockId, 1, appKey)
                || checkStringEmpty(mListener, mOurBlockId, 3, blockId)
                || isActivityNull(mListener, mOurBlockId, activity)) {
            // Any failed check ends here, already reported, and no load or report happens.
            statusCode = 4;
            return;
        } else {
            reportEvent("03");
            // Set before the runnable is posted, so a status query straight after preload returns
            // 1 even if loading has not begun on the UI thread.
            statusCode = 1;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    QYSController.getInstance().init(activity, appKey);
                    // blockId must have at least two comma-separated parts, e.g. "a,b"; without a
                    // comma, ids[1] throws ArrayIndexOutOfBoundsException.
                    String[] ids = blockId.split(",");
                    ad = new DialogAdLoader(activity, ids[0], ids[1],
                            new DialogAdListener() {
                                @Override
                                public void onAdError(int code, String msg) {
                                    LogUtil.d(TAG, "onError:" + code + "   " + msg);
                                    // A load error reports no event. The listener gets
                                    // INTERNAL_ERROR with a message such as "code:3
                                    // message:timeout".
                                    statusCode = 4;
                                    if (mListener != null) {
                                        mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "code:" + code + "   message:" + msg);
                                    }
                                }

                                @Override
                                public void onAdSuccess() {
                                    // Status 2 is set before onCacheReady, so a listener that
                                    // checks status from that callback sees the ad as cached.
                                    statusCode = 2;
                                    reportEvent("04");
                                    if (mListener != null) {
                                        mListener.onCacheReady(mOurBlockId);
                                    }
                                }

                                @Override
                                public void onAdClose() {
                                    LogUtil.d(TAG, "onAdDismiss");
                                    reportEvent("07");
                                    if (mListener != null) {
                                        mListener.onAdClose(mOurBlockId);
                                    }
                                }

                                @Override
                                public void onAdClick() {
                                    LogUtil.d(TAG, "onAdClicked");
                                    reportEvent("06");
                                    if (mListener != null) {
                                        mListener.onAdClick(mOurBlockId);
                                    }
                                }
                            });
                    ad.loadAd();
                }
            });
        }

    }

    @Override
    public void show(final Activity activity, String placementId, String ourBlockId) {
        LogUtil.i(TAG, "QYS show: " + ourBlockId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This needs ad to be already built. The 14 and 05 events and onAdShow follow
                // showAd directly, not an SDK callback, and statusCode becomes 3 in between.
                reportEvent("14");
                ad.showAd();
                statusCode = 3;
                reportEvent("05");
                if (mListener != null) {
                    mListener.onAdShow(mOurBlockId, "QYS");
                }
            }
        });

    }

    /**
     * A positive platformPriceLevel is appended to the DSP id, e.g. level 2 gives "QYS2" while
     * level 0 keeps "QYS". Events go out through reportInterstitial tagged with our block id from
     * preload.
     */
    private void reportEvent(String eventType) {
        String dspId = "QYS";
        if (platformPriceLevel > 0) {
            dspId = "QYS" + platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder().setEventType(eventType)
                .setDspId(dspId).setDspVersion("3.1.2").setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportInterstitial(builder);
    }

}

/*
 * Adapts one third-party banner SDK to the platform's banner interface, registered through
 * IChannel under key QYS, type Banner. load() works out the banner size from the load params. It
 * then switches to the UI thread, initialises the shared QYSController with the app key, builds a
 * BannerAdLoader from the comma-separated third block id and starts loading. The loader's listener
 * turns SDK callbacks into reportEvent codes and refreshLifeCycle states. show() draws into a
 * container only when getStatus() is 11, the value onAdSuccess passes to refreshLifeCycle, so load
 * and that callback must come first.
 */
package com.valretix.room_qys.platfom.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.ScreenUtil;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_qys.platfom.thirdparty.QYSController;
import com.calsator.libs.ad.BannerAdListener;
import com.calsator.libs.ad.BannerAdLoader;

@IChannel(key = "QYS", type = "Banner")
public class QYSBanner extends BaseBannerPlatform {
    private static final String TAG = "ValretixAds_QYSBanner";
    /**
     * Fallback size, used when there are no load params or when a requested width or height is
     * zero or negative.
     */
    private static final int DEFAULT_WIDTH = 320;
    private static final int DEFAULT_HEIGHT = 50;
    private int mBannerWidth;
    private int mBannerHeight;
    /**
     * Set false at each load and true once onAdReady fires; onAdError reads it to choose between
     * lifecycle states 14 and 12.
     */
    boolean isShow = false;
    /**
     * Stays null until load's UI-thread runnable builds it, and show calls showAd on it.
     */
    BannerAdLoader ad;

    public QYSBanner() {
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    @Override
    public void load(final Activity activity) {
        LogUtil.d(TAG, "load: " + getThirdBlockId());
        isShow = false;
        if (getLoadParams() != null) {
            // The accepted sizes are truncated by the int cast, so 320.9 becomes 320. Example:
            // width 400 on a 360-wide screen is clamped to 360, width 0 becomes 320 and height -5
            // becomes 50; height gets no screen clamp.
            mBannerWidth = (int) getLoadParams().getExpressViewAcceptedWidth();
            mBannerHeight = (int) getLoadParams().getExpressViewAcceptedHeight();
            if (mBannerWidth <= 0) {
                mBannerWidth = DEFAULT_WIDTH;
            } else {
                //检查传入的大小是否超过屏幕
                int screenWidth = ScreenUtil.getScreenWidth(activity);
                if (mBannerWidth > screenWidth) {
                    mBannerWidth = screenWidth;
                }
            }
            if (mBannerHeight <= 0) {
                mBannerHeight = DEFAULT_HEIGHT;
            }
        } else {
            //没有传入大小则使用默认值
            mBannerWidth = DEFAULT_WIDTH;
            mBannerHeight = DEFAULT_HEIGHT;
        }
        // The sizes are set on the calling thread before this runnable is posted, so the loader
        // below receives the values just computed.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QYSController.getInstance().init(activity, getThirdAppKey());
                reportEvent("03");
                refreshLifeCycle(10);
                // The third block id must hold at least two comma-separated parts, as in "a,b".
                // Only the first two go to the loader; with no comma, ids[1] throws
                // ArrayIndexOutOfBoundsException.
                String[] ids = getThirdBlockId().split(",");
                ad = new BannerAdLoader(activity, ids[0], ids[1], new BannerAdListener() {
                            @Override
                            public void onAdError(int code, String msg) {
                                LogUtil.d(TAG, "show error: error code is " + code + " , msg is " + msg);
                                // One error callback serves both stages: after onAdReady has set
                                // isShow the failure goes out as state 14, otherwise as 12. Code
                                // and message are joined by a space, e.g. "3 timeout".
                                if (isShow) {
                                    refreshLifeCycle(14, code+" "+msg);
                                } else {
                                    refreshLifeCycle(12, code+" "+msg);
                                }


                            }

                            @Override
                            public void onAdReady() {
                                LogUtil.d(TAG, "onShow  ");
                                isShow = true;
                                reportEvent("05");
                                refreshLifeCycle(13);
                            }

                            @Override
                            public void onAdClose() {
                                LogUtil.d(TAG, "onClosed: ");
                                reportEvent("07");
                                refreshLifeCycle(16);

                            }

                            @Override
                            public void onAdSuccess() {
                                LogUtil.d(TAG, "onAdSuccess: ");
                                reportEvent("04");
                                refreshLifeCycle(11);
                            }

                            @Override
                            public void onAdClick() {
                                LogUtil.d(TAG, "onClicked: ");
                                reportEvent("06");
                                reportClick();
                            }
                        }, !isShowCloseButton(),
                        mBannerWidth, mBannerHeight);
                ad.loadAd();
            }
        });
    }

    @Override
    public void show(final ViewGroup container, final Activity activity) {
        LogUtil.d(TAG, "show: " + getThirdBlockId());
        // Any other status logs a warning and reports state 14 with a message, leaving the
        // container untouched.
        if (getStatus() == 11) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reportEvent("14");
                    // Existing children are removed so the container holds only this banner once
                    // showAd adds it.
                    container.removeAllViews();
                    ad.showAd(container);
                }
            });

        } else {
            String errorMessage = "AD is no ready, but call show";
            LogUtil.w(TAG, errorMessage);
            refreshLifeCycle(14, errorMessage);
        }
    }



    @Override
    public String getDspName() {
        // Same DSP name that the interstitial and splash adapters put in their reports.
        return "QYS";
    }

    @Override
    public String getDspVersion() {
        return "3.1.2";
    }
}

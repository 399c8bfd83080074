/*
 * Loads and shows a banner through the Baidu AdView, moving one hidden holder container between
 * the activity's content view and the caller's container. load() checks the keys, reports 10 and
 * then, on the main thread, replaces any earlier AdView with a new one parked invisibly in the
 * holder. The SDK's onAdReady empties the holder and reports 11. show() accepts only status 11
 * with a live banner, moves the holder into the given container and sizes the banner to that
 * container's width. Volatile flags shared by these paths and the SDK callbacks limit 11 and 13 to
 * one report per load.
 */
package com.valretix.room_baidu.platform.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.AdSize;
import com.baidu.mobads.AdView;
import com.baidu.mobads.a_2;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.platform.banner.BAVContainer;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.platform.banner.ICloseListener;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * The banner data of Baidu
 */
@IChannel(key = {"Baidu"
},
        type = {"Banner",
        })
public class BaiduBanner extends BaseBannerPlatform {

    private static final String TAG = "ValretixAds_BaiduBanner";
    private AdView mBannerView;
    // Created on the first load and reused by every later one; each new AdView gets this same
    // instance.
    private a_2 mAdListener;
    // Holder for the banner; created lazily and replaced when load() sees a different activity.
    private BAVContainer mAdContainer;
    // Set back to true at the end of each load; whichever of show() or onAdShow first sees it true
    // reports 13 and clears it.
    private volatile boolean firstShowAd = true;

    // Lets onAdReady report 11 once per load; set again at the start of each load's main-thread
    // work.
    private volatile boolean inPreloadProcess = true;
    // Only while this is true (and 13 is not yet reported for this load) does onAdShow report 13;
    // it is cleared on failure, close and show errors.
    private volatile boolean inShowingProcess = false;
    // load and show post their view work here, so they can be called from any thread, and that
    // work runs after the call returns.
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    // Weak, so the activity of the last load can be collected; a cleared reference compares
    // unequal to the next activity and forces a new holder.
    private WeakReference<Activity> curActivity;

    /**
     * @return SDK是否存在于项目中
     */
    @Override
    public boolean isSDKIncluded() {
        // Checks for the SDK against the application context, not an activity.
        return BaiDuSDKController.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    /**
     * 加载广告前的准备工作。也可以在这里把第三方的SDK初始化。
     */
    @Override
    public void load(@NonNull final Activity activity) {
        // TextUtils.isEmpty treats null as empty, so a missing key or block id ends the load with
        // 12 before any listener or view is made.
        if (TextUtils.isEmpty(getThirdAppKey())//appKey
                || TextUtils.isEmpty(getThirdBlockId())) { //ThirdPartyAdId
            // 参数缺失
            String errMsg = "NullParams : [appKey=" + getThirdAppKey() + ""
                    + "thirdBlockId=" + getThirdBlockId() + "]";
            LogUtil.w(errMsg);
            refreshLifeCycle(12,errMsg);
            return;
        }

        if(mAdListener==null) {
            mAdListener = new a_2() {
                @Override
                public void onAdReady(AdView adView) {
                    LogUtil.d(TAG, "Load ad success.");

                    try {
                        // Detaches the freshly loaded banner from the hidden holder so show() can
                        // re-add it with its own size; a failure here is only logged, and 11 is
                        // still reported.
                        mAdContainer.removeAllViews();

                    } catch (Throwable th) {
                        LogUtil.e(TAG, "Failed to remove BannerView form activity root view.");
                    }


                    // Only the first ready event after a load reports 11, the status show()
                    // requires.
                    if (inPreloadProcess) {
                        inPreloadProcess = false;
                        refreshLifeCycle(11);
                    }
                }

                @Override
                public void onAdShow(JSONObject jsonObject) {
                    // 广告成功展示
                    LogUtil.d(TAG, "The ad on show.");

                    LogUtil.e(TAG, "BaiduBannerView width: " + mBannerView.getWidth() + ", height: " + mBannerView.getHeight());

                    // Reports 13 here only after show() has run and has not already reported it.
                    if (inShowingProcess && firstShowAd) {
                        LogUtil.d(TAG, "Display ad success.");
                        firstShowAd = false;
                        refreshLifeCycle(13);
                    }

                }

                @Override
                public void onAdClick(JSONObject jsonObject) {
                    // 广告点击
                    LogUtil.d(TAG, "The ad clicked.");
                    reportClick();
                }

                @Override
                public void onAdFailed(String msg) {
                    // 广告失败
                    LogUtil.d(TAG, "Load ad failure: " + msg);
                    // Clearing inShowingProcess stops a later onAdShow from reporting 13 after a
                    // failure.
                    inShowingProcess = false;
                    refreshLifeCycle(12);
                }

                @Override
                public void onAdSwitch() {
                    LogUtil.d(TAG, "The ads success switch.");
                }

                @Override
                public void onAdClose(JSONObject jsonObject) {
                    // 广告关闭
                    LogUtil.d(TAG, "The ad closed.");
                    closeBannerAd();
                }

            };
        }

        // 10 goes out synchronously, before the posted view work below runs.
        refreshLifeCycle(10);

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                BaiDuSDKController.getInstance().init(activity, getThirdAppKey());
                inPreloadProcess = true;
                // A refresh replaces the last banner, which is released first.
                if (mBannerView != null) {
                    mAdContainer.removeView(mBannerView);
                    mBannerView.destroy();
                }
                // The listener is set right after creation so the SDK has somewhere to deliver its
                // load events.
                mBannerView= new AdView(activity, AdSize.Banner, getThirdBlockId());
                mBannerView.setListener(mAdListener);

                if (mAdContainer ==null) {
                    mAdContainer = new BAVContainer(activity);
                }

                // On the first load, remembers the activity and attaches the holder to its content
                // view.
                if(curActivity==null){
                    curActivity = new WeakReference<>(activity);
                    ViewGroup decorView = activity.findViewById(android.R.id.content);
                    decorView.addView(mAdContainer);
                }
                // A load from another activity, or after the old one was collected, gets a new
                // holder attached to the new activity's content view.
                if(curActivity!=null&&curActivity.get()!=activity){
                    mAdContainer = new BAVContainer(activity);
                    curActivity = new WeakReference<>(activity);
                    ViewGroup decorView = activity.findViewById(android.R.id.content);
                    decorView.addView(mAdContainer);
                }

                mAdContainer.setOnCloseListener(new ICloseListener() {
                    @Override
                    public void onClosed() {
                        LogUtil.d(TAG, "The ad closed container close.");
                        closeBannerAd();

                    }
                });
                // The close-button setting is read again on every load.
                mAdContainer.setShowCloseBtn(isShowCloseButton());
                // Invisible, so the banner can load inside the activity without being seen before
                // show().
                mAdContainer.setVisibility(View.INVISIBLE);
                mAdContainer.addView(mBannerView);
                // Opens the once-per-load window for reporting 13.
                firstShowAd = true;
            }
        });
    }

    /**
     * 从容器中移除视图,可以在这里销毁SDK的广告资源
     */
    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "The ad closed detach from window ");
        // Shares teardown with the SDK close event and the holder's close button.
        closeBannerAd();

    }

    @Override
    public String getDspName() {
        return "Baidu";
    }

    @Override
    public String getDspVersion() {
        return "5.85";
    }

    private void closeBannerAd() {

        inShowingProcess = false;
        // Nulling the banner makes any later show() fail its readiness check until a new load; 16
        // is reported even when there was no banner.
        if (mBannerView != null) {
            mAdContainer.removeView(mBannerView);
            mBannerView.destroy();
            mBannerView = null;
        }
        refreshLifeCycle(16);
    }

    /**
     * 展示广告
     */
    @Override
    public void show(@NonNull final ViewGroup container, @NonNull final Activity activity) {

        // 检测广告状态，如果广告未准备好，是不应该进行广告展示的
        if (getStatus() != 11 || mBannerView == null) {
            // Reached when the status is not the one set by onAdReady (11) or the banner was
            // closed; 14 is reported synchronously and nothing is posted.
            LogUtil.w(TAG, "AD is no ready, but call show()");
            refreshLifeCycle(14,"AD is no ready, but call show()");
            return;
        }

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.d(TAG, "call baiduBanner to show ");
                    // Clears the holder in case the banner is still attached, so the banner can be
                    // re-added with new layout params.
                    mAdContainer.removeAllViews();

                    // A view can have only one parent, and addView throws IllegalStateException
                    // otherwise, so the holder first leaves the activity content view or an
                    // earlier container.
                    if(mAdContainer.getParent()!=null){
                        ((ViewGroup)mAdContainer.getParent()).removeView(mAdContainer);
                    }
                    container.setVisibility(View.VISIBLE);
                    container.removeAllViews();
                    container.addView(mAdContainer,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    // The container's current width; it is 0 if the container has not been laid
                    // out yet, and the banner is then 0 by 0.
                    final int adWidth = container.getWidth();
                    final int adHeight = getBannerHeight(adWidth);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(adWidth, adHeight);
                    layoutParams.gravity = Gravity.CENTER;
                    mAdContainer.addView(mBannerView,layoutParams);
                    mBannerView.setVisibility(View.VISIBLE);
                    mAdContainer.setVisibility(View.VISIBLE);
                    // From here on, onAdShow may report 13 if the block below does not.
                    inShowingProcess = true;
                    // A string event, separate from the lifecycle code 14 that is used for show
                    // errors.
                    reportEvent("14");
                    if (firstShowAd) {
                        LogUtil.d(TAG, "First display of baidu banner ads.");
                        firstShowAd = false;
                        refreshLifeCycle(13);
                    }

                } catch (Throwable th) {
                    th.printStackTrace();
                    // Any failure in the view work closes the showing window and reports 14 with a
                    // fixed message.
                    inShowingProcess = false;
                    refreshLifeCycle(14,"Internal error!");
                }
            }

        });

    }

    // The height is 3/20 of the width, using integer division: 1080 gives 3240 / 20 = 162, and 0
    // gives 0.
    private int getBannerHeight(int width) {
        return width * 3 / 20;
    }


}

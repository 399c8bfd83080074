/*
 * Bridges the Uniplay banner SDK into the platform's banner lifecycle. load() checks the keys and
 * reports the request. It then builds, on the main thread, an AdView inside an invisible
 * BAVContainer attached to the activity's content view. The SDK's first onAdShow ends that hidden
 * preload, detaches the container and sets status 11. show() accepts only that status, moves the
 * container into the caller's view, and empties it through closeBannerAd() once the container
 * leaves the window. The shared preloadCompleted flag decides whether an onAdShow belongs to the
 * preload or is a real impression.
 */
package com.valretix.room_uniplay.platform.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.platform.banner.BAVContainer;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.platform.banner.IWindowStatusListener;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_uniplay.platform.thirdparty.UniplayAdHolder;
import com.uniplay.adsdk.AdBannerListener;
import com.uniplay.adsdk.AdView;

import java.util.concurrent.TimeUnit;

@IChannel(key = "Uniplay", type = "Banner")
public class UniplayBanner extends BaseBannerPlatform {
    private static final String TAG = "ValretixAds_UniplayBanner";

    private volatile boolean firstShowAd = true;
    private volatile boolean inPreloadProcess = true;
    private volatile boolean inShowingProcess = false;
    /**
     * Set to false at the start of each load's posted runnable and to true by the first onAdShow;
     * volatile so a write on one thread is seen by callbacks running on another.
     */
    private volatile boolean preloadCompleted = false;

    /**
     * Bound to the main looper, so view creation and attachment in load() and show() run on the UI
     * thread whichever thread calls them.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AdView mBannerView;
    private BAVContainer mAdContainer;
    private AdBannerListener mAdListener;

    @Override
    protected int getRealInterval() {
        // Converts the configured interval from milliseconds to whole seconds, truncating, then
        // clamps it to 5..120. For example, 3000 ms gives 3 and becomes 5, 30500 ms gives 30, and
        // 600000 ms gives 600 and becomes 120. load() passes the result to the AdView as its
        // refresh interval.
        int realInterval = (int) TimeUnit.MILLISECONDS.toSeconds(getExtraParams().getInterval());
        if (realInterval < 5) {
            realInterval = 5;
        } else if (realInterval > 120) {
            realInterval = 120;
        }
        return realInterval;
    }

    @Override
    public boolean isSDKIncluded() {
        return UniplayAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    @Override
    public String getDspName() {
        return "Uniplay";
    }

    @Override
    public String getDspVersion() {
        return "6.1.9";
    }

    @Override
    public void load(@NonNull final Activity activity) {
        // Both the app key and the block id are required; if either is empty, lifecycle 12 is
        // reported with the message and no view is built.
        if (TextUtils.isEmpty(getThirdAppKey()) || TextUtils.isEmpty(getThirdBlockId())) {
            String logFail = "NullParams : [appKey=" + getThirdAppKey()
                    + "thirdBlockId=" + getThirdBlockId() + "]";
            LogUtil.w(logFail);
            refreshLifeCycle(12, logFail);
            return;
        }

        // The listener is created once per instance and reused by later loads. It reads
        // mAdContainer and preloadCompleted when a callback fires, so it acts on the newest
        // container. It keeps the activity from the first load, and onAdShow looks up the root
        // view there.
        if (mAdListener == null) {
            mAdListener = new AdBannerListener() {

                @Override
                public void onAdClick() {
                    reportEvent("06");
                    reportClick();
                }

                @Override
                public void onAdError(String error) {
                    LogUtil.d(TAG, "Load ad failure: " + error);
                    // A failed hidden preload takes its container off the activity's root view.
                    if (!preloadCompleted && mAdContainer != null && mAdContainer.getParent() != null) {
                        ((ViewGroup) mAdContainer.getParent()).removeView(mAdContainer);
                    }
                    refreshLifeCycle(12);
                }

                @Override
                public void onAdShow(Object o) {
                    // The first onAdShow of a load only ends the hidden preload, so it marks the ad
                    // loaded (11) and detaches the container; every later call is a real impression
                    // reported with 13.
                    if (!preloadCompleted) {
                        preloadCompleted = true;

                        try {
                            ViewGroup activityRootView = (ViewGroup) activity.findViewById(android.R.id.content);
                            activityRootView.removeView(mAdContainer);
                        } catch (Throwable e) {
                            LogUtil.e(TAG, "Failed to remove BannerView form activity root view.");
                        }
                        refreshLifeCycle(11);
                        reportEvent("04");
                    } else {
                        // Only impressions after the preload log the container size, which shows
                        // the size it has in the caller's layout.
                        LogUtil.i(TAG, "BannerContainer Width : " + mAdContainer.getWidth());
                        LogUtil.i(TAG, "BannerContainer Height : " + mAdContainer.getHeight());
                        LogUtil.d(TAG, "Load ad success.");
                        reportEvent("05");
                        refreshLifeCycle(13);
                    }

                }
            };
        }

        // Report the preload request
        reportEvent("03");
        // These reports happen at once, before the posted runnable, so the status changes before
        // any view exists.
        refreshLifeCycle(10);

        // Create the BannerView object on the main thread
        mMainHandler.post(new Runnable() {

            @Override
            public void run() {
                // Each load ends in its own hidden preload.
                preloadCompleted = false;
                // Each load replaces mBannerView and mAdContainer. The listener's callbacks then
                // work on the new pair.
                mBannerView = new AdView(activity, 4, getThirdAppKey());
                mBannerView.setAdListener(mAdListener);
                mBannerView.setCLoseBtnBig();
                mBannerView.setRefreshInterval(getRealInterval());

                mAdContainer = new BAVContainer(activity);
                // The container stays invisible yet is added to the root view below, so it is in
                // the window during the preload without being seen.
                mAdContainer.setVisibility(View.INVISIBLE);
                mAdContainer.addView(mBannerView);

                // The hidden container is attached to the activity's root view while loading.
                ViewGroup activityRootView = (ViewGroup) activity.findViewById(android.R.id.content);
                activityRootView.addView(mAdContainer);
            }
        });

    }

    /**
     * Runs when the shown container detaches from its window. It clears the container and reports
     * lifecycle 16 only while a banner view is held. It reports event 07 every time. Nulling
     * mBannerView means a second detach skips the removal and lifecycle 16.
     */
    private void closeBannerAd() {
        if (null != mBannerView) {
            mAdContainer.removeAllViews();
            refreshLifeCycle(16);
        }
        reportEvent("07");

        mBannerView = null;
    }

    @Override
    public void show(@NonNull final ViewGroup container, @NonNull final Activity activity) {
        // Status 11 is set only by the preload's onAdShow. Calling show() before that, or before
        // load() has built a container, reports 14 and returns.
        if (getStatus() != 11 || null == mAdContainer) {
            LogUtil.w(TAG, "AD is no ready, but call show()");
            refreshLifeCycle(14, "AD is no ready, but call show()");
            return;
        }

        mMainHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // A View can have only one parent, and addView throws IllegalStateException
                    // otherwise. The container is therefore removed from wherever it still sits
                    // before it is added to the caller's view.
                    if (null != mAdContainer && null != mAdContainer.getParent()) {
                        ((ViewGroup) mAdContainer.getParent()).removeView(mAdContainer);
                    }
                } catch (Throwable e) {
                    // Ignore.
                }
                // Calculate the layout params.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                mAdContainer.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);
                // Clearing the caller's view first leaves the banner container as its only child.
                container.removeAllViews();
                container.addView(mAdContainer, params);
                // Detaching from the window, for example when the caller's layout is torn down,
                // ends the banner through closeBannerAd().
                mAdContainer.setWindowStatusListener(new IWindowStatusListener() {

                    @Override
                    public void onAttachToWindow() {
                        LogUtil.i(TAG, "The banner ad view is attached to window.");
                    }

                    @Override
                    public void onDetachFromWindow() {
                        LogUtil.i(TAG, "The banner ad view is detached from window: " + mBannerView);
                        closeBannerAd();
                    }

                    @Override
                    public void onWindowFocusChanged(boolean hasFocus) {
                        //Not used.
                    }
                });
                // Event 14 marks the placement only. The impression itself is reported later by
                // onAdShow with 13.
                reportEvent("14");
            }
        });

    }

}

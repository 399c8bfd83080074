/*
 * Adapts the XinYi banner SDK to BaseBannerPlatform. load() makes no ad request: on the UI thread
 * it initialises the SDK controller, sizes the banner from the screen width and moves the
 * lifecycle to 11. show() accepts only status 11; it drops the previous container and SDK view,
 * builds a new view with a fresh listener, starts the SDK load for the third-party block id and
 * adds the container to the caller's group. The inner listener turns SDK callbacks into report
 * events and lifecycle codes: 12 for load or video errors, 13 for an impression, 16 for a close.
 */
package com.valretix.room_xinyi.platform.banner;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.ScreenUtil;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_xinyi.platform.thirdparty.XinYiSDKController;
import com.xy.sdk.AdListener;
import com.xy.sdk.AdSize2;
import com.xy.sdk.View;
import com.xy.sdk.VideoController;
import com.xy.sdk.VideoListener;

import java.lang.ref.WeakReference;

@IChannel(key = "XinYi", type = "Banner")
public class XinYiBanner extends BaseBannerPlatform {

    private static final String TAG = "ValretixAds_XinYiBanner";
    private WeakReference<Activity> mActivity;
    private View mView = null;
    private RelativeLayout container = null;
    private View lastContainer = null;
    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 100;
    /**
     * Set inside load()'s runnable just before status 11, so the status guard in show() ensures
     * they are filled in before use.
     */
    private int mBannerWidth, mBannerHeight;

    @Override
    public void load(@NonNull final Activity activity) {
        LogUtil.d(TAG, "load: " + getThirdBlockId());
        // A null activity fails here too, although the message names only the block id; code 12 is
        // also what onFailedToLoad and onVideoError send.
        if (TextUtils.isEmpty(getThirdBlockId()) || activity == null) {
            String msg = "NullParams : [thirdBlockId=" + getThirdBlockId() + "]";
            LogUtil.w(msg);
            refreshLifeCycle(12, msg);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The controller is initialised again on every load.
                XinYiSDKController.getInstance(activity.getApplicationContext()).init();
                reportEvent("03");
                refreshLifeCycle(10);
                Context mContext = activity.getApplicationContext();
                mBannerWidth = ScreenUtil.getScreenWidth(mContext);
                // Uses the same 6.4:1 ratio as 640x100; a 1080 px wide screen gives 1080 / 6.4 =
                // 168.75, truncated to 168.
                mBannerHeight = (int) (mBannerWidth / 6.4f);
                // Event 04 and status 11 follow straight after sizing, with no SDK request; the
                // real fetch happens in show().
                reportEvent("04");
                refreshLifeCycle(11);
            }
        });
    }

    @Override
    public void show(@NonNull final ViewGroup viewGroup, @NonNull final Activity activity) {
        LogUtil.d(TAG, "show: " + getThirdBlockId());
        // Any status other than 11 ends with lifecycle 14 and no view work.
        if (getStatus() != 11) {
            LogUtil.w(TAG, "AD is no ready, but call show");
            refreshLifeCycle(14, "AD is no ready, but call show");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reportEvent("14");
                // A new banner replaces the last one shown.
                removeContainer();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mBannerWidth, mBannerHeight);
                container = new RelativeLayout(activity);
                container.setLayoutParams(params);
                // The old SDK view is destroyed before a new one is made, so only one is live at a
                // time.
                if (null != mView) {
                    mView.destroy();
                    mView = null;
                }
                mView = new View(activity);
                // A new listener is made on every show and registered both as the ad listener and
                // as the video listener.
                mProxyListener = new BannerEventListener();
                mView.setListener(mProxyListener);
                mView.setSize(new AdSize2(mBannerWidth, mBannerHeight));
                mView.getVideoController().setVideoListener(mProxyListener);
                container.addView(mView, mBannerWidth, mBannerHeight);

                // The load starts while the container already holds the view, and the container is
                // attached to viewGroup right after.
                mView.load(getThirdBlockId());
                viewGroup.addView(container);
            }
        });
    }

    /**
     * Only detaches the container from its parent; it does nothing when the container is null or
     * not attached, and the field keeps its reference.
     */
    private void removeContainer() {
        if (container != null && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }

    /**
     * Always returns true; no check for the SDK classes is made.
     */
    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    @Override
    public String getDspName() {
        return "XinYi";
    }

    @Override
    public String getDspVersion() {
        return "2.2.0";
    }

    BannerEventListener mProxyListener;

    /**
     * Receives both ad and video events for the view built in show(); only the click, close, load
     * failure, impression and video error callbacks change reports or lifecycle.
     */
    private class BannerEventListener implements AdListener, VideoListener {

        BannerEventListener() {
        }

        /**
         * This method is called when ad receive a click.
         */
        @Override
        public void onClicked() {
            LogUtil.d(TAG, "onClicked: ");
            reportEvent("06");
            // The platform click report follows the numbered event 06.
            reportClick();
        }

        /**
         * This method is called when ad view is clicking closed
         */
        @Override
        public void onClosed() {
            LogUtil.d(TAG, "onClosed: ");
            reportEvent("07");
            // Only the container is detached here; the SDK view stays in mView until the next
            // show() destroys it.
            removeContainer();
            refreshLifeCycle(16);
        }

        /**
         * This will be called when requesting ad fail.
         *
         * @param e Information about why a Ad request failed.
         */
        @Override
        public void onFailedToLoad(final Exception e) {
            // The exception's message is passed as the failure reason.
            LogUtil.w(TAG, "onError" + e.getMessage());
            refreshLifeCycle(12, e.getMessage());
        }

        /**
         * This method is called when ad view is displayed,such as getting impression.
         */
        @Override
        public void onImpressionFinished() {
            LogUtil.d(TAG, "onImpressionFinished: ");
            reportEvent("05");
            // The impression callback, not onLoaded, is what moves the lifecycle to 13.
            refreshLifeCycle(13);
        }

        /**
         * This will be called when fail to track impression.
         *
         * @param errorCode 错误码
         * @param detail    为errorCode对应的详细描述
         */
        @Override
        public void onImpressionReceivedError(int errorCode, String detail) {
            LogUtil.d(TAG, "onImpressionReceivedError: ");
        }

        @Override
        public void onImpressionFailed() {

        }

        /**
         * This method is called when left an application.
         */
        @Override
        public void onLeftApplication() {
            LogUtil.d(TAG, "onLeftApplication: ");
        }

        /**
         * This method is called when the ad view is loading success.
         */
        @Override
        public void onLoaded() {
            LogUtil.d(TAG, "onLoaded: ");
        }

        /**
         * This method is called when the ad view opens
         */
        @Override
        public void onOpened() {
            LogUtil.d(TAG, "onOpened: ");
        }

        /**
         * This method is called when get the Render information.
         */
        @Override
        public void onRendered() {
            LogUtil.d(TAG, "onRendered: ");
        }

        /**
         * This will be called when start the video view.
         *
         * @param videoMetadata Video data information
         */
        @Override
        public void onVideoLoad(VideoController.VideoMetadata videoMetadata) {
            LogUtil.d(TAG, "onVideoLoad: ");
        }

        @Override
        public void onVideoPlay() {
            LogUtil.d(TAG, "onVideoPlay: ");
        }

        @Override
        public void onVideoPause() {

        }

        @Override
        public void onVideoVolumeChange(double currentVolume, boolean isMuted) {

        }

        @Override
        public void onVideoStart() {
            LogUtil.d(TAG, "onVideoStart: ");
        }

        @Override
        public void onVideoEnd() {
            LogUtil.d(TAG, "onVideoEnd: ");
        }

        @Override
        public void onVideoBreak() {

        }

        @Override
        public void onVideoTimeUpdate(double currentTime, double duration) {

        }

        /**
         * This will be called when video play error
         */
        @Override
        public void onVideoError() {
            LogUtil.d(TAG, "onVideoError: ");
            // A playback error uses the same code 12 as a failed load.
            refreshLifeCycle(12, "unknown error when play video ad");
        }
    }

}

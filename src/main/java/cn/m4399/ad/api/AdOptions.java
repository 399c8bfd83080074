/*
 * Runtime switches for the ad SDK, set through chained setters and read by getters. Video
 * preloading is delegated to a policy that is checked with a Context each time it is asked.
 */
package cn.m4399.ad.api;

import android.content.Context;

/**
 * Advert options control the run-time properties of its sdk.
 */
public final class AdOptions {

    /**
     * Debug output and status bar are off by default, videos preload on Wi-Fi only, and network
     * warnings are shown.
     */
    private boolean debuggable;
    private boolean showStatusBar;
    private VideoAdPreloadPolicy videoPreloadPolicy = VideoAdPreloadPolicy.WifiOnly;
    private boolean showNetworkWarning = true;

    public AdOptions debuggable(boolean debug) {
        this.debuggable = debug;
        return this;
    }

    public AdOptions ifShowNetworkWarning(boolean ifShowNetworkWarning) {
        this.showNetworkWarning = ifShowNetworkWarning;
        return this;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public boolean isShowNetworkWaring() {
        return showNetworkWarning;
    }

    public boolean isShowStatusBar() {
        return showStatusBar;
    }

    /**
     * Not cached: the policy is evaluated on each call, so the result can change with the current
     * network.
     */
    public boolean isVideoAdPreloadable(Context context) {
        return videoPreloadPolicy.preloadable(context);
    }

    @Override
    public String toString() {
        return "AdOptions{"
                + "mDebuggable=" + debuggable
                + ", mShowStatusBar=" + showStatusBar
                + ", mVideoAdPreloadPolicy=" + videoPreloadPolicy
                + ", mShowNetworkWaring=" + showNetworkWarning
                + '}';
    }

    /**
     * Passing null as a policy would make isVideoAdPreloadable throw NullPointerException.
     */
    public AdOptions withStatusBar(boolean showStatusBar) {
        this.showStatusBar = showStatusBar;
        return this;
    }

    public AdOptions withVideoAdPreloadPolicy(VideoAdPreloadPolicy videoPreloadPolicy) {
        this.videoPreloadPolicy = videoPreloadPolicy;
        return this;
    }
}

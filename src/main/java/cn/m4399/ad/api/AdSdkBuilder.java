/*
 * Collects the context, media, request, options, downloader and video-end callback name for SDK
 * setup. The getters for media, request and options create defaults on first use, so they never
 * return null. initialize passes this builder to the AdSdk singleton, so every with… call must
 * come before it.
 */
package cn.m4399.ad.api;

import android.content.Context;

import cn.m4399.ad.core.AdSdk;
import cn.m4399.ad.download.Downloader;

/**
 * Builder holding the settings the ad SDK is initialized with.
 */
public final class AdSdkBuilder {

    /**
     * The only field fixed at construction; all other settings can be replaced until initialize.
     */
    private final Context appContext;
    private AdRequest request;
    private AdMedia media;
    private Downloader downloader;
    private AdOptions options;

    private String videoEndCallback = "";

    public AdSdkBuilder(Context context) {
        this.appContext = context;
    }

    public AdMedia getAdMedia() {
        // Also replaces a null set through withMedia with a default instance; the same holds for
        // request and options.
        if (media == null) {
            media = new AdMedia();
        }
        return media;
    }

    public AdRequest getAdRequest() {
        if (request == null) {
            request = new AdRequest();
        }
        return request;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * Unlike the other getters, this returns null when no downloader was set.
     */
    public Downloader getDownloader() {
        return downloader;
    }

    public AdOptions getOptions() {
        if (options == null) {
            options = new AdOptions();
        }
        return options;
    }

    public String getVideoEndCallback() {
        return videoEndCallback;
    }

    /**
     * Initialize the advert for serving ads.
     */
    public void initialize() {
        // The SDK receives the builder itself, so later changes to the builder's objects may still
        // be seen by the SDK.
        AdSdk.getInstance().init(this);
    }

    public AdSdkBuilder withDownloader(Downloader downloader) {
        this.downloader = downloader;
        return this;
    }

    public AdSdkBuilder withMedia(AdMedia media) {
        this.media = media;
        return this;
    }

    public AdSdkBuilder withOptions(AdOptions options) {
        this.options = options;
        return this;
    }

    public AdSdkBuilder withRequest(AdRequest request) {
        this.request = request;
        return this;
    }

    /**
     * The callback function's name processing video's end events.
     */
    public AdSdkBuilder withVideoEndCallback(String methodName) {
        this.videoEndCallback = methodName;
        return this;
    }
}

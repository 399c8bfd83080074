/*
 * Holds the ad SDK's process-wide configuration and state in one lazily created singleton. init
 * copies the builder's settings, sets up the shared context and validates the host app. It then
 * loads the provider, optionally preloads video ads, registers an install receiver and runs
 * startup reporting. A repeated call after success only re-applies the settings. Other classes
 * read media, options, downloader, listener and the current ad through its getters, and cleanUp
 * drops preloaded content and the downloader.
 */
package cn.m4399.ad.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.api.AdMedia;
import cn.m4399.ad.api.AdOptions;
import cn.m4399.ad.api.AdRequest;
import cn.m4399.ad.api.AdSdkBuilder;
import cn.m4399.ad.download.Downloader;
import cn.m4399.ad.model.action.ApkDownloader;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.ad.model.material.AdPreloader;
import cn.m4399.ad.model.material.VideoPreloadCache;
import cn.m4399.ad.model.provider.ProviderLoader;
import cn.m4399.ad.model.track.ApkInstallationReceiver;
import cn.m4399.ad.stats.startup.StartupWorker;
import cn.m4399.support.ContextHolder;
import cn.m4399.support.Logger;

import java.io.File;

public class AdSdk {
    private String videoEndCallback;
    private Downloader downloader;
    private AdListener adListener;
    @Nullable
    private AdMedia media;
    @Nullable
    private AdOptions options;
    private AdRequest adRequest;
    private ProviderLoader provider;
    private CurrentAd currentAd;
    private boolean adShown;

    /**
     * Snapshot of the ad being shown; the fields are public and mutable so setCurrentMaterial can
     * swap the material in place.
     */
    public static final class CurrentAd {
        public AdArchetype archetype;
        public boolean rewardable;
        public AdMaterial material;

        CurrentAd(AdMaterial material, AdArchetype archetype,
                  boolean rewardable) {
            this.material = material;
            this.archetype = archetype;
            this.rewardable = rewardable;
        }
    }

    /**
     * Holder idiom: the instance is created when getInstance first loads this nested class, and
     * class initialization gives thread-safe one-time construction.
     */
    private static final class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final AdSdk instance = new AdSdk();
    }

    private AdSdk() { }

    /**
     * Set up by {@link AdSdkBuilder}.
     *
     * @param builder {@link AdSdkBuilder}
     */
    public void init(AdSdkBuilder builder) {
        // Once options, media and the shared context are all set, init only refreshes the
        // configuration and skips every other setup step.
        if (isInitialized()) {
            applyConfig(builder);
            return;
        }

        applyConfig(builder);

        // ContextHolder must be set up before the later steps, since the preload check and
        // isInitialized read its context; the cache directory is a subfolder of the app cache.
        ContextHolder.init(new ContextHolder.Options.Builder(builder.getAppContext())
                .appKey(media.getKey()).debuggable(options.isDebuggable())
                .cacheDir(getAdMobCacheDir(builder.getAppContext())).tag("AdMob")
                .build());

        // Validate the host app's configuration.
        try {
            // Throws ExceptionInInitializerError when the context, app key, file provider or
            // install permission check fails, and the caller receives that error after media is
            // cleared.
            MobileAdsInitializer.initialize(builder.getAppContext(), media,
                                            options.isDebuggable());
        } catch (ExceptionInInitializerError e) {
            // Not initialized: a later init validates again.
            media = null;
            throw e;
        }

        provider = new ProviderLoader();
        provider.load(builder.getAppContext());

        // Video preloading runs only when the options allow it for the current context.
        if (options.isVideoAdPreloadable(ContextHolder.getContext())) {
            AdPreloader.preloadFromProvider(media.getKey(),
                                            builder.getAdRequest());
        }

        registerInstallReceiver(builder.getAppContext());

        new cn.m4399.ad.stats.startup.StartupReporter().run();

        new StartupWorker().run();

        Logger.info("After AdMob inited: %s, %s, %s, use external downloader? %s",
                 getVersion(), media, options, downloader != null);
    }

    /**
     * Registers a receiver for package-added broadcasts.
     */
    private void registerInstallReceiver(Context context) {
        ApkInstallationReceiver receiver = new ApkInstallationReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // The package scheme is needed for package-added broadcasts, whose data is a package URI,
        // to match this filter.
        filter.addDataScheme("package");
        context.registerReceiver(receiver, filter);
    }

    private void applyConfig(@NonNull AdSdkBuilder builder) {
        this.media = builder.getAdMedia();
        this.options = builder.getOptions();
        this.downloader = builder.getDownloader();
        this.adRequest = builder.getAdRequest();
        this.videoEndCallback = builder.getVideoEndCallback();
    }

    @NonNull
    public static AdSdk getInstance() {
        return InstanceHolder.instance;
    }

    // Business configurations.
    @Nullable
    public AdMedia getAdMedia() {
        return media;
    }

    public CurrentAd getCurrentAd() {
        return currentAd;
    }

    public AdRequest getAdRequest() {
        // Created lazily, so callers always get a non-null request even when the builder supplied
        // none.
        if (adRequest == null) {
            adRequest = new AdRequest();
        }
        return adRequest;
    }

    public String getDownloadDir() {
        return ContextHolder.getContext().getCacheDir().getAbsolutePath()
                       + File.separator + "download";
    }

    @Nullable
    public Downloader getDownloader() {
        return downloader;
    }

    @NonNull
    public String getPkgName() {
        return media.getPkgName();
    }

    public String getProviderName() {
        // Returns an empty string until init has loaded the provider.
        return (provider == null) ? "" : provider.getName();
    }

    @Nullable
    public String getVideoEndCallback() {
        return videoEndCallback;
    }

    public boolean isShowNetworkWarning() {
        return options != null && options.isShowNetworkWaring();
    }

    public boolean isInitialized() {
        return options != null && media != null && ContextHolder.getContext() != null;
    }

    public boolean isAdShown() {
        return adShown;
    }

    public boolean isStatusBarShown() {
        return options.isShowStatusBar();
    }

    public boolean isVideoPreloadable() {
        return options != null
                       && options.isVideoAdPreloadable(ContextHolder.getContext());
    }

    public void clearCurrentAd() {
        this.currentAd = null;
    }

    public boolean isDebuggable() {
        return options != null && options.isDebuggable();
    }

    public AdListener getAdListener() {
        return adListener;
    }

    private String getAdMobCacheDir(Context context) {
        return "" + context.getCacheDir().getAbsolutePath() + File.separator + "AdMob";
    }

    public void setDownloader(@NonNull Downloader downloader) {
        this.downloader = downloader;
    }

    // listen to ad loaded or error.
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // States.

    public void cleanUp() {
        // Clears the static preload caches and pending APK URLs, then drops the downloader so
        // getDownloader returns null until one is set again.
        Logger.debug("Clean or preload ad and source");
        AdPreloader.clear();
        VideoPreloadCache.clear();
        ApkDownloader.clearPendingUrls();
        this.downloader = null;
    }

    public void setVideoEndCallback(String videoEndCallback) {
        // A null argument is ignored and the previous callback is kept.
        if (videoEndCallback != null) {
            this.videoEndCallback = videoEndCallback;
        }
    }

    public void createCurrentAd(AdMaterial material, AdArchetype archetype, boolean rewardable) {
        this.currentAd = new CurrentAd(material, archetype, rewardable);
    }

    public void setCurrentMaterial(AdMaterial material) {
        // createCurrentAd must have been called first; this replaces only the material of the
        // existing snapshot.
        this.currentAd.material = material;
    }

    public void setAdStatus(int code) {
        // Only codes 0 and 6 count as shown; any other code, for example 3, sets the flag to
        // false.
        this.adShown = code == 0 || code == 6;
    }

    public static String getVersion() {
        return "1.4.5+69";
    }

}

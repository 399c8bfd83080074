package cn.m4399.ad.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import cn.m4399.ad.R;
import cn.m4399.ad.advert.abs.AbsRewardedVideoAd;
import cn.m4399.support.ActivityUtils;

import java.util.LinkedList;
import java.util.Queue;

/**
 * {@link VideoAdSingleton} preloads the video before show jobs, an easy way to use video ad.
 */
public final class VideoAdSingleton {
    @SuppressLint("StaticFieldLeak")
    private static final class Holder {
        private static final VideoAdSingleton INSTANCE = new VideoAdSingleton();
    }

    public static VideoAdSingleton getInstance() {
        return Holder.INSTANCE;
    }

    private AdLoader loader;
    private VideoAdSingleton() {
    }

    private final Queue<AdDisplay> adQueue = new LinkedList<>();
    private Context appContext;

    private AdDisplay currentAd;
    private AdLoader.Listener loaderListener;
    private boolean prepared;

    /**
     * Clean everything from activities.
     */
    public void clean() {
        if (loader != null) {
            loader.stop();
            loader = null;
        }
        currentAd = null;
        loaderListener = null;
        prepared = false;
        adQueue.clear();
    }

    /**
     * Initialize a singleton for video ads.
     *
     * @param prototype Specify the video-type prototype for the singleton.
     * @param listener A listener that execute after ad is loaded or error occurred when loading it.
     */
    public void initialize(AbsRewardedVideoAd.Prototype prototype, final AdLoader.Listener listener) {
        if (prototype == null) {
            return;
        }
        // Init a extended loader listener for singleton.
        loaderListener = new AdLoader.Listener() {
            @Override
            public void onAdLoaded(AdDisplay ad) {
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
                adQueue.offer(ad);
            }

            @Override
            public void onAdLoadFailed(String error) {
                if (listener != null) {
                    listener.onAdLoadFailed(error);
                }
            }
        };

        AdLoader loader = new AdLoader()
                .withPrototype(prototype.withPreloadable(false))
                .withListener(loaderListener);

        loader.startLoad();

        this.loader = loader;
        this.prepared = true;
    }

    /**
     * Load a new video ad for future showing.
     * You must __initialize this singleton__ first.
     */
    public void load() {
        if (prepared) {
            loader.load();
            return;
        }

        String errorMsg = appContext == null
                ? "VideoAdSingleton must be 'initialize()' before 'load()'"
                : appContext.getString(R.string.m4399ad_error_ad_not_inited);

        if (loaderListener != null) {
            loaderListener.onAdLoadFailed(errorMsg);
        }
    }

    /**
     * Show the preloaded video.
     */
    public void show(Activity activity, VideoAdListener listener) {
        if (!ActivityUtils.isAvailable(activity)) {
            listener.onAdError("Activity not available");
            return;
        }

        if (appContext == null) {
            appContext = activity.getApplicationContext();
        }

        if (!adQueue.isEmpty()) {
            // The first ad is selected to show.
            currentAd = adQueue.poll();

            if (currentAd != null) {
                currentAd.show(activity, listener);
            }
        } else {
            listener.onAdError(activity.getString(R.string.m4399ad_error_no_preloaded_ad));
        }

        load();
    }
}

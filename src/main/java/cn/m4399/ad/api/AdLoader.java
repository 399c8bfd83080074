package cn.m4399.ad.api;

import cn.m4399.ad.model.material.MaterialLoader;

/**
 * Ad loader loads ad data.
 */
public final class AdLoader {

    /**
     * Callbacks for the result of loading an ad.
     */
    public interface Listener {
        /**
         * Called when an ad was loaded.
         */
        void onAdLoaded(AdDisplay ad);

        /**
         * Called if an exception occurred.
         *
         * @param error Describes why the load request at the time of error occurred.
         */
        void onAdLoadFailed(String error);
    }

    private AdPrototype prototype;
    private Listener listener;
    private MaterialLoader materialLoader;

    AdLoader startLoad() {
        materialLoader = new MaterialLoader();
        materialLoader.loadAdNow(prototype, listener);

        return this;
    }

    /**
     * Load an ad named by its unitId field in prototype.
     */
    public AdLoader load() {
        materialLoader = new MaterialLoader();
        materialLoader.loadAd(prototype, listener, false);
        return this;
    }

    /**
     * Stop loading and drop the listener.
     */
    public void stop() {
        if (materialLoader != null) {
            materialLoader.reset();
            materialLoader = null;
        }

        this.listener = null;
    }

    /**
     * Set prototype for the result ad.
     */
    public AdLoader withPrototype(AdPrototype prototype) {
        this.prototype = prototype;
        return this;
    }

    /**
     * A listener that execute after ad is loaded or error occurred when loading it.
     */
    public AdLoader withListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Load an ad named by its unitId field in prototype.
     *
     * @param display Flag passed on to the material loader
     */
    public AdLoader load(boolean display) {
        materialLoader = new MaterialLoader();
        materialLoader.loadAd(prototype, listener, display);
        return this;
    }
}

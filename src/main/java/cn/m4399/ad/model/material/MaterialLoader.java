/*
 * Runs one ad load for a caller. Each request passes a 2-second per-unit cooldown (loadAd only)
 * and checks for SDK setup, a unit id and a network connection. It then serves a preloaded ad from
 * AdPreloader if one is ready, and otherwise fetches a fresh material from the server. A fresh
 * fetch stores the archetype and listener in instance fields until its callback runs and reset
 * clears them. After a successful fetch of a preloadable unit, it asks AdPreloader to refill that
 * unit.
 */
package cn.m4399.ad.model.material;

import android.text.TextUtils;

import cn.m4399.ad.R;
import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdDisplay;
import cn.m4399.ad.api.AdLoader;
import cn.m4399.ad.api.AdPrototype;
import cn.m4399.ad.core.AdSdk;
import cn.m4399.ad.model.provider.MaterialProvider;
import cn.m4399.support.Logger;
import cn.m4399.support.NetworkUtils;
import cn.m4399.support.Result;
import cn.m4399.support.ResourceProvider;
import cn.m4399.support.ResultCallback;

/**
 * Ad load ensure the logic procedures between preload and ad request.
 */
public class MaterialLoader {
    private AdArchetype archetype;
    private AdLoader.Listener listener;
    /**
     * Static, so the cooldown is shared by every MaterialLoader instance, and it records only the
     * most recently requested unit.
     */
    private static LatestAd latest;

    /**
     * A request is refused only when it targets the same unit as the last recorded request within
     * 2000 ms. For example, unit A requested at t=0 is refused at t=1500 and allowed at t=2000,
     * while unit B at t=100 is allowed and then becomes the unit tracked for cooldown.
     */
    private boolean isRequestAllowed(String adUnitId) {
        return latest == null
                || !latest.adUnitId.equals(adUnitId)
                || System.currentTimeMillis() - latest.requestedAt >= 2000;
    }

    /**
     * The checks run in a fixed order, so the first failure is the one reported: SDK
     * initialization, then a non-empty unit id, then network connectivity.
     */
    private Result<Void> checkPreconditions(String adUnitId) {
        if (!AdSdk.getInstance().isInitialized()) {
            return new Result<>(16, false, R.string.m4399ad_error_not_initialed);
        }

        if (TextUtils.isEmpty(adUnitId)) {
            return new Result<>(15, false, R.string.m4399ad_error_ad_unit_null);
        }

        if (!NetworkUtils.isConnected()) {
            return new Result<>(199, false, R.string.m4399ad_error_no_network);
        }

        return Result.OK;
    }

    private void requestMaterial() {
        new MaterialProvider().fetch(archetype.transform(), archetype, new ResultCallback<AdMaterial>() {
            @Override
            public void onResult(Result<AdMaterial> result) {
                if (result.isSuccess()) {
                    // The field is read once into a local because reset nulls it. If the field was
                    // already cleared before the response, the result is dropped.
                    final AdArchetype loaded = archetype;
                    if (null != loaded) {
                        AdDisplay display = loaded.incubate(result.getData());
                        if (null != listener) {
                            listener.onAdLoaded(display);
                        } else {
                            // With no listener left to receive it, the incubated ad is dismissed
                            // at once.
                            display.dismiss();
                        }

                        // reload the preload ad.
                        if (loaded.preloadable() && AdSdk.getInstance().isVideoPreloadable()) {
                            AdPreloader.preload(loaded);
                        }
                    }
                } else {
                    if (null != listener) {
                        // Code 103 is shown to the listener as the localized no-material message.
                        // Any other failure passes on the server's message.
                        if (result.getCode() == 103) {
                            listener.onAdLoadFailed(
                                    ResourceProvider.getString(R.string.m4399ad_error_no_ad_material));
                        } else {
                            listener.onAdLoadFailed(result.getMessage());
                        }
                    }
                }

                // Runs on both branches, so this instance no longer holds the listener or
                // archetype once the callback finishes.
                reset();
            }
        });
    }

    public void loadAd(AdPrototype request, AdLoader.Listener listener, boolean preloadedOnly) {
        AdArchetype archetype = (AdArchetype) request;

        if (!isRequestAllowed(archetype.getAdUnitId())) {
            listener.onAdLoadFailed(ResourceProvider.getString(R.string.m4399ad_error_request_not_cool_down));
            return;
        }

        Result<Void> check = checkPreconditions(archetype.getAdUnitId());
        if (!check.isSuccess()) {
            listener.onAdLoadFailed(check.getMessage());
            return;
        }

        // The cooldown record is set only after the checks pass and before the outcome is known,
        // so an attempt served from cache or one that fails later still starts the 2-second
        // window.
        AdDisplay incubatedAd = AdPreloader.takePreloaded(archetype);
        latest = new LatestAd(archetype.getAdUnitId());

        Logger.debug("=========> Having valid Preloaded ad %s? %s", archetype.getAdUnitId(), incubatedAd != null);

        if (incubatedAd != null) {
            // Got preloaded ad.
            listener.onAdLoaded(incubatedAd);
        } else if (!preloadedOnly) {
            // request to server to get the new ad material.
            this.listener = listener;
            this.archetype = archetype;
            requestMaterial();
        } else {
            listener.onAdLoadFailed(
                    ResourceProvider.getString(R.string.m4399ad_error_no_preloaded_ad));
        }
    }

    /**
     * Same flow as loadAd without the cooldown: it neither checks nor updates the last-request
     * record, and it always falls back to a server fetch.
     */
    public void loadAdNow(AdPrototype request, AdLoader.Listener listener) {
        AdArchetype archetype = (AdArchetype) request;

        Result<Void> check = checkPreconditions(archetype.getAdUnitId());
        if (!check.isSuccess()) {
            listener.onAdLoadFailed(check.getMessage());
            return;
        }

        AdDisplay incubatedAd = AdPreloader.takePreloaded(archetype);
        Logger.debug("=========> Having valid Preloaded ad %s? %s", archetype.getAdUnitId(), incubatedAd != null);
        if (incubatedAd != null) {
            // Got preloaded ad.
            listener.onAdLoaded(incubatedAd);
        } else {
            // request to server to get the new ad material.
            this.listener = listener;
            this.archetype = archetype;
            requestMaterial();
        }
    }

    public void reset() {
        archetype = null;
        listener = null;
    }

    private static final class LatestAd {
        private final String adUnitId;
        private final long requestedAt;

        LatestAd(String adUnitId) {
            this.adUnitId = adUnitId;
            this.requestedAt = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return "LatestAd{" +
                    "mLatestAdUnitId='" + adUnitId + '\'' +
                    ", mLatestRequestAt=" + (System.currentTimeMillis() - requestedAt) +
                    '}';
        }
    }

}

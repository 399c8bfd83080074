/*
 * Keeps one interstitial load per block in a map, which init fills and isReady and showAd read, so
 * init must come first for a block. A Load walks the block's "Interstitial" and "Native" networks
 * in order. It preloads from the first usable platform and moves on when that platform fails
 * before it is ready. The same Load is the event sink that forwards show, click, close and error
 * to the host. showAd draws native platforms through NativeInterstitial and lets other platforms
 * show themselves.
 */
package com.valretix.core.strategy;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.ValretixInterstitialAd;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.config.SupplierConfig;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.platform.nativead.BaseNativePlatform;
import com.valretix.plugins.factory.ChannelFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads an interstitial of one of our blocks from its networks, one after another until one is ready, and shows it;
 * a native ad (type "Native") shows as an interstitial the mediation renders.
 */
public class InsertAdStrategy {
    private static final String TAG = "ValretixAds_Insert";
    private static final InsertAdStrategy INSTANCE = new InsertAdStrategy();
    /**
     * Keyed by our block id; calling init again for the same block replaces the earlier load.
     */
    private final Map<String, Load> loads = new HashMap<>();

    public static InsertAdStrategy get() {
        return INSTANCE;
    }

    /** Loads the block's interstitial. */
    public <L extends ValretixInterstitialAd.AdLoadListener & ValretixInterstitialAd.AdInteractionListener> void init(
            Activity activity, String blockId, L listener) {
        // One listener serves both load and interaction until showAd swaps in another.
        Load load = new Load(activity, blockId, listener, listener, SupplierConfig.get(blockId, "Interstitial", "Native"));
        loads.put(blockId, load);
        load.next(ValretixAdsError.CONFIG_ERROR, "no network for " + blockId);
    }

    public boolean isReady(String blockId, boolean unused) {
        Load load = loads.get(blockId);
        // Ready once the platform has called onCacheReady, or when it reports status code 2 for
        // the network's block id. With no platform left after every failure, the result is false.
        return load != null && load.platform != null
                && (load.ready || load.platform.getStatusCode(load.supplier.blockId) == 2);
    }

    public <L extends ValretixInterstitialAd.AdInteractionListener> void showAd(Activity activity, String blockId, L listener) {
        Load load = loads.get(blockId);
        // This check also covers a block that was never initialised, so load is non-null past it.
        if (!isReady(blockId, false)) {
            listener.onAdError(ValretixAdsError.SHOW_ERROR.ordinal(), "no interstitial ready for " + blockId);
            return;
        }
        // Show, click, close and error events from here on go to this listener. Setting shown
        // makes onAdFailed report to the host instead of trying another network.
        load.interaction = listener;
        load.shown = true;
        // Falls back to the activity given to init when none is passed.
        Activity host = activity != null ? activity : load.activity;
        if (load.platform instanceof BaseNativePlatform) {
            NativeInterstitial.show(host, (BaseNativePlatform) load.platform, blockId, load);
        } else {
            load.platform.show(host, load.supplier.blockId, blockId);
        }
    }

    private static final class Load implements InterstitialAdEventListener {
        private final Activity activity;
        private final String blockId;
        private final ValretixInterstitialAd.AdLoadListener loadListener;
        private ValretixInterstitialAd.AdInteractionListener interaction;
        private final List<SupplierBlockInfo> suppliers;
        private int index;
        private SupplierBlockInfo supplier;
        private BaseInsertPlatform platform;
        private boolean ready;
        private boolean shown;

        Load(Activity activity, String blockId, ValretixInterstitialAd.AdLoadListener loadListener,
             ValretixInterstitialAd.AdInteractionListener interaction, List<SupplierBlockInfo> suppliers) {
            this.activity = activity;
            this.blockId = blockId;
            this.loadListener = loadListener;
            this.interaction = interaction;
            this.suppliers = suppliers;
        }

        /** Preloads from the next network there is, or tells of the last failure. */
        void next(ValretixAdsError error, String msg) {
            while (index < suppliers.size()) {
                // index moves past each tried supplier, so a later failure resumes with the one
                // after it.
                supplier = suppliers.get(index++);
                platform = ChannelFactory.create(supplier, BaseInsertPlatform.class);
                if (platform != null && platform.isSDKIncluded() && platform.isSupported()) {
                    platform.init(supplier.appKey, supplier.blockId, supplier.extra, supplier.priceLevel);
                    platform.preload(activity, supplier.appKey, supplier.blockId, supplier.extra, blockId, this);
                    return;
                }
                LogUtil.w(TAG, supplier.key + " can't serve " + blockId);
            }
            // Clearing platform makes isReady return false once every network has failed.
            platform = null;
            // Names the last supplier looked at, or passes an empty key when the list was empty.
            loadListener.onAdLoadFailed(supplier == null ? "" : supplier.key, error.ordinal(), msg);
        }

        @Override
        public void onCacheReady(String ourBlockId) {
            ready = true;
            loadListener.onAdLoaded(supplier.key);
        }

        @Override
        public void onAdShow(String ourBlockId, String dspName) {
            interaction.onAdDisplayed();
        }

        @Override
        public void onAdClick(String ourBlockId) {
            interaction.onAdClicked();
        }

        @Override
        public void onAdClose(String ourBlockId) {
            interaction.onAdDismissed();
        }

        @Override
        public void onAdFailed(String ourBlockId, ValretixAdsError error, String msg) {
            // After showAd, failures go to the host. Before the cache is ready, they move on to
            // the next network. A failure that comes while the ad is ready but not yet shown is
            // dropped.
            if (shown) {
                interaction.onAdError(error.ordinal(), msg);
            } else if (!ready) {
                next(error, msg);
            }
        }
    }
}

/*
 * Keeps one banner load per our block id and walks that block's "Banner" suppliers in config
 * order, creating each network's platform through ChannelFactory. A platform reports back through
 * onLifeCycle with codes 11 loaded, 12 failed, 13 displayed, 14 show error and 16 closed. A 12
 * moves on to the next supplier, and running out reports the last error to the load listener.
 * Showing needs both a container and a loaded platform, and whichever arrives second triggers
 * show. A new load or a release for the block destroys the previous platform first.
 */
package com.valretix.core.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.valretix.ValretixAdsError;
import com.valretix.ValretixBannerAd;
import com.valretix.ads.api.AdSlot;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.config.SupplierConfig;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.plugins.factory.ChannelFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the banner of one of our blocks from its networks, one after another until one has loaded (life cycle 11),
 * and shows it in the host's container.
 */
public class BannerStrategy {
    private static final String TAG = "ValretixAds_Banner";
    private static final BannerStrategy INSTANCE = new BannerStrategy();
    private final Map<String, Load> loads = new HashMap<>();

    public static BannerStrategy getInstance() {
        return INSTANCE;
    }

    public <L extends ValretixBannerAd.AdLoadListener & ValretixBannerAd.AdInteractionListener> void load(
            AdSlot adSlot, Activity activity, L listener) {
        // Destroys any earlier platform for this block and drops its Load before the new one
        // replaces it.
        release(adSlot.getBlockId());
        Load load = new Load(adSlot, activity, listener, listener, SupplierConfig.get(adSlot.getBlockId(), "Banner"));
        loads.put(adSlot.getBlockId(), load);
        // Starts with the first supplier; the CONFIG_ERROR and message are reported only if no
        // supplier can even start loading.
        load.next(ValretixAdsError.CONFIG_ERROR, "no network for " + adSlot.getBlockId());
    }

    /** Shows the loaded banner, or loads one and shows it once it has loaded. */
    public <L extends ValretixBannerAd.AdLoadListener & ValretixBannerAd.AdInteractionListener> void chooseAndShow(
            String blockId, ViewGroup container, Activity activity, L listener) {
        Load load = loads.get(blockId);
        if (load == null) {
            // Nothing is loading yet, so this starts a load whose listener also serves
            // interactions; the map then holds the new Load even if it failed at once.
            load(new AdSlot.Builder().setBlockId(blockId).build(), activity, listener);
            load = loads.get(blockId);
        }
        load.interaction = listener;
        // Set before the status check: if the load ends later, onLifeCycle 11 shows into this
        // container, and if it already ended, the check below shows now.
        load.container = container;
        if (isLoadSuccessful(blockId)) {
            load.platform.show(container, activity);
        }
    }

    public boolean isLoadSuccessful(String blockId) {
        Load load = loads.get(blockId);
        return load != null && load.platform != null && load.platform.getStatus() == 11;
    }

    public void release(String blockId) {
        Load load = loads.remove(blockId);
        if (load != null && load.platform != null) {
            load.platform.onDestroy();
        }
    }

    private static final class Load implements BaseBannerPlatform.LifeCycleListener {
        private final AdSlot slot;
        private final Activity activity;
        private final ValretixBannerAd.AdLoadListener loadListener;
        private ValretixBannerAd.AdInteractionListener interaction;
        private final List<SupplierBlockInfo> suppliers;
        private int index;
        private BaseBannerPlatform platform;
        private ViewGroup container;

        Load(AdSlot slot, Activity activity, ValretixBannerAd.AdLoadListener loadListener,
             ValretixBannerAd.AdInteractionListener interaction, List<SupplierBlockInfo> suppliers) {
            this.slot = slot;
            this.activity = activity;
            this.loadListener = loadListener;
            this.interaction = interaction;
            this.suppliers = suppliers;
        }

        void next(ValretixAdsError error, String msg) {
            while (index < suppliers.size()) {
                // Advances the index before trying, so a supplier that fails later is not retried
                // by the next call.
                SupplierBlockInfo supplier = suppliers.get(index++);
                platform = ChannelFactory.create(supplier, BaseBannerPlatform.class);
                // Skips a supplier whose platform can't be created, whose SDK is absent or which
                // is unsupported, logging it and going on.
                if (platform != null && platform.isSDKIncluded() && platform.isSupported()) {
                    platform.setUp(supplier, slot, this);
                    platform.load(activity);
                    return;
                }
                LogUtil.w(TAG, supplier.key + " can't serve " + slot.getBlockId());
            }
            platform = null;
            // Example: suppliers A and B both answer 12 with "timeout", so the listener gets
            // THIRD_PARTY_ERROR's ordinal and "timeout".
            loadListener.onAdLoadFailed(slot.getBlockId(), error.ordinal(), msg);
        }

        @Override
        public void onLifeCycle(BaseBannerPlatform from, int code, String msg) {
            String blockId = slot.getBlockId();
            switch (code) {
                case 11:
                    loadListener.onAdLoaded(blockId);
                    if (container != null) {
                        from.show(container, activity);
                    }
                    break;
                case 12:
                    next(ValretixAdsError.THIRD_PARTY_ERROR, String.valueOf(msg));
                    break;
                case 13:
                    interaction.onAdDisplay(blockId);
                    break;
                case 14:
                    interaction.onAdError(blockId, ValretixAdsError.SHOW_ERROR.ordinal(), String.valueOf(msg));
                    break;
                case 16:
                    interaction.onAdClose(blockId);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClick(BaseBannerPlatform from) {
            interaction.onAdClicked(slot.getBlockId());
        }
    }
}

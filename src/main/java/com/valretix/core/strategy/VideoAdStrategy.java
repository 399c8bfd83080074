/*
 * Keeps one rewarded video load per block in a map, which init fills and isReady and show read. A
 * Load walks the block's "Video" networks in order. It uses the first platform whose SDK is
 * present, that is supported and whose required permissions the activity holds, and tries the next
 * one when a load fails before success. The same Load receives the platform's video events and
 * passes them on to the host under our block id.
 */
package com.valretix.core.strategy;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.valretix.ValretixAdsError;
import com.valretix.ValretixVideoAd;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.config.SupplierConfig;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.plugins.factory.ChannelFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a rewarded video of one of our blocks from its networks, one after another until one has loaded, and plays it.
 */
public class VideoAdStrategy {
    private static final String TAG = "ValretixAds_Video";
    private static final VideoAdStrategy INSTANCE = new VideoAdStrategy();
    /**
     * Keyed by our block id; calling init again replaces the earlier load and all its state.
     */
    private final Map<String, Load> loads = new HashMap<>();

    public static VideoAdStrategy get() {
        return INSTANCE;
    }

    public void init(Activity activity, String blockId, ValretixVideoAd.AdListener listener) {
        Load load = new Load(activity, blockId, listener, SupplierConfig.get(blockId, "Video"));
        loads.put(blockId, load);
        load.next(ValretixAdsError.CONFIG_ERROR, "no network for " + blockId);
    }

    public boolean isReady(String blockId) {
        Load load = loads.get(blockId);
        // True after onAdLoaded or when the platform's status code is 2. It is false once every
        // network has failed, because next clears platform.
        return load != null && load.platform != null && (load.loaded || load.platform.getStatusCode() == 2);
    }

    public void show(Activity activity, String blockId) {
        Load load = loads.get(blockId);
        // A block that was never initialised is ignored silently, since there is no load and so no
        // listener to tell.
        if (load == null) {
            return;
        }
        if (!isReady(blockId)) {
            load.listener.onAdError(blockId, ValretixAdsError.SHOW_ERROR.ordinal(), "no video ready for " + blockId);
            return;
        }
        // Passes the network's extra config and our block id, not the network's block id, and
        // falls back to the init activity.
        load.platform.show(activity != null ? activity : load.activity, load.supplier.extra, blockId);
    }

    private static final class Load implements VideoEventListener {
        private final Activity activity;
        private final String blockId;
        private final ValretixVideoAd.AdListener listener;
        private final List<SupplierBlockInfo> suppliers;
        private int index;
        private SupplierBlockInfo supplier;
        private BaseVideoPlatform platform;
        private boolean loaded;

        Load(Activity activity, String blockId, ValretixVideoAd.AdListener listener, List<SupplierBlockInfo> suppliers) {
            this.activity = activity;
            this.blockId = blockId;
            this.listener = listener;
            this.suppliers = suppliers;
        }

        private boolean permitted(BaseVideoPlatform platform) {
            // A single missing permission disqualifies the platform; an empty permission list
            // passes.
            for (String permission : platform.requiredPermission()) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }

        void next(ValretixAdsError error, String msg) {
            while (index < suppliers.size()) {
                // index advances past each tried supplier, so a failure callback resumes after it.
                supplier = suppliers.get(index++);
                platform = ChannelFactory.create(supplier, BaseVideoPlatform.class);
                if (platform != null && platform.isSDKIncluded() && platform.isSupported() && permitted(platform)) {
                    platform.init(supplier.appKey, supplier.blockId, supplier.extra, supplier.priceLevel);
                    platform.preload(activity, supplier.appKey, supplier.blockId, supplier.extra, this);
                    return;
                }
                LogUtil.w(TAG, supplier.key + " can't serve " + blockId);
            }
            platform = null;
            // Reports the last network's error, or the config error if no network was tried.
            listener.onAdLoadFailed(error.ordinal(), msg);
        }

        @Override
        public void onAdLoaded(String ourBlockId) {
            loaded = true;
            listener.onAdLoaded();
        }

        @Override
        public void onAdLoadFailed(String ourBlockId, ValretixAdsError error, String msg) {
            // Failures that arrive after a successful load are ignored, so they do not start
            // another network.
            if (!loaded) {
                next(error, msg);
            }
        }

        @Override
        public void onVideoStarted(String ourBlockId, String platformName) {
            // Events carry this load's block id, not the id the platform passed in.
            listener.onAdDisplayed(blockId);
        }

        @Override
        public void onVideoClicked(String ourBlockId) {
            listener.onAdClicked(blockId);
        }

        @Override
        public void onVideoFinished(String ourBlockId, boolean rewarded) {
            listener.onAdDismissed(blockId, rewarded);
        }

        @Override
        public void onPlayFailed(String ourBlockId) {
            listener.onAdError(blockId, ValretixAdsError.THIRD_PARTY_ERROR.ordinal(), "play failed");
        }

        @Override
        public void onUnlockPlatform(int reason) {
            // Only logged; no state changes here.
            LogUtil.d(TAG, "platform of " + blockId + " free: " + reason);
        }
    }
}

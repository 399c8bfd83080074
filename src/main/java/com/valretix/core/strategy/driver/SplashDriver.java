/*
 * Loads a splash for one block by walking its "Splash" networks in order, with a separate Load for
 * each call to load. A platform that becomes ready is shown at once in the host's container.
 * Failures before the ad appears move on to the next network. Failures after it end the splash as
 * FAIL.
 */
package com.valretix.core.strategy.driver;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixAdsError;
import com.valretix.ValretixSplashAdListener;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.config.SupplierConfig;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.splash.BaseSplashPlatform;
import com.valretix.plugins.factory.ChannelFactory;

import java.util.List;

/**
 * Loads the splash of one of our blocks from its networks, one after another until one is ready, and shows it in the
 * host's container.
 */
public class SplashDriver {
    private static final String TAG = "ValretixAds_Splash";
    private static final SplashDriver INSTANCE = new SplashDriver();

    public static SplashDriver get() {
        return INSTANCE;
    }

    public void load(Activity activity, ViewGroup container, View skipView, String blockId,
                     ValretixSplashAdListener listener) {
        // The config error reaches the host only if no network can be tried.
        new Load(activity, container, skipView, blockId, listener, SupplierConfig.get(blockId, "Splash"))
                .next(ValretixAdsError.CONFIG_ERROR, "no network for " + blockId);
    }

    /** An adapter's failure code as an error: 10002 and 20001 are bad arguments, the rest the network's. */
    static ValretixAdsError toError(int code) {
        // Example: adapter code 10002 becomes INVALID_ARGUMENT, while 404 becomes
        // THIRD_PARTY_ERROR.
        return code == 10002 || code == 20001 ? ValretixAdsError.INVALID_ARGUMENT : ValretixAdsError.THIRD_PARTY_ERROR;
    }

    private static final class Load implements SplashAdListener {
        private final Activity activity;
        private final ViewGroup container;
        private final View skipView;
        private final String blockId;
        private final ValretixSplashAdListener listener;
        private final List<SupplierBlockInfo> suppliers;
        private int index;
        private SupplierBlockInfo supplier;
        private BaseSplashPlatform platform;
        /**
         * Set once the ad appears; from then on, failures end the splash instead of trying another
         * network.
         */
        private boolean presented;
        /**
         * Checked only by onAdsDismissed; onAdsFailure after presentation reports without it.
         */
        private boolean finished;

        Load(Activity activity, ViewGroup container, View skipView, String blockId, ValretixSplashAdListener listener,
             List<SupplierBlockInfo> suppliers) {
            this.activity = activity;
            this.container = container;
            this.skipView = skipView;
            this.blockId = blockId;
            this.listener = listener;
            this.suppliers = suppliers;
        }

        void next(ValretixAdsError error, String msg) {
            while (index < suppliers.size()) {
                supplier = suppliers.get(index++);
                platform = ChannelFactory.create(supplier, BaseSplashPlatform.class);
                if (platform != null && platform.isSDKIncluded() && platform.isSupported()) {
                    // The skip view goes to the platform before init and preload.
                    platform.setSkipView(skipView);
                    platform.init(supplier.appKey, supplier.blockId, supplier.extra, supplier.priceLevel);
                    platform.preload(activity, supplier.appKey, supplier.extra, supplier.blockId, blockId, this);
                    return;
                }
                LogUtil.w(TAG, supplier.key + " can't serve " + blockId);
            }
            // Reports the last failure, or the config error when no network was tried, including
            // an empty list.
            listener.onAdsFailure(blockId, error, msg);
        }

        @Override
        public void onAdsReady(String ourBlockId) {
            // Ready means shown at once: the host hears onAdsReady first, then the platform draws
            // into the container under the network's block id.
            listener.onAdsReady(blockId);
            platform.show(container, supplier.blockId, blockId);
        }

        @Override
        public void onAdsPresent(String ourBlockId) {
            presented = true;
            listener.onAdsPresent(blockId);
        }

        @Override
        public void onAdsClick(String ourBlockId) {
            listener.onAdsClick(blockId);
        }

        /**
         * Code 0 is a normal close; 2 is a failure, and the next network is tried unless the ad showed. The host hears
         * of the end once.
         */
        @Override
        public void onAdsDismissed(String ourBlockId, int code) {
            if (code == 2 && !presented) {
                // Example: code 2 before onAdsPresent starts the next network and leaves finished
                // unset, so a later network can still report its own end.
                next(ValretixAdsError.SHOW_ERROR, supplier.key + " could not show");
            } else if (!finished) {
                finished = true;
                // Any code other than 2 counts as COMPLETE.
                listener.onAdsDismissed(blockId, code == 2 ? ValreTixAdSDK.FinishState.FAIL : ValreTixAdSDK.FinishState.COMPLETE);
            }
        }

        @Override
        public void onAdsFailure(String ourBlockId, int code, String msg) {
            // Before the ad appears, toError maps the failure code and the next network is tried.
            if (presented) {
                listener.onAdsDismissed(blockId, ValreTixAdSDK.FinishState.FAIL);
            } else {
                next(toError(code), msg);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            listener.onTick(millisUntilFinished);
        }
    }
}

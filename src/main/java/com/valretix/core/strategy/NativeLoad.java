package com.valretix.core.strategy;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.config.SupplierConfig;
import com.valretix.platform.nativead.AbstractSupplierNativePlatform;
import com.valretix.plugins.factory.ChannelFactory;

import java.util.List;

/**
 * One load of native or template ads for a slot: its networks are tried in order; a network's (1, itself) becomes
 * (1, its ads) for the host, its load failures (2 or -1) make the next network try, and only the last becomes
 * (2, AdError). Later events of loaded ads (a render failure, an exposure) are not load results.
 */
final class NativeLoad implements AdEventListener {
    private static final String TAG = "ValretixAds_Native";
    private final Activity activity;
    private final AdSlot slot;
    private final AdEventListener listener;
    private final List<SupplierBlockInfo> suppliers;
    private final Class<? extends AbstractSupplierNativePlatform> base;
    private int index;
    /**
     * The network now loading; its events come back through onEvent.
     */
    private AbstractSupplierNativePlatform<?> platform;
    /**
     * Set once the host has heard a result.
     */
    private boolean done;

    NativeLoad(Activity activity, AdSlot slot, AdEventListener listener, String type,
               Class<? extends AbstractSupplierNativePlatform> base) {
        this.activity = activity;
        this.slot = slot;
        this.listener = listener;
        this.base = base;
        this.suppliers = SupplierConfig.get(slot.getBlockId(), type);
    }

    void next(AdError error) {
        while (index < suppliers.size()) {
            SupplierBlockInfo supplier = suppliers.get(index++);
            platform = ChannelFactory.create(supplier, base);
            if (platform != null && platform.isSDKIncluded() && platform.isSupported()) {
                // Set before loadAd, so events raised during the call are caught.
                platform.setAdEventListener(this);
                platform.loadAd(activity, slot);
                return;
            }
            LogUtil.w(TAG, supplier.key + " can't serve " + slot.getBlockId());
        }
        done = true;
        listener.onEvent(new AdEvent(2, error));
    }

    @Override
    public void onEvent(AdEvent event) {
        // After the result, every event is dropped, later render failures and exposures of loaded
        // ads included.
        if (done) {
            return;
        }
        if (event.getType() == 1) {
            done = true;
            // The network's extras are replaced by its ad data.
            listener.onEvent(new AdEvent(1, platform.getNativeADData()));
        } else if (event.getType() == 2 || event.getType() == -1) {
            // The failure's own AdError is taken when it is the last extra; otherwise a generic
            // network error is passed on.
            Object last = event.getExtras().length == 0 ? null : event.getExtras()[event.getExtras().length - 1];
            next(last instanceof AdError ? (AdError) last
                    : new AdError(ValretixAdsError.THIRD_PARTY_ERROR.ordinal(), "load failed"));
        } else {
            // Other event types before the result go back to the platform that loads.
            platform.onEvent(event);
        }
    }
}

/*
 * Starts a self-rendered native load. It gives a fresh NativeLoad the block's "NativeV2" networks
 * and the fixed native platform base, and the listener receives AdEvents.
 */
package com.valretix.core.strategy;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.platform.nativead.AbstractFixedNativePlatform;

/** Loads self-rendered native ads ("NativeV2") of one of our blocks. */
public class FixedNativeAdStrategy {
    private static final FixedNativeAdStrategy INSTANCE = new FixedNativeAdStrategy();

    public static FixedNativeAdStrategy getInstance() {
        return INSTANCE;
    }

    public void loadAd(Activity activity, AdSlot adSlot, AdEventListener listener) {
        // The config error comes out only when none of the block's networks can load.
        new NativeLoad(activity, adSlot, listener, "NativeV2", AbstractFixedNativePlatform.class)
                .next(new AdError(ValretixAdsError.CONFIG_ERROR.ordinal(), "no network for " + adSlot.getBlockId()));
    }
}

/*
 * Starts a template ad load for a slot. It gives a fresh NativeLoad the block's "Template"
 * networks and the express platform base class, and the listener receives the results as AdEvents.
 */
package com.valretix.core.strategy;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;

/** Loads template ads ("Template") of one of our blocks. */
public class ExpressNativeAdStrategy {
    private static final ExpressNativeAdStrategy INSTANCE = new ExpressNativeAdStrategy();

    public static ExpressNativeAdStrategy getInstance() {
        return INSTANCE;
    }

    public void loadAd(Activity activity, AdSlot adSlot, AdEventListener listener) {
        // Each call builds its own NativeLoad. The config error is reported only if the block has
        // no network that can serve.
        new NativeLoad(activity, adSlot, listener, "Template", AbstractExpressNativePlatform.class)
                .next(new AdError(ValretixAdsError.CONFIG_ERROR.ordinal(), "no network for " + adSlot.getBlockId()));
    }
}

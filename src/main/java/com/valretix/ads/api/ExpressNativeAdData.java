package com.valretix.ads.api;

import android.view.View;

import com.valretix.openapi.MGExpressAd;

/**
 * One template ad: set its listener, add its view, then render it.
 */
public interface ExpressNativeAdData {
    /**
     * The view to add to the layout before render.
     */
    View getExpressNativeAdView();

    int getAdPatternType();

    void render();

    void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback callback);

    void destroy();
}

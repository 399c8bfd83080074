/*
 * Template ad handle whose load callback receives ExpressNativeAdData items. A second callback
 * covers show, click, close and render failure.
 */
package com.valretix.openapi;

import com.valretix.ads.api.ExpressNativeAdData;

import java.util.List;

public interface MGExpressAd {
    void load();

    interface ExpressAdLoadCallback {
        void onLoaded(List<ExpressNativeAdData> list);

        void onLoadFailed(int code, String msg);
    }

    interface ExpressAdInteractCallback {
        void onShow();

        void onClick();

        void onClose();

        void onRenderFailed(int code, String msg);
    }
}

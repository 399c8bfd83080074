/*
 * A thin ExpressNativeAdData adapter whose calls all delegate to the QYSTemplate that created it,
 * so view, rendering and interaction state live in that platform.
 */
package com.valretix.room_qys.platfom.template;

import android.view.View;

import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.openapi.MGExpressAd;

public class QYSTemplateData implements ExpressNativeAdData {

    private QYSTemplate platform;

    public QYSTemplateData(QYSTemplate padcenterTemplate) {
        platform = padcenterTemplate;
    }

    @Override
    public View getExpressNativeAdView() {
        return platform.getAdView();
    }

    @Override
    public int getAdPatternType() {
        // Always reports pattern type 0.
        return 0;
    }

    @Override
    public void render() {
        // Rendering is the platform's onRender, which fires event 3 and shows the loaded ad.
        platform.onRender();
    }


    @Override
    public void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback callback) {
        platform.setInteractListener(callback);
    }

    @Override
    public void destroy() {

    }
}

/*
 * Holds one Kuaishou feed ad view for the express native layer. render checks that the activity is
 * still alive and that a view exists, and signals the display once per instance. Interaction
 * listening is handed back to the owning KuaiShouTemplateAd, which attaches it to the SDK feed
 * object held here. The activity is held weakly so this object does not keep it alive.
 */
package com.valretix.room_kuaishou.platform.natived;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.i.a.f;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGExpressAd;

import java.lang.ref.WeakReference;

public class KuaiShouTeamplateAdData implements ExpressNativeAdData {
    private static final String TAG = "ValretixAds_KuaiShouTeamplateAdData";
    /**
     * Guards render so that event type 3 is sent at most once per instance, however often render
     * is called.
     */
    private boolean callSdkShow;
    private KuaiShouTemplateAd nativeAd;
    private WeakReference<Activity> mActivity;
    private View mediaView;
    private AdEventListener eventListener;
    private f ksFeedAd;


    KuaiShouTeamplateAdData(Activity context, KuaiShouTemplateAd ksTemplateAd, f feedAdObj, View view, AdEventListener listener) {
        callSdkShow = false;
        nativeAd = ksTemplateAd;
        ksFeedAd = feedAdObj;
        mediaView = view;
        eventListener = listener;
        mActivity = new WeakReference<>(context);
    }

    @Override
    public void destroy() {
        if (null != mediaView) {
            // Only the view reference is dropped. After this, getExpressNativeAdView returns null
            // and render reports error -1.
            mediaView = null;
        }
    }

    @Override
    public View getExpressNativeAdView() {
        return mediaView;
    }

    @Override
    public void render() {
        // The activity check comes before the view check. If the activity has been collected,
        // event type 2 with error 6000 is sent and nothing else runs.
        if (null == mActivity || mActivity.get() == null) {
            LogUtil.w(TAG, "Load ads failed, the activity is destroy");
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(2,
                        new AdError(6000, "activity have been distroy")));
            }
            return;
        }

        if (null != mediaView) {
            // the display event is sent only once
            if (!callSdkShow) {
                callSdkShow = true;
                if (eventListener != null) {
                    eventListener.onEvent(new AdEvent(3));
                }
            }
        } else {
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(-1, this,
                        new AdError(-1, "Unknown error!")));
            }
        }
    }

    @Override
    public int getAdPatternType() {
        return 0;
    }

    @Override
    public void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback interactCallback) {
        if (null != nativeAd) {
            // Delegates to the owning platform, which sets the listener on this object's SDK feed
            // ad. Nothing happens when no owner is held.
            nativeAd.registerInteractionListener(ksFeedAd, interactCallback);
        }
    }
}

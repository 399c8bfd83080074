/*
 * Wraps one Baidu NativeResponse as the program's native ad data. The getters pass the response's
 * title, description, image and icon URLs through, and return empty values when the response is
 * null. bindAdToView checks that the container is shown and has children, records the impression
 * on it, and then makes this object the click listener of the container and of every given click
 * and creative view. Every later click on those views therefore arrives in onClick, which forwards
 * it to the response and reports it. Events go to the AdEventListener given at construction, and
 * clicks notify the interact callback saved during the last successful bind.
 */
package com.valretix.room_baidu.platform.nativead;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.valretix.ads.api.AdError;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGNativeAd;
import com.valretix.platform.nativead.AbstractNativeData;

import java.util.List;

class BaiduNativeData extends AbstractNativeData implements View.OnClickListener {

    private NativeResponse nativeResponse;
    private AdEventListener listener;
    /**
     * This stays null until a bind succeeds, so a click before that passes null to the callback
     * helpers.
     */
    private MGNativeAd.NativeAdInteractCallback interactCallback;

    public BaiduNativeData(AdEventListener listener, NativeResponse nativeResponse) {
        this.listener = listener;
        this.nativeResponse = nativeResponse;
    }

    @Override
    public void bindAdToView(NativeAdContainer container, List<View> clickViews, List<View> creativeViews, MGNativeAd.NativeAdInteractCallback adInteractCallback) {
        // isShown is false unless the container and all its ancestors are visible and attached to
        // a window. A null or hidden container fails with code 4001, which goes to both the
        // listener and the callback.
        if (container != null && container.isShown()) {
            if (container.getChildCount() > 0) {
                // A missing response only reaches the interact callback, with code -1; the event
                // listener is not told.
                if (nativeResponse != null) {
                    AbstractNativeData.checkRemoveGDTView(container);
                    container.setOnClickListener(BaiduNativeData.this);
                    if (listener != null) {
                        // Event 3 is raised before the SDK records the impression and event 4
                        // after it, so listeners always see them in that order.
                        listener.onEvent(new AdEvent(3, BaiduNativeData.this));
                    }
                    nativeResponse.recordImpression(container);
                    if (listener != null) {
                        listener.onEvent(new AdEvent(4, BaiduNativeData.this));
                    }
                    AbstractNativeData.callShowAdCallback(adInteractCallback);
                    // Saved after the show callback has fired, so that onClick can notify the same
                    // callback later.
                    this.interactCallback = adInteractCallback;

                    // A null list is skipped, but each element of a non-null list must be
                    // non-null.
                    if (clickViews != null) {
                        for (View clickView : clickViews) {
                            clickView.setOnClickListener(BaiduNativeData.this);
                        }
                    }

                    if (creativeViews != null) {
                        for (View creativeView : creativeViews) {
                            creativeView.setOnClickListener(BaiduNativeData.this);
                        }
                    }

                } else {
                    AbstractNativeData.callErrorCallback(adInteractCallback, new AdError(-1, "Unknown error!"));
                }
            } else {
                if (listener != null) {
                    listener.onEvent(new AdEvent(-1, this, new AdError(4001, "The ads view container has not children.")));
                }
                AbstractNativeData.callErrorCallback(adInteractCallback, new AdError(4001, "The ads view container has not children."));
            }

        } else {
            if (listener != null) {
                listener.onEvent(new AdEvent(-1, this, new AdError(4001, "Native ads view container is null or invisible.")));
            }
            AbstractNativeData.callErrorCallback(adInteractCallback, new AdError(4001, "Native ads view container is null or invisible."));
        }
    }

    @Override
    public Bitmap getAdLogo() {
        // This network supplies no logo bitmap.
        return null;
    }

    @Override
    public String getActionText() {
        // Picks one of two fixed labels depending on whether the ad downloads an app; with no
        // response it returns an empty string.
        if (nativeResponse == null) {
            return "";
        } else if (nativeResponse.isDownloadApp()) {
            return "\u7acb\u5373\u4e0b\u8f7d";
        } else {
            return "\u67e5\u770b\u8be6\u60c5";
        }
    }

    @Override
    public int getAdType() {
        if (nativeResponse == null) {
            return 0;
        }

        // NORMAL material maps to ad type 1 and VIDEO maps to 4. Any other material type, or no
        // response at all, gives 0.
        NativeResponse.MaterialType type = nativeResponse.getMaterialType();
        if (NativeResponse.MaterialType.NORMAL.equals(type)) {
            return 1;
        } else if (NativeResponse.MaterialType.VIDEO.equals(type)) {
            return 4;
        }

        return 0;
    }

    @Override
    public String getDescription() {
        if (nativeResponse == null) {
            return "";
        }
        return nativeResponse.getDesc();
    }

    @Override
    public String getIconUrl() {
        if (nativeResponse == null) {
            return "";
        }
        return nativeResponse.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        if (nativeResponse == null) {
            return "";
        }
        return nativeResponse.getImageUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        if (nativeResponse == null) {
            // Unlike the string getters, a missing response yields null rather than an empty
            // value, so callers must null-check.
            return null;
        }
        return nativeResponse.getMultiPicUrls();
    }

    @Override
    public String getTitle() {
        if (nativeResponse == null) {
            return "";
        }
        return nativeResponse.getTitle();
    }

    @Override
    public void onClick(View v) {
        if (nativeResponse != null) {
            // The SDK handles the click first, and only then is event 5 raised with the clicked
            // view attached.
            nativeResponse.handleClick(v);

            // 上报 click 事件
            if (listener != null) {
                listener.onEvent(new AdEvent(5, BaiduNativeData.this, v));
            }
            AbstractNativeData.callClickAdCallback(interactCallback);
        } else {
            // Without a response the click is logged and turned into a code -1 error for both the
            // listener and the saved callback.
            LogUtil.e("The ad view is clicked, but the ad data instance is null.");
            if (listener != null) {
                listener.onEvent(new AdEvent(-1, BaiduNativeData.this, new AdError(-1, "Unknown error!")));
            }
            AbstractNativeData.callErrorCallback(interactCallback, new AdError(-1, "Unknown error!"));
        }
    }

}

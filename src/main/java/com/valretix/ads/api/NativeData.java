package com.valretix.ads.api;

import android.graphics.Bitmap;
import android.view.View;

import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.openapi.MGNativeAd;

import java.util.List;

/** One native ad the host renders itself and binds to its views. */
public interface NativeData {
    /**
     * The host's views must sit in a NativeAdContainer, not in any other ViewGroup.
     */
    void bindAdToView(NativeAdContainer container, List<View> clickViews, List<View> creativeViews,
                      MGNativeAd.NativeAdInteractCallback callback);

    Bitmap getAdLogo();

    String getActionText();

    /** 1 image, 4 video, 0 other. */
    int getAdType();

    String getDescription();

    String getIconUrl();

    String getImageUrl();

    List<String> getImageUrlList();

    String getTitle();
}

/*
 * Self-rendered feed ad: text, image URLs, rating, view registration and release.
 */
package com.valretix.ads.api;

import android.view.View;
import android.view.ViewGroup;

import com.valretix.openapi.MGFeedAd;

import java.util.List;

/** One feed ad the host renders itself. */
public interface MGFeedData {
    String getTitle();

    String getDescription();

    String getIconUrl();

    String getImageUrl();

    double getRating();

    String getActionText();

    /**
     * Binds the host's click and creative views to this ad, reporting interactions through the
     * callback.
     */
    void registerView(ViewGroup root, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                      MGFeedAd.FeedADInteractCallback callback);

    void release();
}

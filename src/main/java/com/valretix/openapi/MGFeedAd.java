/*
 * Feed ad handle whose load callback delivers MGFeedData items. A second callback reports show and
 * click.
 */
package com.valretix.openapi;

import com.valretix.ads.api.MGFeedData;

import java.util.List;

public interface MGFeedAd {
    void load();

    interface FeedADLoadCallback {
        void onLoaded(List<MGFeedData> list);

        void onLoadFailed(int code, String msg);
    }

    interface FeedADInteractCallback {
        void onShow();

        void onClick();
    }
}

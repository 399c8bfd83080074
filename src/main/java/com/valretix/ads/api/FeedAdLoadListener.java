/*
 * Reports a feed load: an error code and message, or the loaded ads.
 */
package com.valretix.ads.api;

import java.util.List;

public interface FeedAdLoadListener {
    void onAdError(int errorCode, String errorMsg);

    void onAdLoaded(List<MGFeedData> ads);
}

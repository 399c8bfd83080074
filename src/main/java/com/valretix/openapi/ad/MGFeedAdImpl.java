/*
 * Feed ad wrapper around FeedAdStrategy. The constructor initializes the strategy with the
 * Activity. load checks readiness and its inputs, then passes the params and a new listener to the
 * strategy.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValreTixAdSDK;
import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.core.strategy.FeedAdStrategy;
import com.valretix.openapi.MGFeedAd;
import com.valretix.openapi.base.BaseAd;

import java.util.List;

public class MGFeedAdImpl extends BaseAd<MGFeedAd.FeedADLoadCallback> implements MGFeedAd {

    FeedAdParams mParams;

    /**
     * params must be non-null, because its block ID is read here before load's null check.
     */
    public MGFeedAdImpl(Activity activity, FeedAdParams params, FeedADLoadCallback callback) {
        super(activity, params.getBlockId(), callback);
        mParams = params;
        // The strategy is initialized again on every construction.
        FeedAdStrategy.getInstance().init(activity);
    }

    @Override
    public void load() {
        if (!ValreTixAdSDK.isSdkReady()) {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1, "did nor init ValreTix sdk");
            }
            return;
        }
        // Any of a missing Activity, null params or an empty block ID fails with -1 and leaves
        // alreadyCallLoad unchanged.
        if (mActivity.get() == null || mParams == null || TextUtils.isEmpty(mParams.getBlockId())) {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1, "activity, params adn blockId won'n be null");
            }
            return;
        }
        alreadyCallLoad = true;
        // A new listener is created for each load, so each load's result reaches the callback on
        // its own.
        FeedAdStrategy.getInstance().loadAd(mParams, new FeedLoadListener());
    }

    private class FeedLoadListener implements FeedAdLoadListener {

        @Override
        public void onAdError(int errorCode, String errorMsg) {
            if (mCallback != null) {
                mCallback.onLoadFailed(errorCode, errorMsg);
            }
        }

        @Override
        public void onAdLoaded(List<MGFeedData> ads) {
            if (mCallback != null) {
                mCallback.onLoaded(ads);
            }
        }
    }
}

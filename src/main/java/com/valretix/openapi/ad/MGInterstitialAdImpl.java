/*
 * Interstitial wrapper over InsertAdStrategy, keyed by the media block ID. load calls the
 * strategy's init with a shared proxy listener. show needs a prior load and uses it up, so each
 * show needs a fresh load. isValid asks the strategy whether the block is ready.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.util.Log;

import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixInterstitialAd;
import com.valretix.core.strategy.InsertAdStrategy;
import com.valretix.openapi.MGInterstitialAd;
import com.valretix.openapi.base.BaseAd;

public class MGInterstitialAdImpl extends BaseAd<MGInterstitialAd.InterstitialCallback> implements MGInterstitialAd {

    /**
     * Shared by load and show, so load and display events reach the same callback.
     */
    InterstitialListener mProxyListener;

    public MGInterstitialAdImpl(Activity activity, String mediaBlockId, InterstitialCallback callback) {
        super(activity, mediaBlockId, callback);
        mProxyListener = new InterstitialListener();
    }

    @Override
    public boolean isValid() {
        // Before load, or after show has cleared the flag, the result is false without asking the
        // strategy.
        if (!alreadyCallLoad) {
            Log.d("tag_valretix", "isValid: false, by didn't call load()");
            return false;
        }
        return InsertAdStrategy.get().isReady(mMediaBlockId, false);
    }

    @Override
    public void load() {
        if (!ValreTixAdSDK.isSdkReady()) {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1, "did nor init ValreTix sdk");
            }
            return;
        }
        if (mActivity.get() != null) {
            alreadyCallLoad = true;
            // Loading goes through the strategy's init with this block ID.
            InsertAdStrategy.get().init(mActivity.get(), mMediaBlockId, mProxyListener);
        } else {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1, "activity and blockId won'n be null");
            }
        }
    }

    @Override
    public void show() {
        // Without a load since the last show, show fails with code 1020 and does nothing else.
        if (!alreadyCallLoad) {
            if (mCallback != null) {
                mCallback.onShowFailed(1020, "please call load() first");
            }
            return;
        }
        // Cleared before showing, so a second show, or isValid, needs a new load. show does not
        // recheck the Activity or SDK readiness.
        alreadyCallLoad = false;
        InsertAdStrategy.get().showAd(mActivity.get(), mMediaBlockId, mProxyListener);
    }

    /**
     * Maps the strategy's events onto the callback. onAdError becomes onShowFailed, and
     * adProviderName is ignored.
     */
    private class InterstitialListener implements ValretixInterstitialAd.AdInteractionListener,
            ValretixInterstitialAd.AdLoadListener {

        @Override
        public void onAdClicked() {
            if (mCallback != null) {
                mCallback.onClick();
            }
        }

        @Override
        public void onAdDismissed() {
            if (mCallback != null) {
                mCallback.onClose();
            }
        }

        @Override
        public void onAdDisplayed() {
            if (mCallback != null) {
                mCallback.onShow();
            }
        }

        @Override
        public void onAdError(int code, String msg) {
            if (mCallback != null) {
                mCallback.onShowFailed(code, msg);
            }
        }

        @Override
        public void onAdLoadFailed(String adProviderName, int code, String msg) {
            if (mCallback != null) {
                mCallback.onLoadFailed(code, msg);
            }
        }

        @Override
        public void onAdLoaded(String adProviderName) {
            if (mCallback != null) {
                mCallback.onLoaded();
            }
        }
    }

}

/*
 * Public banner ad wrapper that delegates to the BannerStrategy singleton, keyed by the media
 * block ID. It forwards strategy events to the app's callback through an inner listener. load
 * checks SDK readiness and that the Activity held by mActivity is still there. isValid needs load
 * or show to have been called first, and destroy releases the block in the strategy. Every forward
 * skips a null callback.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixBannerAd;
import com.valretix.ads.api.AdSlot;
import com.valretix.core.banner.BannerStrategy;
import com.valretix.openapi.MGBannerAd;
import com.valretix.openapi.base.BaseAd;

public class MGBannerAdImpl extends BaseAd<MGBannerAd.BannerAdCallback> implements MGBannerAd {
    /**
     * A single instance is reused by load and show, so both report to the same callback.
     */
    private BannerListener mProxyListener;
    private AdSlot mAdSlot;

    public MGBannerAdImpl(Activity activity, AdSlot adSlot, BannerAdCallback callback) {
        super(activity, adSlot.getBlockId(), callback);
        mAdSlot = adSlot;
        mProxyListener = new BannerListener();
    }

    @Override
    public void destroy() {
        BannerStrategy.getInstance().release(mMediaBlockId);
    }

    /**
     * Returns false until load or show has set alreadyCallLoad; after that the strategy's load
     * state decides.
     */
    @Override
    public boolean isValid() {
        if (!alreadyCallLoad) {
            Log.d("tag_valretix", "isReady: false, by didn't call load()");
            return false;
        }
        return BannerStrategy.getInstance().isLoadSuccessful(mMediaBlockId);
    }

    @Override
    public void load() {
        // Readiness is checked first. If the SDK is not ready, the callback gets code -1 and
        // nothing is loaded.
        if (!ValreTixAdSDK.isSdkReady()) {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1, "did nor init ValreTix sdk");
            }
            return;
        }
        // If the Activity is gone, load fails with -1 instead of passing null to the strategy.
        if (mActivity.get() != null) {
            alreadyCallLoad = true;
            BannerStrategy.getInstance().load(mAdSlot,mActivity.get(), mProxyListener);
        } else {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1, "activity and blockId won'n be null");
            }
        }
    }

    /**
     * show does not check SDK readiness. It sets alreadyCallLoad, so isValid asks the strategy
     * afterwards. A missing Activity is reported through onLoadFailed.
     */
    @Override
    public void show(ViewGroup container) {
        if (mActivity.get() != null) {
            alreadyCallLoad = true;
            BannerStrategy.getInstance().chooseAndShow(mMediaBlockId, container, mActivity.get(), mProxyListener);
        } else {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1, "activity and blockId won'n be null");
            }
        }
    }

    /**
     * Translates strategy events into callback calls and ignores ourBlockId. onAdError maps to
     * onShowFailed, and onAdLoadFailed maps to onLoadFailed.
     */
    private class BannerListener implements ValretixBannerAd.AdLoadListener,
            ValretixBannerAd.AdInteractionListener {

        @Override
        public void onAdClicked(String ourBlockId) {
            if (mCallback != null) {
                mCallback.onClick();
            }
        }

        @Override
        public void onAdClose(String ourBlockId) {
            if (mCallback != null) {
                mCallback.onCLose();
            }
        }

        @Override
        public void onAdDisplay(String ourBlockId) {
            if (mCallback != null) {
                mCallback.onShow();
            }
        }

        @Override
        public void onAdError(String ourBlockId, int code, String msg) {
            if (mCallback != null) {
                mCallback.onShowFailed(code, msg);
            }
        }

        @Override
        public void onAdLoadFailed(String ourBlockId, int code, String msg) {
            if (mCallback != null) {
                mCallback.onLoadFailed(code, msg);
            }
        }

        @Override
        public void onAdLoaded(String ourBlockId) {
            if (mCallback != null) {
                mCallback.onLoaded();
            }
        }
    }


}

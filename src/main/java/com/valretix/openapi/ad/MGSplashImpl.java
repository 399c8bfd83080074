/*
 * Provides a splash ad that loads and shows in a single step. loadAndShow checks that the SDK is
 * ready and that the activity, container and block id are present, then passes them to the
 * SplashDriver singleton with the skip view, which may be null. A new inner listener relays the
 * driver's ready, failure, present, dismiss, tick and click events to the caller's callback. Each
 * relay skips the call when the callback is null. load is empty, so loadAndShow is the only
 * working entry point.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixAdsError;
import com.valretix.ValretixSplashAdListener;
import com.valretix.core.strategy.driver.SplashDriver;
import com.valretix.openapi.MGSplashAd;
import com.valretix.openapi.base.BaseAd;

import java.lang.ref.WeakReference;

public class MGSplashImpl extends BaseAd<MGSplashAd.SplashCallback> implements MGSplashAd {

    /**
     * The container and skip view are held weakly so this object does not keep the views alive. If
     * the container has been cleared, loadAndShow fails with -1.
     */
    WeakReference<ViewGroup> mContainer;
    WeakReference<View> mSkipView;

    public MGSplashImpl(Activity activity, String blockId, ViewGroup container,
                        View skipView, SplashCallback callback) {
        super(activity, blockId, callback);
        mContainer = new WeakReference<ViewGroup>(container);
        mSkipView = new WeakReference<View>(skipView);
    }

    /**
     * This is a no-op. Callers must use loadAndShow for a splash.
     */
    @Override
    public void load() {
        //内部就不需要此方法了
    }

    @Override
    public void loadAndShow() {
        if (!ValreTixAdSDK.isSdkReady()){
            if (mCallback != null) {
                mCallback.onFailed(-1, "did nor init ValreTix sdk");
            }
            return;
        }

        // Activity、Container、Blockid 不能为空
        if (mActivity.get() != null && mContainer.get() != null && !TextUtils.isEmpty(mMediaBlockId)) {
            // The skip view is not checked, so a cleared or absent one is passed as null. A fresh
            // listener is built for each call.
            SplashDriver.get().load(mActivity.get(), mContainer.get(), mSkipView.get(), mMediaBlockId, new SplashProxyListener());
        } else {
            if (mCallback != null) {
                mCallback.onFailed(-1, "activity、container and blockId params won'n be null");
            }
        }
    }

    private class SplashProxyListener implements ValretixSplashAdListener {

        @Override
        public void onAdsReady(String ourBlockId) {
            if (mCallback != null) {
                mCallback.onReady();
            }
        }

        @Override
        public void onAdsFailure(String ourBlockId, ValretixAdsError valretixAdsError, String msg) {
            if (mCallback != null) {
                // The error enum's ordinal is used as the code, so reordering ValretixAdsError
                // changes the codes callers receive.
                mCallback.onFailed(valretixAdsError.ordinal(), msg);
            }
        }

        @Override
        public void onAdsPresent(String ourBlockId) {
            if (mCallback != null) {
                mCallback.onShow();
            }
        }

        /**
         * The finish state is dropped, so every kind of dismissal becomes onClose.
         */
        @Override
        public void onAdsDismissed(String ourBlockId, ValreTixAdSDK.FinishState finishState) {
            if (mCallback != null) {
                mCallback.onClose();
            }
        }

        /**
         * The remaining countdown is forwarded unchanged, in milliseconds.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (mCallback != null) {
                mCallback.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onAdsClick(String ourBlockId) {
            if (mCallback != null) {
                mCallback.onClick();
            }
        }
    }

}

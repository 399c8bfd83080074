/*
 * Handles a rewarded video ad in two steps. load checks that the SDK is ready and the activity is
 * present, marks that load was called, and registers an inner listener with the VideoAdStrategy
 * singleton under the block id. isValid and show both need that earlier load. show clears the
 * flag, so every show must be preceded by a fresh load. The listener keeps load failures
 * (onLoadedFailed) apart from play failures (onPlayFailed), and on dismissal it reports the reward
 * before the close.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.util.Log;

import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixVideoAd;
import com.valretix.core.strategy.VideoAdStrategy;
import com.valretix.openapi.MGVideoAd;
import com.valretix.openapi.base.BaseAd;
import com.valretix.openapi.other.LenovoVideoCallback;

/**
 * 各种激励视频广告实现类
 */
public class MGVideoAdImpl extends BaseAd<MGVideoAd.VideoCallback> implements MGVideoAd {

    public MGVideoAdImpl(Activity activity, String blockId, VideoCallback callback) {
        super(activity, blockId, callback);
    }

    @Override
    public void load() {
        // A not-ready SDK fails with -1 without setting the flag, so a later show reports 1020.
        if (!ValreTixAdSDK.isSdkReady()){
            if (mCallback != null) {
                mCallback.onLoadedFailed(-1, "did nor init ValreTix sdk");
            }
            return;
        }

        if (mActivity.get() != null) {
            alreadyCallLoad = true;
            // init is the load request. Its outcome arrives later through the listener's
            // onAdLoaded or onAdLoadFailed.
            VideoAdStrategy.get().init(mActivity.get() ,mMediaBlockId, new VideoProxyListener());
        } else {
            if (mCallback != null) {
                mCallback.onLoadedFailed(-1, "activity and blockId won'n be null");
            }
        }
    }

    @Override
    public boolean isValid() {
        // Without a prior load this returns false and never asks the strategy.
        if (!alreadyCallLoad) {
            Log.d("tag_valretix", "isValid: false, by didn't call load()");
            return false;
        }
        // Whether the ad is ready is decided entirely by the strategy, for this block id.
        return VideoAdStrategy.get().isReady(mMediaBlockId);
    }

    @Override
    public void show() {
        if (!alreadyCallLoad) {
            //没有调用过load方法，直接返回失败
            if (mCallback != null) {
                mCallback.onPlayFailed(1020, "please call load() first");
            }
            return;
        }
        // The flag is cleared before showing. For example, load then show then show gives the
        // second show a 1020 failure.
        alreadyCallLoad = false;
        // The activity is read again from the held reference at show time, not reused from the
        // load call.
        VideoAdStrategy.get().show(mActivity.get(), mMediaBlockId);
    }

    private class VideoProxyListener implements ValretixVideoAd.AdListener {

        @Override
        public void onAdLoaded() {
            if (mCallback != null) {
                mCallback.onLoaded();
            }
        }

        @Override
        public void onAdLoadFailed(int errorCode, String errorMsg) {
            Log.d("tag_valretix", "load failed , code=" + errorCode + "  msg=" + errorMsg);
            if (mCallback != null) {
                mCallback.onLoadedFailed(errorCode, errorMsg);
            }
        }

        @Override
        public void onAdError(String ourBlockId, int errorCode, String errorMsg) {
            Log.d("tag_valretix", "play failed , code=" + errorCode + "  msg=" + errorMsg);
            if (mCallback != null) {
                mCallback.onPlayFailed(errorCode, errorMsg);
            }
        }

        @Override
        public void onAdDisplayed(String ourBlockId) {
            if (mCallback != null) {
                if (mCallback instanceof LenovoVideoCallback) {  //LenovoVideoCallback 回调 start 而非 onPlay
                    ((LenovoVideoCallback)mCallback).onLenovoVideoStart();
                } else {
                    mCallback.onPlay();
                }
            }
        }

        @Override
        public void onAdClicked(String ourBlockId) {
            if (mCallback != null) {
                mCallback.onClick();
            }
        }

        @Override
        public void onAdDismissed(String ourBlockId, boolean complete) {
            if (mCallback != null) {
                // The completion flag is passed on as the reward result, and onClose follows
                // whether or not the video finished.
                mCallback.onReward(complete);
                mCallback.onClose();
            }
        }
    }
}

/*
 * Wraps a native-ad request for the caller. load checks that the SDK is ready, then that the
 * activity and the slot's block id are present, and hands the slot to the shared
 * FixedNativeAdStrategy along with an inner listener. That listener turns typed strategy events
 * back into the caller's callback. Local check failures report code -1 through the same
 * onLoadFailed method that strategy failures use.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValreTixAdSDK;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.core.strategy.FixedNativeAdStrategy;
import com.valretix.openapi.MGNativeAd;
import com.valretix.openapi.base.BaseAd;

import java.util.List;

/**
 * 原生广告实现类
 */
public class MGNativeImpl extends BaseAd<MGNativeAd.NativeAdLoadCallback> implements MGNativeAd {

    /**
     * The slot's block id is also given to the base class, and the whole slot is what gets sent to
     * the strategy.
     */
    private AdSlot mAdSlot;
    /**
     * One listener instance is created per ad object and reused for every load call.
     */
    private NativeProxyListener mProxyListener = new NativeProxyListener();

    public MGNativeImpl(Activity activity, AdSlot adSlot, NativeAdLoadCallback callback) {
        super(activity, adSlot.getBlockId(), callback);
        mAdSlot = adSlot;
    }

    @Override
    public void load() {
        // When the SDK is not ready this fails at once and leaves alreadyCallLoad untouched.
        if (!ValreTixAdSDK.isSdkReady()) {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1, "did nor init ValreTix sdk");
            }
            return;
        }

        // Activity 和Blockid 不能为空
        if (mActivity.get() != null && !TextUtils.isEmpty(mAdSlot.getBlockId())) {
            // The flag is set only once the request is actually handed to the strategy.
            alreadyCallLoad = true;
            FixedNativeAdStrategy.getInstance().loadAd(mActivity.get(), mAdSlot, mProxyListener);
        } else {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1, "activity and blockId won'n be null");
            }
        }
    }

    private class NativeProxyListener implements AdEventListener {

        @Override
        public void onEvent(AdEvent event) {
            // 1: 加载成功, 2: 加载失败
            switch (event.getType()){
                // Type 1 carries the loaded ads as a List in the first extra slot. The raw cast
                // means a non-List value would throw here.
                case 1:
                    if (mCallback != null) {
                        mCallback.onLoaded((List) event.getExtras()[0]);
                    }
                    break;
                // Type 2 carries an AdError in the first extra, whose code and message are
                // forwarded.
                case 2:
                    if (mCallback != null) {
                        AdError adError = (AdError) event.getExtras()[0];
                        mCallback.onLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
                    }
                    break;
                // Any other event type is ignored, so no callback fires for it.
                default:
                    break;
            }
        }
    }

}

/*
 * Express native ad wrapper. load checks SDK readiness, the Activity and a non-empty block ID,
 * then asks ExpressNativeAdStrategy to load. An AdEventListener turns the typed events it receives
 * into callback calls.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValreTixAdSDK;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.core.strategy.ExpressNativeAdStrategy;
import com.valretix.openapi.MGExpressAd;
import com.valretix.openapi.base.BaseAd;

import java.util.List;

public class MGExpressAdImpl extends BaseAd<MGExpressAd.ExpressAdLoadCallback> implements MGExpressAd {
    /**
     * One listener per wrapper, reused on every load.
     */
    private ExpressLoadListener mLoadListener;
    private AdSlot mAdSlot;

    public MGExpressAdImpl(Activity activity, AdSlot adSlot, ExpressAdLoadCallback callback) {
        super(activity, adSlot.getBlockId(), callback);
        mAdSlot = adSlot;
        mLoadListener = new ExpressLoadListener();
    }

    @Override
    public void load() {
        if (!ValreTixAdSDK.isSdkReady()) {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1, "did nor init ValreTix sdk");
            }
            return;
        }
        // TextUtils.isEmpty treats both a null and an empty block ID as missing, and either fails
        // with -1.
        if (mActivity.get() != null && !TextUtils.isEmpty(mAdSlot.getBlockId())) {
            alreadyCallLoad = true;
            ExpressNativeAdStrategy.getInstance().loadAd(mActivity.get(), mAdSlot, mLoadListener);
        } else {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1, "activity and blockId won'n be null");
            }
        }
    }

    private class ExpressLoadListener implements AdEventListener {

        @Override
        public void onEvent(AdEvent adEvent) {
            // Type 1 carries the ad list in extras[0] and type 2 carries an AdError there. Any
            // other type is ignored.
            switch (adEvent.getType()) {
                // 加载成功
                case 1:
                    if (mCallback != null) {
                        // The raw List cast is unchecked. For example, extras {list} leads to
                        // onLoaded(list) without checking what the list holds.
                        mCallback.onLoaded((List) adEvent.getExtras()[0]);
                    }
                    break;
                // 加载失败
                case 2:
                    if (mCallback != null) {
                        AdError error = (AdError) (adEvent.getExtras()[0]);
                        // The AdError's code and message are passed on as they are.
                        mCallback.onLoadFailed(error.getErrorCode(), error.getErrorMsg());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}

/*
 * Loads Baidu native ads for one supplier block and turns each returned NativeResponse into a
 * BaiduNativeData. The public loadAd checks the slot, app key and block id, then records our block
 * id, sets status 1 and reports "03". It initialises the SDK through BaiDuSDKController and then
 * calls the private loadAd, which creates the BaiduNative and its listener once and sends a
 * request. The SDK answers asynchronously through BaiduAdListener. A non-empty result sets status
 * 2 then 3, stores the wrapped data and raises event 1. An SDK error or an empty result sets
 * status 4 and raises event 2 with code 1001.
 */
package com.valretix.room_baidu.platform.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.platform.nativead.AbstractFixedNativePlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

import java.util.ArrayList;
import java.util.List;

/**
 * Native ad implementation of BaiDu
 */
@IChannel(key = "Baidu", type = "NativeV2")
public class FixedBaiduNativeAd extends AbstractFixedNativePlatform {

    private static final String TAG = "ValretixAds_FixedBaiduNativeAd";
    private static final String VERSION = "5.85";

    /**
     * Created on the first load and reused by later loads, so the activity and block id of the
     * first call stay bound to it.
     */
    private BaiduNative mBaiduNativeAd;
    private BaiduAdListener mBaiduAdListener;

    public FixedBaiduNativeAd(final SupplierBlockInfo block) {
        super(block);
    }

    @Override
    public boolean isSDKIncluded() {
        return BaiDuSDKController.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    @Override
    protected String getPlatformSDKVersion() {
        return VERSION;
    }

    @Override
    public void loadAd(final Activity activity, final AdSlot adSlot) {
        // The superclass call comes before validation, so it runs even when the arguments are then
        // rejected.
        super.loadAd(activity, adSlot);
        LogUtil.d(TAG, "Start to load baidu fixed native ad: AppKey=" + getThirdPartyAppKey() + "， TPBlockId=" + getThirdPartyBlockId());

        // A null slot, or an empty app key or block id, sets status 4 and raises event -1 with
        // code 4001; no request is sent.
        if (adSlot == null || TextUtils.isEmpty(getThirdPartyAppKey())
                || TextUtils.isEmpty(getThirdPartyBlockId())) {
            LogUtil.w("NullParams : [appKey=" + getThirdPartyAppKey() + "thirdBlockId=" + getThirdPartyBlockId() + "]");
            setStatusCode(4);
            if (getAdEventListener() != null) {
                getAdEventListener().onEvent(new AdEvent(-1, new AdError(4001, "Invalid arguments.")));
            }
            return;
        }

        setOurBlockId(adSlot.getBlockId());
        // Status 1 and report "03" come before SDK init, so the attempt is recorded even if init
        // or the request then throws.
        setStatusCode(1);
        reportEvent("03");

        //1. Init
        BaiDuSDKController.getInstance().init(activity, getThirdPartyAppKey());

        //2. Invoke #loadAd
        try {
            // Only the request sits inside the try. A Throwable here sets status 4 and raises
            // event 2 with code -1, while exceptions from init propagate to the caller.
            loadAd(activity, getAdEventListener());
        } catch (Throwable t) {
            setStatusCode(4);
            if (getAdEventListener() != null) {
                getAdEventListener().onEvent(new AdEvent(2, new AdError(-1, "Unknown error!")));
            }
        }
    }

    /**
     * Invoke native-ad API
     *
     * @param adEventListener
     */
    private void loadAd(final Activity activity, final AdEventListener adEventListener) {
        //1. Call SDK api
        if (mBaiduNativeAd == null) {
            mBaiduAdListener = new BaiduAdListener();
            mBaiduNativeAd = new BaiduNative(activity, getThirdPartyBlockId(), mBaiduAdListener);
        }
        // The listener is replaced on every load, so callbacks that arrive late from an earlier
        // request reach the newest listener.
        mBaiduAdListener.setAdEventListener(adEventListener);
        //2. Request ad
        RequestParameters requestParameters = new RequestParameters.Builder()
                .setWidth(1280)
                .setHeight(720)
                .downloadAppConfirmPolicy(1)
                .build();
        // Asks for 1280x720 creatives with download confirm policy 1. The result arrives later in
        // onNativeLoad or onNativeFail, not from this call.
        mBaiduNativeAd.makeRequest(requestParameters);
    }

    /**
     * Baidu-native-ad-listener
     */
    class BaiduAdListener implements BaiduNative.BaiduNativeNetworkListener {

        /**
         * Set by each load just before the request is made; every use checks it for null.
         */
        private AdEventListener listener;

        public void setAdEventListener(AdEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onNativeFail(NativeErrorCode errorCode) {
            String msg;
            // The three known SDK codes get distinct messages and every other code gets a generic
            // one. All of them are reported as event 2 with code 1001.
            switch (errorCode) {
                case CONFIG_ERROR:
                    msg = "Load ad fail, config error!";
                    break;
                case INTERNAL_ERROR:
                    msg = "Load ad fail, internal error!";
                    break;
                case LOAD_AD_FAILED:
                    msg = "Load ad fail, no ad fill!";
                    break;
                default:
                    msg = "Load ad fail, unknown reason!";
                    break;
            }
            LogUtil.w(TAG, msg);
            setStatusCode(4);
            if (listener != null) {
                listener.onEvent(new AdEvent(2, new AdError(1001, msg)));
            }
        }

        @Override
        public void onNativeLoad(List<NativeResponse> adList) {
            if (adList != null && adList.size() > 0) {
                // Status moves from 2 to 3 with report "04" in between, and both happen before the
                // data is stored.
                setStatusCode(2);
                reportEvent("04");
                setStatusCode(3);

                // Each response is wrapped in its own BaiduNativeData, which reports its events to
                // this platform as its AdEventListener.
                List data = new ArrayList<>(adList.size());
                for (NativeResponse nativeResponse : adList) {
                    data.add(new BaiduNativeData(FixedBaiduNativeAd.this, nativeResponse));
                }
                // The data is stored before event 1 is raised, so a listener reacting to that
                // event already finds it.
                setNativeADData(data);
                if (listener != null) {
                    listener.onEvent(new AdEvent(1, FixedBaiduNativeAd.this));
                }
            } else {
                // A null or empty list is treated like onNativeFail, with status 4 and code 1001.
                LogUtil.w(TAG, "Load ads failed, method '#onNativeLoad' is invoked, but no data return.");
                setStatusCode(4);
                if (listener != null) {
                    listener.onEvent(new AdEvent(2, new AdError(1001, "Unknown error!")));
                }
            }
        }
    }

}

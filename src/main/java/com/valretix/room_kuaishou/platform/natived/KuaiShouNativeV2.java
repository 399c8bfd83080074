/*
 * Loads fixed native ads from the Kuaishou SDK and wraps each returned item in a
 * KuaiShouNativeV2Data. loadAd checks the slot and the third-party keys, initializes the SDK
 * through KuaiShouClient, gets the SDK's ad manager and requests native ads for a scene built from
 * the numeric third-party block id. The inner listener receives the SDK result. Each failure path
 * sets status 4 and, when a listener exists, sends an AdEvent carrying an AdError. Success stores
 * the wrapped items with setNativeADData and sends event type 1 carrying this platform.
 */
package com.valretix.room_kuaishou.platform.natived;

import android.app.Activity;

import com.valretix.plugins.factory.IChannel;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.kwad.sdk.i.a.h;
import com.kwad.sdk.protocol.model.AdScene;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.platform.nativead.AbstractFixedNativePlatform;
import com.valretix.room_kuaishou.thirdparty.KuaiShouClient;

import java.util.ArrayList;
import java.util.List;

@IChannel(key = "Kuaishou", type = "NativeV2")
public class KuaiShouNativeV2 extends AbstractFixedNativePlatform {

    private static final String TAG = "ValretixAds_KuaiShouNativeV2";
    /**
     * Reassigned from the SDK on every loadAd call that passes validation; it is null when the SDK
     * hands back no manager.
     */
    com.kwad.sdk.i.a.a adRequestManager;

    public KuaiShouNativeV2(SupplierBlockInfo supplierBlockInfo) {
        super(supplierBlockInfo);
    }

    @Override
    public boolean isSupported() {
        // Only devices at API level 16 (Jelly Bean) or higher are supported.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    @Override
    public void loadAd(Activity activity, AdSlot adSlot) {
        // The base implementation runs before any validation, so it also runs for requests that
        // are rejected below.
        super.loadAd(activity, adSlot);
        LogUtil.d(TAG, "Start to load KuaiShou fixed native ad: AppKey=" + getThirdPartyAppKey() + "， TPBlockId=" + getThirdPartyBlockId());
        // TextUtils.isEmpty treats null and "" alike, so a missing or blank key ends the call with
        // error 4001 before the SDK is touched. This pre-request failure uses event type -1.
        if (null == adSlot || TextUtils.isEmpty(getThirdPartyAppKey()) || TextUtils.isEmpty(getThirdPartyBlockId())) {
            LogUtil.w("NullParams : [appKey=" + getThirdPartyAppKey() + "thirdBlockId=" + getThirdPartyBlockId() + "]");
            setStatusCode(4);
            if (getAdEventListener() != null) {
                getAdEventListener().onEvent(new AdEvent(-1, new AdError(4001, "Invalid arguments.")));
            }
            return;
        }

        // The block id is recorded, status 1 set and event "03" reported only after validation, so
        // rejected requests report none of these.
        setOurBlockId(adSlot.getBlockId());
        setStatusCode(1);
        reportEvent("03");

        // The SDK is initialized before getAdManager is read on the next step.
        KuaiShouClient.initSDK(activity, getThirdPartyAppKey());

        adRequestManager = com.kwad.sdk.a.getAdManager();
        if (null != adRequestManager) {
            try {
                // The block id must be numeric. A non-numeric id makes parseLong throw, and the
                // catch below reports it as error -1 with status 4.
                AdScene adScene = new AdScene(Long.parseLong(getThirdPartyBlockId()));
                // The number of ads requested comes straight from the slot's ad count.
                adScene.adNum = adSlot.getAdCount();
                // The listener passed here is the one current at request time, and the load
                // callback reports only to it.
                adRequestManager.loadNativeAd(adScene, new NativeAdLoadListener(getAdEventListener()));
            } catch (Throwable e) {
                // Catches any Throwable thrown while building or sending the request and reports
                // it with error code -1 and the throwable's message, which can be null.
                LogUtil.e(TAG, "Unknown error for load ad: " + e.getMessage());
                setStatusCode(4);
                if (getAdEventListener() != null) {
                    getAdEventListener().onEvent(new AdEvent(-1, new AdError(-1, e.getMessage())));
                }
            }
        } else {
            // When the SDK hands back no manager, error 2008 is reported with status 4.
            LogUtil.w(TAG, "KuaiShou load error: 2008");
            setStatusCode(4);
            if (getAdEventListener() != null) {
                getAdEventListener().onEvent(new AdEvent(-1, new AdError(2008, "third party instance failed")));
            }
        }
    }

    @Override
    protected String getPlatformSDKVersion() {
        return "2.6.8";
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    /**
     * Receives the SDK load result; its failures send event type 2, unlike the type -1 used before
     * the request is made.
     */
    private class NativeAdLoadListener implements com.kwad.sdk.i.a.a.e {
        private AdEventListener listener;

        public NativeAdLoadListener(AdEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onError(int code, String message) {
            LogUtil.w(TAG, "Load ads failed, ErrorCode= " + code + ", ErrorMsg= " + message);
            setStatusCode(4);
            if (listener != null) {
                // The SDK's error code and message are passed on unchanged.
                listener.onEvent(new AdEvent(2, new AdError(code, message)));
            }
        }

        @Override
        public void onNativeAdLoad(@Nullable List<h> adDataList) {
            // A null or empty result counts as a failure and is reported with error code -1 rather
            // than as success with no ads.
            if (null == adDataList || adDataList.size() <= 0) {
                LogUtil.w(TAG, "Load ads failed, method '#onNativeAdLoad' is invoked, but no data return.");
                setStatusCode(4);
                if (listener != null) {
                    listener.onEvent(new AdEvent(2,
                            new AdError(-1, "The method '#onNativeAdLoad' is invoked, but no data return.")));
                }
                return;
            }
            // Status moves to 2, event "04" is reported, then status moves to 3, all before the
            // wrappers are built.
            setStatusCode(2);
            reportEvent("04");
            setStatusCode(3);
            List nativeADDataList = new ArrayList<>(adDataList.size());
            for (h data : adDataList) {
                // Each wrapper receives this platform as its AdEventListener, so show and click
                // events from bound views flow back through the platform.
                nativeADDataList.add(new KuaiShouNativeV2Data(KuaiShouNativeV2.this, data));
            }

            setNativeADData(nativeADDataList);
            // The success event is sent only after setNativeADData, so the stored list is already
            // in place when the listener runs.
            AdEvent event = new AdEvent(1, KuaiShouNativeV2.this);
            if (listener != null) {
                listener.onEvent(event);
            }
        }
    }
}

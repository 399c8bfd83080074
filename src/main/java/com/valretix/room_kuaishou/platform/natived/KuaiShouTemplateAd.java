/*
 * Loads template (express) feed ads from the Kuaishou SDK and wraps each in a
 * KuaiShouTeamplateAdData that holds the view the SDK renders. loadAd stores the activity weakly,
 * checks the slot and keys, initializes the SDK, and requests feed ads for a scene built from the
 * numeric block id, the slot size and the ad count. The load listener builds one view per returned
 * ad against that activity, stores the wrappers and notifies the listener.
 * registerInteractionListener later attaches a listener that reports "05", "06" and "07" for show,
 * click and dislike. Each load failure sets status 4 and sends event type 2.
 */
package com.valretix.room_kuaishou.platform.natived;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.i.a.a;
import com.kwad.sdk.i.a.f;
import com.kwad.sdk.protocol.model.AdScene;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGExpressAd;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_kuaishou.thirdparty.KuaiShouClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@IChannel(key = "Kuaishou", type = "Template")
public class KuaiShouTemplateAd extends AbstractExpressNativePlatform<ExpressNativeAdData> {

    private static final String TAG = "ValretixAds_KuaiShouTemplateAd";
    /**
     * Replaced on every loadAd call. The load callback reads this field when it runs, so a newer
     * loadAd call changes the activity seen by a pending request's callback.
     */
    WeakReference<Activity> mActivity;

    a adRequestManager;

    public KuaiShouTemplateAd(SupplierBlockInfo supplierBlockInfo) {
        super(supplierBlockInfo);
        mActivity = null;
    }

    @Override
    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    @Override
    public void loadAd(Activity activity, AdSlot adSlot) {
        super.loadAd(activity, adSlot);
        // Stored before validation, so even a rejected call replaces the previous activity.
        mActivity = new WeakReference<>(activity);
        LogUtil.i(TAG, "Start to load express native ad: AppKey=" + getThirdPartyAppKey() + "， TPBlockId=" + getThirdPartyBlockId());
        AdEventListener eventListener = getAdEventListener();
        // A null slot or a blank app key or block id fails with error 4001 before the SDK is
        // touched.
        if (null == adSlot || TextUtils.isEmpty(getThirdPartyAppKey()) || TextUtils.isEmpty(getThirdPartyBlockId())) {
            LogUtil.w("NullParams : [appKey=" + getThirdPartyAppKey() + "thirdBlockId=" + getThirdPartyBlockId() + "]");
            setStatusCode(4);
            if (null != eventListener) {
                eventListener.onEvent(new AdEvent(2,
                        new AdError(4001, "Invalid arguments.")));
            }
            return;
        }

        // The block id is recorded, status 1 set and event "03" reported only after validation
        // passes.
        setOurBlockId(adSlot.getBlockId());
        setStatusCode(1);
        reportEvent("03");

        AdSlot.ADSize size = adSlot.getAdSize();
        if (null == size) {
            // A slot without a size falls back to ADSize(-1, -2), whose height and width are then
            // copied into the scene.
            size = new AdSlot.ADSize(-1, -2);
        }

        KuaiShouClient.initSDK(activity, getThirdPartyAppKey());

        adRequestManager = com.kwad.sdk.a.getAdManager();
        if (null != adRequestManager) {
            try {
                // The block id must be numeric. Otherwise parseLong throws, and the catch below
                // reports error -1.
                AdScene adScene = new AdScene(Long.parseLong(getThirdPartyBlockId()));
                adScene.height = size.getHeight();
                adScene.width = size.getWidth();
                adScene.adNum = adSlot.getAdCount();
                adRequestManager.loadFeedAd(adScene, new FeedAdLoadListener2(getAdEventListener()));
            } catch (Throwable e) {
                // Any Throwable from building or sending the request is reported with error -1 and
                // the message prefixed by "Unknown error for load ad: ".
                LogUtil.e(TAG, "Unknown error for load ad: " + e.getMessage());
                setStatusCode(4);
                if (null != getAdEventListener()) {
                    getAdEventListener().onEvent(new AdEvent(2,
                            new AdError(-1, "Unknown error for load ad: " + e.getMessage())));
                }
            }
        } else {
            // A null manager from the SDK is reported as error 2008.
            LogUtil.w(TAG, "KuaiShow: Ad platform is not available.");
            setStatusCode(4);
            if (null != getAdEventListener()) {
                getAdEventListener().onEvent(new AdEvent(2,
                        new AdError(2008,
                                "third party instance failed")));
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

    void registerInteractionListener(f feedAdObj, MGExpressAd.ExpressAdInteractCallback interactCallback) {
        // Wraps the caller's callback so that the SDK's show, click and dislike notices also
        // report events to this platform.
        feedAdObj.setAdInteractionListener(new FeedAdInteractListener(interactCallback));
    }

    /**
     * Receives the feed load result and reports to the listener captured when the request was
     * made.
     */
    private class FeedAdLoadListener2 implements a.c_2 {
        AdEventListener listener;

        FeedAdLoadListener2(AdEventListener adEventListener) {
            listener = adEventListener;
        }

        @Override
        public void onFeedAdLoad(@Nullable List<f> feedAdList) {
            // Checked first because every view is built against the activity. If it was collected,
            // the whole result is dropped with error 6000.
            if (mActivity == null || mActivity.get() == null) {
                LogUtil.w(TAG, "Load ads failed, the activity is destroy");
                setStatusCode(4);
                if (listener != null) {
                    listener.onEvent(new AdEvent(2, new AdError(6000, "activity have been distroy")));
                }
                return;
            }
            // A null or empty result is reported as error 1001 instead of success.
            if (null == feedAdList || feedAdList.isEmpty()) {
                LogUtil.w(TAG, "Load ads failed, method '#onADLoaded' is invoked, but no data return.");
                setStatusCode(4);
                if (listener != null) {
                    listener.onEvent(new AdEvent(2, new AdError(1001, "No AD ready.")));
                }
                return;
            }

            LogUtil.i(TAG, "Express native ads load success : " + feedAdList);
            List<ExpressNativeAdData> ksTemplateAdDataList = new ArrayList<>();
            for (f feedAdObj : feedAdList) {

                // Sound is enabled on each ad before its view is created.
                feedAdObj.setVideoSoundEnable(true);

                View feedView = feedAdObj.getFeedView(mActivity.get());

                // This platform is passed both as the owner, used for interaction registration,
                // and as the AdEventListener, so render events flow through it.
                KuaiShouTeamplateAdData ksTemplateAdData = new KuaiShouTeamplateAdData(mActivity.get(), KuaiShouTemplateAd.this, feedAdObj, feedView, KuaiShouTemplateAd.this);

                ksTemplateAdDataList.add(ksTemplateAdData);
            }
            // Order here: data stored, status 2, event "04", then the event type 1 notice, and
            // status 3 last.
            setNativeADData(ksTemplateAdDataList);
            setStatusCode(2);
            reportEvent("04");
            if (listener != null) {
                listener.onEvent(new AdEvent(1, KuaiShouTemplateAd.this));
            }
            // Status 3 is set only after the listener's onEvent has returned.
            setStatusCode(3);
        }

        @Override
        public void onError(int errorCode, String message) {
            LogUtil.w(TAG, "Load ads failed");
            setStatusCode(4);
            if (listener != null) {
                // The SDK code and message are joined under error 100103. For example, code 5 with
                // message "x" gives "5:x".
                listener.onEvent(new AdEvent(2,
                        new AdError(100103, errorCode + ":" + message)));
            }
        }
    }

    private class FeedAdInteractListener implements f.a {
        MGExpressAd.ExpressAdInteractCallback callback;

        private FeedAdInteractListener(MGExpressAd.ExpressAdInteractCallback interactCallback) {
            this.callback = interactCallback;
        }

        @Override
        public void onAdShow() {
            LogUtil.d(TAG, "Display ads success...");
            // Each interaction reports its event before the caller's callback runs. The callback
            // is null-checked because the caller may pass none.
            reportEvent("05");
            if (null != callback) {
                callback.onShow();
            }
        }

        @Override
        public void onAdClicked() {
            LogUtil.d(TAG, "Click ads success...");
            reportEvent("06");
            if (null != callback) {
                callback.onClick();
            }
        }

        @Override
        public void onDislikeClicked() {
            LogUtil.d(TAG, "onDislikeClicked()");
            reportEvent("07");
            if (null != callback) {
                // A dislike is reported as "07" and passed to the caller as onClose.
                callback.onClose();
            }
        }
    }
}

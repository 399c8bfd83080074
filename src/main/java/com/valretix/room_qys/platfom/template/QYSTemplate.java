/*
 * Wraps a third-party template ad loader as an express native ad platform. loadAd checks the ids,
 * initialises the SDK once, builds a sized LinearLayout and starts MediaAdLoader. On success the
 * container moves into the show slot, and the listener gets a single QYSTemplateData bound to this
 * instance. That data object later calls onRender and setInteractListener. Display, click and
 * close callbacks are reported, then forwarded to whatever interaction callback is set at that
 * moment.
 */
package com.valretix.room_qys.platfom.template;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.valretix.room_qys.platfom.thirdparty.QYSController;
import com.calsator.libs.ad.MediaAdListener;
import com.calsator.libs.ad.MediaAdLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@IChannel(key = "QYS", type = "Template")
public class QYSTemplate extends AbstractExpressNativePlatform<ExpressNativeAdData> {

    private static final String TAG = "ValretixAds_QYSTemplate";
    /**
     * Created anew by each loadAd; onRender shows through it, so onRender depends on an earlier
     * loadAd.
     */
    private MediaAdLoader ad;
    /**
     * Holds the container while a load is in flight; onAdSuccess moves it into adContainerForShow
     * and clears this field.
     */
    private ViewGroup adContainerForLoad;
    /**
     * Stays null until a load succeeds; getAdView and onRender both read it.
     */
    private ViewGroup adContainerForShow;
    private WeakReference<Activity> mActivity;
    private AdEventListener eventListener;
    /**
     * Package-private and possibly null; each forwarding callback checks it before calling.
     */
    MGExpressAd.ExpressAdInteractCallback interactionListener;

    public QYSTemplate(SupplierBlockInfo blockInfo) {
        super(blockInfo);
    }

    /**
     * 创建容器
     */
    private void createContainer(Activity activity, AdSlot.ADSize adSize) {
        mActivity = new WeakReference<>(activity);
        adContainerForLoad = new LinearLayout(activity);
        // Width and height come straight from the slot's size, which loadAd defaults to
        // MATCH_PARENT by WRAP_CONTENT when absent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(adSize.getWidth(), adSize.getHeight());
        adContainerForLoad.setLayoutParams(layoutParams);
    }


    /**
     * Returns the container filled by the last successful load, or null before one.
     */
    public View getAdView() {
        return adContainerForShow;
    }

    @Override
    public void loadAd(Activity activity, AdSlot adSlot) {
        super.loadAd(activity, adSlot);
        LogUtil.i(TAG, "Start to load express native ad: AppKey=" + getThirdPartyAppKey() + "， TPBlockId=" + getThirdPartyBlockId());
        // Cached so the asynchronous loader callbacks below report to the listener current at load
        // time.
        eventListener = getAdEventListener();
        // A null slot, app key or block id fails early with status 4 and an AdError 4001 event,
        // before the SDK is touched.
        if (adSlot == null
                || TextUtils.isEmpty(getThirdPartyAppKey())
                || TextUtils.isEmpty(getThirdPartyBlockId())) {
            LogUtil.w("NullParams : [appKey=" + getThirdPartyAppKey() + "thirdBlockId=" + getThirdPartyBlockId() + "]");
            setStatusCode(4);
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(2, new AdError(4001, "Invalid arguments.")));
            }
            return;
        }


        // Only the first call in the process initialises the SDK; app keys given later are
        // ignored.
        QYSController.getInstance().init(activity, getThirdPartyAppKey());

        // The slot's block id is set and status 1 is recorded before the loader is built.
        setOurBlockId(adSlot.getBlockId());
        setStatusCode(1);
        reportEvent("03");

        AdSlot.ADSize adSize = adSlot.getAdSize();
        if (adSize == null) {
            adSize = new AdSlot.ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        createContainer(activity, adSize);

        // The block id must hold at least two comma-separated parts: "a,b" passes "a" and "b" to
        // the loader, and any third part is dropped.
        String[] split = getThirdPartyBlockId().split(",");
        ad = new MediaAdLoader(activity, split[0], split[1], new MediaAdListener() {
            @Override
            public void onAdSuccess() {

                // Handing the container over here means a failed load never exposes a half-filled
                // view through getAdView.
                adContainerForShow = adContainerForLoad;
                adContainerForLoad = null;


                LogUtil.d(TAG, "onAdSuccess: ");
                List<ExpressNativeAdData> list = new ArrayList<>();
                QYSTemplateData data = new QYSTemplateData(QYSTemplate.this);
                list.add(data);
                // The list always holds exactly one data object that points back to this platform.
                setNativeADData(list);
                setStatusCode(2);
                reportEvent("04");
                if (eventListener != null) {
                    // The listener runs while status is 2; status becomes 3 only after onEvent
                    // returns.
                    eventListener.onEvent(new AdEvent(1, QYSTemplate.this));
                }
                setStatusCode(3);
            }

            @Override
            public void onAdReady() {
                LogUtil.d(TAG, "Display ads success...");
                reportEvent("05");
                if (interactionListener != null) {
                    interactionListener.onShow();
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.d(TAG, "Click ads success...");
                reportEvent("06");
                if (interactionListener != null) {
                    interactionListener.onClick();
                }
            }

            @Override
            public void onAdClose() {
                LogUtil.d(TAG, "Close ads success...");
                reportEvent("07");
                if (interactionListener != null) {
                    interactionListener.onClose();
                }
            }

            @Override
            public void onAdError(int code, String msg) {
                LogUtil.w(TAG, "Load ads failed. " + code + " " + msg);
                setStatusCode(4);
                if (eventListener != null) {
                    // The SDK code and message are folded into one string, so code 5 with
                    // "timeout" becomes AdError 1001 "5:timeout".
                    eventListener.onEvent(new AdEvent(2, new AdError(1001, code + ":" + msg)));
                }
            }
        });
        ad.loadAd();
    }

    /**
     * Fires event 3 first, then asks the loader to show into the container moved there by
     * onAdSuccess.
     */
    public void onRender() {
        eventListener.onEvent(new AdEvent(3));
        ad.showAd(adContainerForShow);
    }

    /**
     * Replaces any earlier callback; only the latest one receives show, click and close.
     */
    public void setInteractListener(MGExpressAd.ExpressAdInteractCallback callback) {
        this.interactionListener = callback;
    }

    @Override
    protected String getPlatformSDKVersion() {
        // Reports a fixed SDK version string rather than asking the SDK.
        return "3.1.2";
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }
}

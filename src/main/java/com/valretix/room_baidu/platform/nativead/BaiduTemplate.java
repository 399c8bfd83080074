/*
 * Loads Baidu template feed ads for the express native platform base. loadAd validates the slot
 * and keys, initialises the SDK and asks BaiduNativeManager for feed ads. Each returned
 * NativeResponse is wrapped in a BaiduTemplateData bound to this platform, the held activity and
 * the slot's ad size. The list goes to the base class before a type 1 AdEvent carrying this
 * platform reaches the AdEventListener, and failures send a type 2 AdEvent with an AdError.
 * ProxyListener relays exposure, click and error callbacks from the SDK to the caller's express-ad
 * callback and reports exposure and click.
 */
package com.valretix.room_baidu.platform.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobad.feeds.BaiduNativeManager;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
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
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 百度 模板 实现类
 */
@IChannel(key = "Baidu",type = "Template")
public class BaiduTemplate extends AbstractExpressNativePlatform<ExpressNativeAdData> {
    private static final String TAG = "ValretixAds_BaiduTemplate";

    private BaiduNativeManager mBaiduNativeManager;
    /**
     * Weak reference to the activity that started the load. onNativeLoad fails the load if it has
     * been cleared and otherwise passes it to each ad data object.
     */
    private WeakReference<Activity> mActivity;

    public BaiduTemplate(SupplierBlockInfo block) {
        super(block);
    }

    @Override
    protected String getPlatformSDKVersion() {
        return "5.85";
    }

    @Override
    public void loadAd( Activity activity, final AdSlot adSlot) {
        super.loadAd(activity, adSlot);
        LogUtil.i(TAG, "Start to load express native ad: AppKey=" + getThirdPartyAppKey()
                + "， TPBlockId=" + getThirdPartyBlockId());
        final AdEventListener listener = getAdEventListener();
        // A null slot or a missing app key or Baidu block ID fails at once with error 4001 and
        // status 4. This happens before the SDK is initialised or our block ID is set.
        if (adSlot == null || TextUtils.isEmpty(getThirdPartyAppKey()) || TextUtils.isEmpty(getThirdPartyBlockId())) {
            LogUtil.w("NullParams : [appKey=" + getThirdPartyAppKey() + "thirdBlockId=" + getThirdPartyBlockId() + "]");
            setStatusCode(4);
            if(null != listener){
                listener.onEvent(new AdEvent(2,new AdError(4001,"Invalid arguments.")));
            }
            return;
        }

        mActivity = new WeakReference<>(activity);
        BaiDuSDKController.getInstance().init(activity, getThirdPartyAppKey());
        setOurBlockId(adSlot.getBlockId());
        setStatusCode(1);
        reportEvent("03");

        // 创建单个广告处理模块，参数：activity：Activity的引用；adPlaceId String：广告位ID。
        mBaiduNativeManager = new BaiduNativeManager(activity,getThirdPartyBlockId());
        LogUtil.d(TAG, "start loadAd ");
        // Requests feed ads with null request parameters. Results arrive only through the listener
        // callbacks below.
        mBaiduNativeManager.loadFeedAd(null,new BaiduNativeManager.FeedAdListener() {

            /**
             * 加载*/
            @Override
            public void onNativeLoad(List<NativeResponse> responses) {
                // Checks both the captured parameter and the weak reference. A cleared activity
                // fails the load with error 6000 even when ads came back.
                if(activity == null || mActivity.get() == null){
                    LogUtil.w(TAG, "Load ads failed, the activity is destroy");
                    setStatusCode(4);
                    if(null != getAdEventListener()){
                        getAdEventListener().onEvent(new AdEvent(2, new AdError(6000,"activity have been distroy")));
                    }
                    return;
                }
                // A null or empty list fails with error 1001 and status 4.
                if (responses == null || responses.isEmpty()) {
                    LogUtil.w(TAG,"Load ads failed, method '#onADLoaded' is invoked, but no data return.");
                    setStatusCode(4);
                    if(null != getAdEventListener()){
                        getAdEventListener().onEvent(new AdEvent(2, new AdError(1001 ,"No AD ready.")));
                    }
                    return;
                }
                LogUtil.i(TAG, "Express native ads load success : " + responses);
                List<ExpressNativeAdData> nativeADData = new ArrayList<>();
                // Each response becomes its own BaiduTemplateData, so three responses give three
                // ads, all sized from adSlot.getAdSize().
                for (NativeResponse info : responses) {
                    BaiduTemplateData adData = new BaiduTemplateData(info,BaiduTemplate.this, mActivity.get(),adSlot.getAdSize());
                    nativeADData.add(adData);
                }
                // Data is stored and status set to 2 before the success event, so a listener
                // acting on that event finds the ads. Status moves to 3 only after the event call
                // returns.
                setNativeADData(nativeADData);
                setStatusCode(2);
                reportEvent("04");
                if(null != getAdEventListener()){
                    getAdEventListener().onEvent(new AdEvent(1,BaiduTemplate.this));
                }
                setStatusCode(3);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                // The Baidu error code's text becomes the message of error 100103.
                LogUtil.w(TAG, "onNativeFail()： " + errorCode.toString());
                setStatusCode(4);
                if(null != getAdEventListener()){
                    getAdEventListener().onEvent(new AdEvent(2, new AdError(100103,errorCode.toString())));
                }
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }
        });
    }

    /**
     * Called from BaiduTemplateData.setNativeAdInteractionListener. Each call wraps the given
     * callback in a new ProxyListener tied to this platform's reporting.
     */
    public ProxyListener getReactionListener(MGExpressAd.ExpressAdInteractCallback listener) {
        return new ProxyListener(listener);
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    /**
     * Registered with the SDK in BaiduTemplateData.render. Exposure and click report an event
     * through the outer platform before notifying the wrapped callback. A null callback only skips
     * that notification.
     */
    public class ProxyListener implements NativeResponse.AdInteractionListener{

        private MGExpressAd.ExpressAdInteractCallback mListener;



        public ProxyListener(MGExpressAd.ExpressAdInteractCallback listener){
            this.mListener = listener;
        }

        @Override
        public void onADStatusChanged() {

        }

        @Override
        public void onADExposed() {
            LogUtil.d(TAG,"Display ads success...");
            reportEvent("05");
            if(null != mListener){
                mListener.onShow();
            }
        }

        /**
         * Not an SDK override. BaiduTemplateData calls it directly when the activity is gone at
         * render time, and it forwards the code and message to onRenderFailed.
         */
        public void onError(int errorCode, String errorMsg) {
            LogUtil.d(TAG,"onError: " + errorCode + " msg: " + errorMsg);
            if(null != mListener){
                mListener.onRenderFailed(errorCode, errorMsg);
            }
        }

        @Override
        public void onAdClick() {
            LogUtil.d(TAG,"Click ads success...");
            reportEvent("06");
            if(null != mListener){
                mListener.onClick();
            }
        }
    }
}

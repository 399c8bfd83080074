/*
 * Adapts the Baidu native feed SDK to the base native platform. preload checks that a Baidu class
 * loads and that the arguments are present, initialises the SDK through its controller and
 * requests one ad. NativeLoadListener turns the first returned response into a NativeAdBean and
 * hands it to the download manager. Only when that download succeeds is the bean cached under our
 * block ID and the caller told the cache is ready. show and click act on the stored response, so
 * they rely on an earlier load. One status field is updated at each step, and milestones are
 * reported with the DSP name, SDK version and our block ID.
 */
package com.valretix.room_baidu.platform.nativead;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.NativeCacheManager;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.adx.download.NativeDownloadManager;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.listener.NativeDownloadListener;
import com.valretix.platform.nativead.BaseNativePlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

import java.util.List;
import java.util.Map;

/**
 * 百度原生广告
 */
@IChannel(key = "Baidu",type = "Native")
public class BaiduNativeAd extends BaseNativePlatform {
    private static final String TAG = "ValretixAds_BaiduNative";
    private static final String NAME = "Baidu";
    private static final String VERSION = "5.85";//百度的sdk版本

    private BaiduNative mBaiduNativeAd;//管理器
    private NativeResponse mBaiduNativeResponse;
    private NativeLoadListener mBaiduAdListener;
    private Context mContext;
    /**
     * Stays empty until preload passes its checks, and a null ourBlockId is stored as empty, so
     * beans, reports and callbacks get an empty string rather than null.
     */
    private String mOurBlockId = "";//我方广告位 ID

    /**
     * Read by getStatusCode. preload sets 1 once the request is made, a finished download sets 2,
     * show sets 3, and every failure path in this class sets 4.
     */
    private int mStatusCode = 0;

    private InterstitialAdEventListener mInterstitialAdEventListener;
    /**
     * Built in init from NAME and platformPriceLevel: a level of 2 gives "Baidu2", while 0 or less
     * gives plain "Baidu". It is sent as the DSP id in every report and in onAdShow.
     */
    private String mOriginalDSPName;

    @Override
    public void init(String appKey, String blockId,String extra,int dspIndex) {
        super.init(appKey, blockId,extra,dspIndex);
        mOriginalDSPName = platformPriceLevel > 0 ? NAME + platformPriceLevel : NAME;
    }

    @Override
    public boolean isSDKIncluded() {
        return BaiDuSDKController.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    @Override
    public void preload(Activity activity, String appKey, String thirdPartyBlockId, String extra, final String ourBlockId,InterstitialAdEventListener listener) {
        // 1.判断sdk中是否接入了第三方jar包
        try {
            // Loads a class of the Baidu feed package by name. If that throws, preload fails with
            // THIRD_PARTY_ERROR before any context, listener or block ID is stored.
            Class.forName("com.baidu.mobad.feeds.b");
        } catch (Exception e) {
            e.printStackTrace();
            mStatusCode = 4;
            if (null != listener){
                listener.onAdFailed(ourBlockId,ValretixAdsError.THIRD_PARTY_ERROR,"Can not find the real third-party class.");
            }
            return;
        }


        // 2.检查必要参数
        if (null == activity){
            mStatusCode = 4;
            if (null != listener){
                listener.onAdFailed(ourBlockId,ValretixAdsError.INVALID_ARGUMENT ,"The activity may be destroyed.");
            }
            return;
        }

        // Both values are required: appKey initialises the SDK and thirdPartyBlockId names the
        // Baidu placement.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(thirdPartyBlockId)){
            mStatusCode = 4;
            if (null != listener){
                listener.onAdFailed(ourBlockId,ValretixAdsError.THIRD_PARTY_ERROR ,"The third-party platform need block id or app key, but it's not set.");
            }
            return;
        }
        // 3.缓存上下文和监听对象
        mOurBlockId = (ourBlockId == null) ? "" : ourBlockId;
        // Keeps the application context, not the activity. It is later passed to the download
        // manager and to isAdAvailable in click.
        mContext = activity.getApplicationContext();
        // Stored for the asynchronous load and download callbacks and for show. Those callbacks
        // are the only way results reach the caller after preload returns.
        mInterstitialAdEventListener = listener;

        // 4.初始化第三方sdk
        BaiDuSDKController.getInstance().init(mContext,appKey);

        // 5.发起预加载请求
        LogUtil.i(TAG, "BaiduNative preload: " + appKey + " " + thirdPartyBlockId + " " + ourBlockId);
        // Reported only for a preload that passed every check, before the status moves to 1.
        reportEvent("03");
        mStatusCode = 1;
        // preload returns right after the request is made. The outcome arrives later through
        // NativeLoadListener.
        loadAd(activity, thirdPartyBlockId);
    }

    /**
     * Every call creates a new listener and BaiduNative manager, replacing any left by an earlier
     * preload. It asks for a 1280x720 ad with download confirm policy 1.
     */
    private void loadAd(Activity activity, String bidding_id) {
        mBaiduAdListener = new NativeLoadListener();
        mBaiduNativeAd = new BaiduNative(activity, bidding_id, mBaiduAdListener);
        // 广告请求参数
        RequestParameters requestParameters = new RequestParameters.Builder()
                .setHeight(720)
                .setWidth(1280)
                .downloadAppConfirmPolicy(1)
                .build();
        mBaiduNativeAd.makeRequest(requestParameters);
    }

    /* 接入百度的广告加载监听器 */
    class NativeLoadListener implements BaiduNative.BaiduNativeNetworkListener {
        @Override
        public void onNativeLoad(List<NativeResponse> adList) {
            // Only the first response is kept. It lands in mBaiduNativeResponse, which show and
            // click later use, and any further responses are dropped.
            if (null != adList && adList.size() > 0) {
                mBaiduNativeResponse = adList.get(0);
                // 广告实体对象转化为 NativeAdBean
                NativeAdBean bean = new NativeAdBean();
                bean.platformName = NAME;
                bean.ourBlockId = mOurBlockId;
                bean.iconUrl = mBaiduNativeResponse. getIconUrl();
                bean.imageUrl = mBaiduNativeResponse. getImageUrl();
                bean.title = mBaiduNativeResponse. getTitle();
                bean.desc = mBaiduNativeResponse. getDesc();

                // Left empty because clicks go through the stored Baidu response in click, not
                // through the bean.
                bean.clickUrl = "";
                bean.adId = "";

                // 加入下载队列
                NativeDownloadManager.getInstance().download(mContext,mOurBlockId,bean,new NativeDownloadListener() {
                    @Override
                    public void onDownloadSucceeded(NativeAdBean bean) {
                        LogUtil.d(TAG, "onDownloadSucceeded: " + mOurBlockId);
                        //  下载任务成功,广告进入填充状态
                        mStatusCode = 2;
                        reportEvent("04");
                        // The bean is cached before onCacheReady fires, so a caller reacting to
                        // that callback can already fetch it by our block ID.
                        NativeCacheManager.getInstance().putNativeBean(mOurBlockId,bean);
                        if (null != mInterstitialAdEventListener){
                            mInterstitialAdEventListener.onCacheReady(mOurBlockId);
                        }
                    }

                    @Override
                    public void onDownloadFailed(NativeAdBean bean) {
                        LogUtil.d(TAG, "onDownloadFailed");
                        mStatusCode = 4;
                        if (null != mInterstitialAdEventListener){
                            mInterstitialAdEventListener.onAdFailed(mOurBlockId,ValretixAdsError.INTERNAL_ERROR,"NativeAdBean DownloadFailed");
                        }
                    }
                });
            } else {
                LogUtil.d(TAG,"No ad return from supplier server.");
                // A null or empty list counts as no fill and is reported as THIRD_PARTY_ERROR.
                mStatusCode = 4;
                if (null != mInterstitialAdEventListener){
                    mInterstitialAdEventListener.onAdFailed(mOurBlockId,ValretixAdsError.THIRD_PARTY_ERROR,"No ad return from supplier server.");
                }
            }
        }

        @Override
        public void onNativeFail(NativeErrorCode reason) {
            String errorMsg;
            // The three known Baidu codes get their own message and any other code falls to the
            // unknown-reason text. Every case then sets status 4 and reports THIRD_PARTY_ERROR
            // with that message.
            switch (reason) {
                case CONFIG_ERROR:
                    errorMsg = "Load ad fail, config error!";
                    break;
                case INTERNAL_ERROR:
                    errorMsg = "Load ad fail, internal error!";
                    break;
                case LOAD_AD_FAILED:
                    errorMsg = "Load ad fail, no ad fill!";
                    break;
                default:
                    errorMsg = "Load ad fail, unknown reason!";
                    break;
            }
            LogUtil.w(TAG, errorMsg);
            mStatusCode = 4;
            if (null != mInterstitialAdEventListener){
                mInterstitialAdEventListener.onAdFailed(mOurBlockId,ValretixAdsError.THIRD_PARTY_ERROR,errorMsg);
            }

        }

    }

    @Override
    public int getStatusCode(String thirdPartyBlockId) {
        // Returns the single status this instance keeps, whatever block ID is passed.
        return mStatusCode;
    }

    @Override
    public void show(Activity activity, NativeAdBeanPro bean, View container) {
        // Needs a response from a successful load. The impression is recorded on the caller's
        // container, then the show is reported, status set to 3 and onAdShow sent with the DSP
        // name built in init.
        if (null != mBaiduNativeResponse){
            mBaiduNativeResponse.recordImpression(container);
            reportEvent("14");
            mStatusCode = 3;
            if (null != mInterstitialAdEventListener){
                mInterstitialAdEventListener.onAdShow(mOurBlockId,mOriginalDSPName);
            }
        }else{
            //广告对象为空，展示失败
            mStatusCode = 4;
            if (null != mInterstitialAdEventListener){
                mInterstitialAdEventListener.onAdFailed(mOurBlockId,ValretixAdsError.SHOW_ERROR,"Supplier ad object is null.");
            }
        }
    }

    @Override
    public void click(View clickableView, NativeAdBeanPro bean) {
        // A click is forwarded only if a response exists and the SDK reports it still available
        // for mContext. Otherwise it is only logged and no listener callback fires.
        if (null != mBaiduNativeResponse && mBaiduNativeResponse.isAdAvailable(mContext)) {
            mBaiduNativeResponse.handleClick(clickableView);
            reportEvent("06");
        }else{
            LogUtil.w(TAG,"Click failed, supplier ad object is null.");
        }
    }


    @Override
    public void unbindView(View adContainer, NativeAdBeanPro bean) {

    }

    @Override
    public void click(View clickableView, Map<String,Float> extra, NativeAdBeanPro bean) {
        // Same checks and forwarding as the two-argument click.
        if (null != mBaiduNativeResponse && mBaiduNativeResponse.isAdAvailable(mContext)) {
            mBaiduNativeResponse.handleClick(clickableView);
            reportEvent("06");
        }else{
            LogUtil.w(TAG,"Click failed, supplier ad object is null.");
        }
    }

    @Override
    public String getPlatformName() {
        return NAME;
    }

    /**
     * Needs mOriginalDSPName from init and mOurBlockId from preload. Both are set before the first
     * call here.
     */
    private void reportEvent(String eventType){
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(mOriginalDSPName)
                .setDspVersion(VERSION)
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportNative(builder);
    }
}

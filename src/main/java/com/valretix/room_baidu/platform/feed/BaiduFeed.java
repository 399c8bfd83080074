/*
 * Adapts the Baidu native feed SDK to the shared feed adapter. preload checks the request and
 * stores the block id, params, context and listener, then posts a task that starts the SDK and
 * sends a sized native request with a ProxyListener. ProxyListener wraps each returned
 * NativeResponse in a BaiduFeedData, records it in mDataTable under that response, and posts
 * delivery of the list to the load listener. Registering a view goes back through BaiduFeedData to
 * registerViewForInteraction, which builds an XNativeView inside the container and forwards
 * exposure and click to the caller's callback. All paths share mStatusCode, and registration reads
 * mProxyListener, mContext and mFeedAdParams, which only preload sets.
 */
package com.valretix.room_baidu.platform.feed;

import com.valretix.plugins.factory.IChannel;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.component.XNativeView;
import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.bean.AdRequest;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;
import com.valretix.platform.feed.FeedAdLayout;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@IChannel(key = "Baidu", type = "Feed")
public class BaiduFeed extends BaseFeedAdAdapter {

    private static final String TAG = "ValretixAds_BaiduFeed";
    private Context mContext;

    private FeedAdParams mFeedAdParams;
    private FeedAdLoadListener mLoadListener;
    private ProxyListener mProxyListener = null;

    private String mBlockId;
    /**
     * Load status read through getStatusCode: 0 until preload, 1 once the request task is posted,
     * 2 when responses arrive, 3 after the list is handed to the listener, 4 on an invalid
     * argument or a load failure.
     */
    private int mStatusCode = 0;

    // Feed data keyed by its native ad response
    private Map<Object, MGFeedData> mDataTable = new HashMap<>();

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public void preload(Context context, AdRequest request, FeedAdLoadListener listener) {
        LogUtil.d(TAG, "preload: ");
        // A missing context or request, an empty our-block id or absent params is rejected before
        // any field is stored, so values from an earlier preload are left as they were.
        if (context == null || request == null
                || TextUtils.isEmpty(request.getOurBlockId()) || request.getAdRequestParams() == null) {
            mStatusCode = 4;
            if (listener != null) {
                listener.onAdError(4001, "Invalid arguments.");
            }
            return;
        }
        Object params = request.getAdRequestParams();
        // The params arrive as Object, and only FeedAdParams carries the image width and height
        // that the request and the layout need, so any other type fails with the same 4001 error.
        if (!(params instanceof FeedAdParams)) {
            mStatusCode = 4;
            if (listener != null) {
                listener.onAdError(4001, "Invalid arguments.");
            }
            return;
        }
        // From here on the request is accepted and its values replace those of any earlier
        // preload.
        mBlockId = request.getOurBlockId();
        mFeedAdParams = (FeedAdParams) params;
        mContext = context;
        mLoadListener = listener;
        // Load ad
        mStatusCode = 1;
        // SDK start, listener creation and the request run in a task handed to the base adapter's
        // postTask rather than directly in this call.
        postTask(new Runnable() {
            @Override
            public void run() {
                // mThirdPartyAppKey and mThirdPartyBlockId are not declared in this class and are
                // not read from the request.
                BaiDuSDKController.getInstance().init(mContext, mThirdPartyAppKey);
                // Each preload creates a new ProxyListener, so later registrations set feed data
                // on the newest one.
                mProxyListener = new ProxyListener();
                // 新建一个原生广告对象
                BaiduNative nativeAd = new BaiduNative(mContext, mThirdPartyBlockId, mProxyListener);
                // 定制化广告大小
                RequestParameters requestParameters = new RequestParameters.Builder()
                        .setWidth(mFeedAdParams.getImageAcceptedWidth()) // 自定义广告宽度
                        .setHeight(mFeedAdParams.getImageAcceptedHeight()) // 自定义广告高度
                        .downloadAppConfirmPolicy(1)
                        .build();
                nativeAd.setCacheVideoOnlyWifi(true);
                // 通过setCacheVideoOnlyWifi（）设置广告仅在wifi网络下静默缓存
                reportEvent("03");
                // Event "03" is reported just before the request, so a request is counted even if
                // the SDK never calls back.
                nativeAd.makeRequest(requestParameters);
            }
        });
    }

    @Override
    public void registerViewForInteraction(ViewGroup rootView, ViewGroup container, List<View> clickableViews,
                                           List<View> creativeViews, Object baseAd, MGFeedAd.FeedADInteractCallback callback) {
        // Looks up the wrapper that onNativeLoad stored for this response; an object that was
        // released, or never stored, gives null.
        mProxyListener.setFeedAd(mDataTable.get(baseAd));
        LogUtil.d(TAG, "[Baidu] Register view, current item view is visible? " + isVisibleToUser(rootView));
        // The container is cleared first, so registering into the same container twice leaves only
        // the new ad view.
        container.removeAllViews();
        if (baseAd instanceof NativeResponse) {
            reportEvent("14");
            final NativeResponse nativeResponse = (NativeResponse) baseAd;
            FeedAdLayout relativeLayout = new FeedAdLayout(mContext);
            // The wrapper layout uses the width and height from the preload params, the same size
            // that was requested from the SDK.
            relativeLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    mFeedAdParams.getImageAcceptedWidth(), mFeedAdParams.getImageAcceptedHeight()));
            XNativeView nativeView = new XNativeView(mContext);
            nativeView.setNativeItem(nativeResponse);
            relativeLayout.addView(nativeView);
            container.addView(relativeLayout);
            // Interaction is registered on the container that now holds the native view.
            nativeResponse.registerViewForInteraction(container, new NativeResponse.AdInteractionListener() {
                @Override
                public void onADExposed() {
                    LogUtil.d(TAG, "onAdShow : "
                            + "title : " + nativeResponse.getTitle() + ", desc : " + nativeResponse.getDesc());
                    // Exposure reports "05" before calling the callback; a null callback is
                    // skipped.
                    reportEvent("05");
                    if (callback != null) {
                        callback.onShow();
                    }
                }

                @Override
                public void onAdClick() {
                    // A click reports "06" and then calls the callback's onClick if a callback was
                    // given.
                    reportEvent("06");
                    if (callback != null) {
                        callback.onClick();
                    }
                }

                @Override
                public void onADStatusChanged() {

                }
            });
        } else {
            // Any object that is not a NativeResponse leaves the container empty, since it was
            // cleared above.
            LogUtil.w(TAG, "没有添加广告视图2");
        }
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    @Override
    public boolean isTimeout() {
        return false;
    }

    @Override
    public void release(Object baseFeedAd) {
        // Removes the wrapper from mDataTable, so a later registration of the same object finds
        // null in the table.
        mDataTable.remove(baseFeedAd);
    }

    /**
     * Receives the SDK's load and landing-page callbacks and turns them into listener calls,
     * report events and status changes on the outer adapter.
     */
    private class ProxyListener implements BaiduNative.d_2 {

        private MGFeedData feedAd;

        @Override
        public void onAdClick(NativeResponse nativeResponse) {
            // The item's own interaction listener reports the click and tells its callback.
            LogUtil.d(TAG, "onAdClick: ");
        }

        @Override
        public void onLpClosed() {
            Log.d(TAG, "onLpClosed: ");
            // Closing the landing page reports "07"; nothing is passed on to the load listener or
            // to any view callback.
            reportEvent("07");
        }

        @Override
        public void onNativeFail(NativeErrorCode reason) {
            LogUtil.e(TAG, "Load ads error, code=" + reason.toString());
            // Every SDK error maps to the same 1001 code, and the SDK's reason only reaches the
            // log.
            mStatusCode = 4;
            if (mLoadListener != null) {
                mLoadListener.onAdError(1001, "No AD ready.");
            }
        }

        @Override
        public void onNativeLoad(List<NativeResponse> responses) {
            // A null or empty list is handled like a failure with the same code, so the listener
            // never receives an empty list.
            if (responses == null || responses.isEmpty()) {
                LogUtil.e(TAG, "Load ads error, code=1001, message=返回数据为空");
                mStatusCode = 4;
                if (mLoadListener != null) {
                    mLoadListener.onAdError(1001, "No AD ready.");
                }
                return;
            }
            // Status becomes 2 before wrapping; it becomes 3 only when the posted delivery task
            // runs.
            mStatusCode = 2;
            reportEvent("04");
            final List<MGFeedData> feedList = new ArrayList<>();
            for (NativeResponse response : responses) {
                BaiduFeedData data = new BaiduFeedData(response, BaiduFeed.this);
                // Keying by the response lets registerViewForInteraction and release, which
                // receive the raw response, find this wrapper again.
                mDataTable.put(response, data);
                feedList.add(data);
            }
            // The list is fully built before posting, and the listener receives it only when the
            // task runs.
            postTask(new Runnable() {
                @Override
                public void run() {
                    mStatusCode = 3;
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoaded(feedList);
                    }
                }
            });
        }

        public void setFeedAd(MGFeedData feedAd) {
            this.feedAd = feedAd;
        }
    }

    /**
     * Each report carries the inherited platform name as DSP id, a fixed SDK version string and
     * the block id from the last accepted preload, which is null before any preload.
     */
    public void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(mSolicitedPlatformName)
                .setDspVersion("2.8.0.2")
                .setBlockId(mBlockId);
        ReportHelper.getInstance().reportFeedAd(builder);
    }
}

/*
 * Wraps one Baidu NativeResponse as an express ad. getExpressNativeAdView builds a RelativeLayout
 * once, sized from the slot, holding a Baidu FeedNativeView fed with the response. render
 * registers that layout with the SDK together with the ProxyListener set through
 * setNativeAdInteractionListener. So the view must be built and the listener set before render is
 * called.
 */
package com.valretix.room_baidu.platform.nativead;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.XAdNativeResponse;
import com.baidu.mobads.component.FeedNativeView;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.openapi.MGExpressAd;

import java.lang.ref.WeakReference;

/**
 * 百度 模板数据实现类
 */
public class BaiduTemplateData implements ExpressNativeAdData {
    private static final String TAG = "ValretixAds_BaiduTemplateData";
    private BaiduTemplate platform;
    private BaiduTemplate.ProxyListener listener;
    private RelativeLayout contentView;
    private NativeResponse response;
    private AdSlot.ADSize mSize;
    private WeakReference<Activity> activity;



    public BaiduTemplateData(NativeResponse response,BaiduTemplate platform, Activity activity,AdSlot.ADSize size) {
        this.response = response;
        this.platform = platform;
        this.activity = new WeakReference<>(activity);
        this.mSize = size;
    }

    @Override
    public View getExpressNativeAdView() {
        if (contentView == null) {
            // Built on the first call and reused, so repeated calls return the same layout and ad
            // view.
            contentView = new RelativeLayout(activity.get());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mSize.getWidth(),mSize.getHeight());

            contentView.setLayoutParams(params);

            FeedNativeView adView = new FeedNativeView(activity.get());
            // The cast requires the response to be an XAdNativeResponse; any other type throws
            // ClassCastException here.
            adView.setAdData((XAdNativeResponse)response);

            contentView.addView(adView);
        }
        return contentView;
    }

    @Override
    public int getAdPatternType() {
        return 0;
    }

    @Override
    public void render() {
        // A cleared activity skips registration and reports error 6000 through the proxy's
        // onError, if a listener was set.
        if (activity == null || activity.get() == null ) {
            LogUtil.w(TAG,"Load ads failed, the activity is destroy");
            if(null != listener){
                listener.onError(6000,"activity have been distroy");
            }
            return;
        }
        // Registers the layout from getExpressNativeAdView. contentView stays null until that
        // method has run.
        response.registerViewForInteraction(contentView,listener);
    }

    @Override
    public void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback listener) {
        // Routes the caller's callback through the platform, so exposure and click are reported
        // there before the callback is notified.
        this.listener = platform.getReactionListener(listener);
    }

    @Override
    public void destroy() {

    }
}

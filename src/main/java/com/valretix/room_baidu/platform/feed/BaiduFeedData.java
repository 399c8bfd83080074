/*
 * Wraps one native ad response as feed data: the text and image fields are read straight from the
 * response. Registering a view is handed back to the adapter that created the wrapper, passing the
 * response as the ad object so the adapter can find this wrapper again.
 */
package com.valretix.room_baidu.platform.feed;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.NativeResponse;
import com.valretix.ads.api.MGFeedData;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;

import java.util.List;

public class BaiduFeedData implements MGFeedData {
    private NativeResponse response;
    private BaseFeedAdAdapter adAdapter;

    public BaiduFeedData(NativeResponse response, BaseFeedAdAdapter adAdapter) {
        this.response = response;
        this.adAdapter = adAdapter;
    }

    @Override
    public String getDescription() {
        return response.getDesc();
    }

    @Override
    public String getIconUrl() {
        return response.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return response.getImageUrl();
    }

    @Override
    public double getRating() {
        // The response's rating is not read; every item reports 0.
        return 0;
    }

    @Override
    public String getTitle() {
        return response.getTitle();
    }

    @Override
    public void registerView(ViewGroup rootView, ViewGroup container, List<View> clickableViews, List<View>
            creativeViews, MGFeedAd.FeedADInteractCallback callback) {
        // Without an adapter, registration does nothing and the callback never fires.
        if (adAdapter != null) {
            adAdapter.registerViewForInteraction(rootView, container, clickableViews, creativeViews, response,
                    callback);
        }
    }

    @Override
    public String getActionText() {
        // The same fixed action label is returned whatever the response holds.
        return "立即查看";
    }

    @Override
    public void release() {

    }
}

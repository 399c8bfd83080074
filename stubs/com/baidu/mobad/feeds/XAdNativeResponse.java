/*
 * Stand-in for the Baidu native SDK's ad (closed SDK, not to be had here): a text ad of its place, with no images;
 * a registered view is exposed at once and clicks on it are clicks on the ad.
 */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class XAdNativeResponse implements NativeResponse {
    private final String adPlaceId;
    private final BaiduNative.d_2 clickListener;

    XAdNativeResponse(String adPlaceId, BaiduNative.d_2 clickListener) {
        this.adPlaceId = adPlaceId;
        this.clickListener = clickListener;
    }

    @Override
    public String getTitle() {
        return "Baidu ad " + adPlaceId;
    }

    @Override
    public String getDesc() {
        return "A Baidu native ad";
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public List<String> getMultiPicUrls() {
        return Collections.emptyList();
    }

    @Override
    public boolean isDownloadApp() {
        return false;
    }

    @Override
    public MaterialType getMaterialType() {
        return MaterialType.NORMAL;
    }

    @Override
    public void recordImpression(View view) {
    }

    @Override
    public void handleClick(View view) {
        if (clickListener != null) {
            clickListener.onAdClick(this);
        }
    }

    @Override
    public boolean isAdAvailable(Context context) {
        return true;
    }

    @Override
    public void registerViewForInteraction(final View view, final AdInteractionListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v);
                listener.onAdClick();
            }
        });
        recordImpression(view);
        listener.onADExposed();
    }

}

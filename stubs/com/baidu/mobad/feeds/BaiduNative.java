/* Stand-in for the Baidu native SDK's loader (closed SDK, not to be had here): one ad per request once the app id is set. */
package com.baidu.mobad.feeds;

import android.content.Context;

import com.baidu.mobads.AdSettings;

import java.util.Collections;
import java.util.List;

public class BaiduNative {
    private final String adPlaceId;
    private final BaiduNativeNetworkListener listener;

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> responses);

        void onNativeFail(NativeErrorCode reason);
    }

    public interface d_2 extends BaiduNativeNetworkListener {
        void onAdClick(NativeResponse response);

        void onLpClosed();
    }

    public BaiduNative(Context context, String adPlaceId, BaiduNativeNetworkListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void setCacheVideoOnlyWifi(boolean wifiOnly) {
    }

    public void makeRequest(RequestParameters parameters) {
        AdSettings.post(new Runnable() {
            @Override
            public void run() {
                if (AdSettings.check(adPlaceId) != null) {
                    listener.onNativeFail(NativeErrorCode.CONFIG_ERROR);
                } else {
                    listener.onNativeLoad(Collections.<NativeResponse>singletonList(new XAdNativeResponse(adPlaceId,
                            listener instanceof d_2 ? (d_2) listener : null)));
                }
            }
        });
    }
}

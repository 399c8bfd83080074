/* Stand-in for the Baidu template-ad loader (closed SDK, not to be had here): one ad per request once the app id is set. */
package com.baidu.mobad.feeds;

import android.content.Context;

import com.baidu.mobads.AdSettings;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    private final String adPlaceId;

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> responses);

        void onNativeFail(NativeErrorCode reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void loadFeedAd(RequestParameters parameters, final FeedAdListener listener) {
        AdSettings.post(new Runnable() {
            @Override
            public void run() {
                if (AdSettings.check(adPlaceId) != null) {
                    listener.onNativeFail(NativeErrorCode.CONFIG_ERROR);
                } else {
                    listener.onNativeLoad(Collections.<NativeResponse>singletonList(new XAdNativeResponse(adPlaceId, null)));
                }
            }
        });
    }
}

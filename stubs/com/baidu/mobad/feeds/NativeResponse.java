/* Stand-in for the Baidu native SDK's ad (closed SDK, not to be had here). */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    boolean isDownloadApp();

    MaterialType getMaterialType();

    void recordImpression(View view);

    void handleClick(View view);

    boolean isAdAvailable(Context context);

    void registerViewForInteraction(View view, AdInteractionListener listener);

    enum MaterialType {
        NORMAL,
        VIDEO
    }

    interface AdInteractionListener {
        void onADExposed();

        void onAdClick();

        void onADStatusChanged();
    }
}

/* Stand-in for the KuaiShou ad SDK (closed SDK, not to be had here): a native ad, text only; a registered view is shown at once
 * and clicks on it are clicks on the ad. */
package com.kwad.sdk.i.a;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.nativead.c_2;

import java.util.Collections;
import java.util.List;

public class h {
    private final long posId;

    public interface a {
        void onAdShow(h ad);

        void onAdClicked(View view, h ad);
    }

    h(long posId) {
        this.posId = posId;
    }

    public String getMaterialType() {
        return "text";
    }

    public List<c_2> getImageList() {
        return Collections.emptyList();
    }

    public String getActionDescription() {
        return "Open";
    }

    public String getAdDescription() {
        return "KuaiShou ad " + posId;
    }

    public int getInteractionType() {
        return 0;
    }

    public Bitmap getSdkLogo() {
        return null;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, final a listener) {
        for (View view : clickViews.isEmpty() ? Collections.<View>singletonList(container) : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, h.this);
                }
            });
        }
        listener.onAdShow(this);
    }
}

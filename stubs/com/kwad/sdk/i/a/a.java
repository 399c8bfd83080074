/* Stand-in for the KuaiShou ad SDK (closed SDK, not to be had here): its ad manager. Each load answers with one placeholder ad
 * (or as many as the scene asks for natives and feeds) on the main thread. */
package com.kwad.sdk.i.a;

import android.content.Context;

import com.kwad.sdk.protocol.model.AdScene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a {

    public a(Context context) {
        // no state: ads are made per load
    }

    public interface d_2 {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<g> ads);
    }

    public interface f {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<i> ads);
    }

    public interface e {
        void onError(int code, String msg);

        void onNativeAdLoad(List<h> ads);
    }

    public interface c_2 {
        void onError(int code, String msg);

        void onFeedAdLoad(List<com.kwad.sdk.i.a.f> ads);
    }

    public void loadFullScreenVideoAd(AdScene scene, final d_2 listener) {
        com.kwad.sdk.a.post(new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoAdLoad(Collections.singletonList(new g()));
            }
        });
    }

    public void loadRewardVideoAd(AdScene scene, final f listener) {
        com.kwad.sdk.a.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(Collections.singletonList(new i()));
            }
        });
    }

    public void loadNativeAd(final AdScene scene, final e listener) {
        com.kwad.sdk.a.post(new Runnable() {
            @Override
            public void run() {
                List<h> ads = new ArrayList<>();
                for (int n = 0; n < Math.max(1, scene.adNum); n++) {
                    ads.add(new h(scene.posId));
                }
                listener.onNativeAdLoad(ads);
            }
        });
    }

    public void loadFeedAd(final AdScene scene, final c_2 listener) {
        com.kwad.sdk.a.post(new Runnable() {
            @Override
            public void run() {
                List<com.kwad.sdk.i.a.f> ads = new ArrayList<>();
                for (int n = 0; n < Math.max(1, scene.adNum); n++) {
                    ads.add(new com.kwad.sdk.i.a.f(scene.posId));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }
}

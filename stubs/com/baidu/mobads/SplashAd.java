/*
 * Stand-in for the Baidu ad SDK's splash (closed SDK, not to be had here): it loads and shows at once, a plain
 * placeholder in the container, and closes itself after 5 s.
 */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    static final long SHOW_MILLIS = 5000;
    private final ViewGroup container;
    private final View ad;
    private final Runnable close;

    public static void setMaxVideoCacheCapacityMb(int mb) {
    }

    public SplashAd(Context context, ViewGroup container, final SplashAdListener listener, String adPlaceId,
                    final boolean canClick) {
        this.container = container;
        this.ad = new View(context);
        this.close = new Runnable() {
            @Override
            public void run() {
                SplashAd.this.container.removeView(ad);
                listener.onAdDismissed();
            }
        };
        final String error = AdSettings.check(adPlaceId);
        if (error != null) {
            AdSettings.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed(error);
                }
            });
            return;
        }
        ad.setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
        ad.setContentDescription("Baidu splash ad");
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canClick) {
                    listener.onAdClick();
                }
            }
        });
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdSettings.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdPresent();
            }
        });
        AdSettings.postDelayed(close, SHOW_MILLIS);
    }

    public void destroy() {
        AdSettings.cancel(close);
        container.removeView(ad);
    }
}

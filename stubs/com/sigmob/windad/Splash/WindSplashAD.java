/*
 * Stand-in for the Sigmob SDK's splash ad (closed SDK, not to be had here): it loads and shows at once, a plain
 * placeholder view in the container; a tap on it is a click; it hides itself after 3 s unless told not to.
 */
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

public class WindSplashAD {
    static final long SHOW_MILLIS = 3000;

    public WindSplashAD(Activity activity, final ViewGroup container, final WindSplashAdRequest request,
                        final WindSplashADListener listener) {
        final WindAdError error = activity == null ? new WindAdError(600103, "no activity") : WindAds.check(request.placementId);
        if (error != null) {
            WindAds.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSplashAdFailToPresent(error, request.placementId);
                }
            });
            return;
        }
        final View ad = new View(activity);
        ad.setBackgroundColor(Color.rgb(0x1e, 0x88, 0xe5));
        ad.setContentDescription("Sigmob splash ad");
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSplashAdClicked();
            }
        });
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdSuccessPresentScreen();
            }
        });
        if (!request.disableAutoHideAd) {
            WindAds.postDelayed(new Runnable() {
                @Override
                public void run() {
                    container.removeView(ad);
                    listener.onSplashClosed();
                }
            }, SHOW_MILLIS);
        }
    }
}

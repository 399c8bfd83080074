/* Stand-in for the Uniplay ad SDK (closed SDK, not to be had here): the banner, a placeholder. It loads once attached (its
 * first onAdShow means loaded) and is shown each time it is attached again while visible; a tap is a click. */
package com.uniplay.adsdk;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {
    private final String appKey;
    private AdBannerListener listener;

    public AdView(Context context, int type, String appKey) {
        super(context);
        this.appKey = appKey;
        setBackgroundColor(Color.rgb(0xef, 0x6c, 0x00));
        setText("Uniplay ad");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
    }

    public void setAdListener(AdBannerListener listener) {
        this.listener = listener;
    }

    public void setCLoseBtnBig() {
    }

    public void setRefreshInterval(int seconds) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (TextUtils.isEmpty(appKey)) {
            listener.onAdError("no app key");
        } else {
            listener.onAdShow(this);
        }
    }
}

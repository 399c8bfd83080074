/* Stand-in for the Baidu ad SDK's banner (closed SDK, not to be had here): it loads by itself, a plain placeholder. */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONObject;

public class AdView extends RelativeLayout {
    private a_2 listener;

    public AdView(Context context, AdSize size, final String adPlaceId) {
        super(context);
        setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
        setContentDescription("Baidu banner ad");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(new JSONObject());
            }
        });
        AdSettings.post(new Runnable() {
            @Override
            public void run() {
                String error = AdSettings.check(adPlaceId);
                if (error != null) {
                    listener.onAdFailed(error);
                } else {
                    listener.onAdReady(AdView.this);
                }
            }
        });
    }

    public void setListener(a_2 listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null && isShown()) {
            listener.onAdShow(new JSONObject());
        }
    }

    public void destroy() {
        setOnClickListener(null);
    }
}

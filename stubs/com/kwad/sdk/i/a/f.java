/* Stand-in for the KuaiShou ad SDK (closed SDK, not to be had here): a feed (template) ad, a placeholder view showing its text;
 * it is shown once attached and a tap is a click. */
package com.kwad.sdk.i.a;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class f {
    private final long posId;
    private a listener;

    public interface a {
        void onAdShow();

        void onAdClicked();

        void onDislikeClicked();
    }

    f(long posId) {
        this.posId = posId;
    }

    public void setVideoSoundEnable(boolean enable) {
    }

    public void setAdInteractionListener(a listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        TextView view = new TextView(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        };
        view.setText("KuaiShou ad " + posId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        return view;
    }
}

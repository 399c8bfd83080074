/*
 * Builds a banner from three stacked children: a WebView for the creative, a transparent full-size
 * view that turns a tap into a click, and a close label in the top end corner. load requests an ad
 * of type 2. On success it renders the ad and, when the ad sets a refresh interval, schedules the
 * shared refresh runnable to load the same unit again. Full-screen ads reuse the view through
 * listen and render, and there closing runs the caller's action instead of destroying the view.
 * destroy cancels the pending refresh, destroys the WebView and drops the listener.
 */
package com.xy.sdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * A banner ad: its creative in a WebView, a tap anywhere on it a click, and a close button. It loads its unit's ad
 * from the XinYi API and reloads it as the ad asks.
 */
public class View extends FrameLayout {
    private final WebView webView;
    private final VideoController videoController;
    private XyAdListener listener;
    private Runnable onClose;
    private String adUnitId;
    private AdResponse response;
    /**
     * One runnable instance is reused so that Scheduler.cancel in destroy can remove a pending
     * refresh by identity; it reloads whichever unit was last passed to load.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            load(adUnitId);
        }
    };

    public View(Context context) {
        super(context);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoController = new VideoController(webView);
        android.view.View tapArea = new android.view.View(context);
        tapArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                click();
            }
        });
        // Because it is added after the WebView, this view lies on top of it and takes the
        // touches, so the creative itself gets no taps.
        addView(tapArea, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                close();
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /** Listens as a full-screen ad does; closing runs the given action. */
    void listen(XyAdListener listener, Runnable onClose) {
        this.listener = listener;
        this.onClose = onClose;
    }

    /** The size in the values given, used as they are. */
    public void setSize(AdSize2 size) {
        setLayoutParams(new LayoutParams(size.getWidth(), size.getHeight()));
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void load(String adUnitId) {
        this.adUnitId = adUnitId;
        XyAd.request(adUnitId, 2, new XyAd.Result() {
            @Override
            public void onAd(AdResponse ad, Exception error) {
                // With no listener, a loaded ad is neither rendered nor rescheduled, so a view
                // whose listener destroy has cleared stops refreshing here.
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onFailedToLoad(error);
                    return;
                }
                listener.onLoaded();
                render(ad);
                // The interval is in seconds, so 30 becomes a 30000 ms delay. Each successful load
                // schedules the next one, which keeps refreshes going until destroy cancels them
                // or the listener is gone.
                if (ad.getBannerRefreshInterval() > 0) {
                    Scheduler.schedule(refresh, ad.getBannerRefreshInterval() * 1000L);
                }
            }
        });
    }

    /** Shows the ad's creative and counts its impression. */
    void render(AdResponse ad) {
        response = ad;
        videoController.setAdResponse(ad);
        if (ad.hasHtmlUrl()) {
            webView.loadUrl(ad.getHtmlUrl());
        } else {
            webView.loadDataWithBaseURL(null, ad.getHtmlSnippet(), "text/html", "utf-8", null);
        }
        // The listener is called here without a null check, so setListener or listen has to come
        // before render.
        listener.onRendered();
        ad.reportImpression(new HashMap<String, String>());
        listener.onImpressionFinished();
    }

    /**
     * A click: reported, then the ad's deep link opens, or its app downloads (action 2), or its page opens.
     */
    void click() {
        if (response == null) {
            return;
        }
        response.reportClick(new HashMap<String, String>());
        listener.onClicked();
        // The deep link is tried first. If it is empty or no activity handles it, action 2
        // downloads the app through the response, and any other action opens the target URL.
        // onLeftApplication fires only when an activity was actually started.
        if (!TextUtils.isEmpty(response.getDeeplinkUrl()) && open(response.getDeeplinkUrl())) {
            listener.onLeftApplication();
        } else if (response.getAction() == 2) {
            response.resolveDownloadLink(response.getTargetUrl());
        } else if (open(response.getTargetUrl())) {
            listener.onLeftApplication();
        }
    }

    private boolean open(String url) {
        try {
            // NEW_TASK lets the start succeed when the view's context is not an Activity.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private void close() {
        // When listen has supplied an action, closing runs only that action and leaves the view
        // intact; a banner instead tells its listener and destroys itself.
        if (onClose != null) {
            onClose.run();
            return;
        }
        if (listener != null) {
            listener.onClosed();
        }
        destroy();
    }

    public void destroy() {
        Scheduler.cancel(refresh);
        webView.destroy();
        listener = null;
    }
}

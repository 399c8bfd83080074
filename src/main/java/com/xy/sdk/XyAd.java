/*
 * Holds one full-screen ad. load fetches an ad for the unit and type and keeps the response. show
 * places this instance in the static showing field and then starts XyAdActivity, which reads the
 * field in onCreate. request, which banners also use, builds the ad URL from the configured API
 * base and fetches it. A non-200 status or an unparseable body becomes an exception, and the
 * outcome is posted to the main thread.
 */
package com.xy.sdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

/**
 * A full-screen ad of an ad unit: type 0 interstitial, 1 splash (closes itself after {@value #SPLASH_MILLIS} ms). It
 * is requested from the XinYi API and shown in its own Activity.
 */
public final class XyAd {
    static final long SPLASH_MILLIS = 5000;
    /**
     * The field holds one ad, so a second show before the activity reads it replaces the first.
     */
    static volatile XyAd showing;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    final String adUnitId;
    final int type;
    XyAdListener listener;
    AdResponse response;

    /** The answer to an ad request, on the main thread. */
    interface Result {
        void onAd(AdResponse response, Exception error);
    }

    public XyAd(String adUnitId, int type) {
        this.adUnitId = adUnitId;
        this.type = type;
    }

    public void setListener(XyAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        request(adUnitId, type, new Result() {
            @Override
            public void onAd(AdResponse ad, Exception error) {
                // The listener is used without a null check, so setListener must come before load.
                if (error != null) {
                    listener.onFailedToLoad(error);
                } else {
                    response = ad;
                    listener.onLoaded();
                }
            }
        });
    }

    public void show() {
        // Error code 1 with this message is what show reports when no load has succeeded.
        if (response == null) {
            listener.onImpressionReceivedError(1, "no ad loaded");
            return;
        }
        showing = this;
        XySdk.getAppContext().startActivity(new Intent(XySdk.getAppContext(), XyAdActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Asks the XinYi API for an ad of the unit and type (2 = banner). */
    static void request(String adUnitId, int type, final Result result) {
        String url = Uri.parse(ConfigLoader.getApiUrl() + "/ad").buildUpon()
                .appendQueryParameter("unit", adUnitId)
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("app", XySdk.getAppContext().getPackageName())
                .appendQueryParameter("oaid", XySdk.getOaid())
                .appendQueryParameter("sdk", XySdk.VERSION).build().toString();
        new HttpClient().fetch(url, new HttpCallback() {
            @Override
            public void onResult(HttpResponse response, Exception error) {
                AdResponse ad = null;
                Exception failure = error;
                // A transport error is kept as it is. Otherwise a status such as 404 becomes an
                // exception reading HTTP 404 followed by the response message, and only a 200 body
                // is parsed.
                if (failure == null && response.getStatusCode() != 200) {
                    failure = new Exception("HTTP " + response.getStatusCode() + " " + response.getMessage());
                } else if (failure == null) {
                    try {
                        ad = new AdResponse(response.getBody());
                    } catch (JSONException e) {
                        failure = e;
                    }
                }
                final AdResponse loaded = ad;
                final Exception reason = failure;
                // Posting to the main looper means callers receive onAd on the main thread,
                // whatever thread the HTTP callback ran on, and can touch views there.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        result.onAd(loaded, reason);
                    }
                });
            }
        });
    }
}

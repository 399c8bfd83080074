/*
 * Shows the ad stored in XyAd.showing in a View whose close action finishes this activity, and for
 * splash ads schedules finish after SPLASH_MILLIS. onDestroy cancels that timer, tells the
 * listener the ad closed and clears XyAd.showing.
 */
package com.xy.sdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the full-screen ad being shown ({@link XyAd#showing}) until it is closed.
 */
public class XyAdActivity extends Activity {
    private XyAd ad;
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = XyAd.showing;
        // When there is no pending ad, the activity closes at once, and onDestroy skips its work
        // because ad stays null.
        if (ad == null) {
            finish();
            return;
        }
        View content = new View(this);
        content.listen(ad.listener, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
        setContentView(content);
        ad.listener.onOpened();
        content.render(ad.response);
        if (ad.type == 1) {
            Scheduler.schedule(end, XyAd.SPLASH_MILLIS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            Scheduler.cancel(end);
            ad.listener.onClosed();
            XyAd.showing = null;
        }
    }
}

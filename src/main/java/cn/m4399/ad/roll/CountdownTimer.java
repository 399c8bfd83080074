/*
 * Counts down on the main thread, rewriting a text once a second and dismissing the ad after the
 * count passes zero. updateText shows the current number and schedules run one second later. run
 * either shows the next number or dismisses and cancels. cancel drops every reference, so a
 * cancelled timer cannot be restarted.
 */
package cn.m4399.ad.roll;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import cn.m4399.ad.core.AdPresenter;

/**
 * Countdown timer for roll AD, to update the countdown text, then close the AD when time is
 * coming.
 */
class CountdownTimer implements Runnable {
    private AdPresenter ad;
    private TextView textView;
    private final String textFormat;
    private int remainingSeconds;
    private Handler handler;

    CountdownTimer(AdPresenter ad, TextView textView, int remainingSeconds, String textFormat) {
        this.ad = ad;
        this.textView = textView;
        this.remainingSeconds = remainingSeconds;
        this.textFormat = textFormat;
        // The main looper puts the text updates and the dismiss on the UI thread, whatever thread
        // creates the timer.
        handler = new Handler(Looper.getMainLooper());
    }

    void cancel() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        remainingSeconds = -1;
        textView = null;
        ad = null;
        handler = null;
    }

    /**
     * Shows the number, then decrements it. Starting from 3, the texts 3, 2, 1 and 0 appear one
     * second apart, and the dismiss comes one second after 0.
     */
    void updateText() {
        textView.setText(String.format(textFormat, remainingSeconds));
        remainingSeconds--;
        handler.postDelayed(this, 1000);
    }

    @Override
    public void run() {
        if (remainingSeconds > -1) {
            updateText();
        } else {
            // The reference is checked because cancel may already have set it to null.
            if (null != ad) {
                ad.dismiss();
            }
            cancel();
        }
    }
}

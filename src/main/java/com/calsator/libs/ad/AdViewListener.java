/*
 * Callback contract for ad views. It adds a load-success and a load-failure notification on top of
 * every MediaAdListener callback it inherits.
 */
package com.calsator.libs.ad;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;

public interface AdViewListener extends MediaAdListener {
    void onAdViewLoadSuccess(int w, @Nullable WeakReference<List<Drawable>> otherAdLoadedViews, int[] i, @NonNull List<String> pmk, @Nullable List<String> md5);
    void onAdViewLoadFailed(int er, @Nullable Drawable originalDefaultIcon, int[] i, @NonNull List<String> pmk);
}

/*
 * Turns a string resource into an error message for a host listener and does nothing when the
 * listener is null; one method resolves the string through an activity, the other through
 * ResourceProvider.
 */
package cn.m4399.ad.control.ui;

import android.app.Activity;

import cn.m4399.ad.api.AdListener;
import cn.m4399.support.ResourceProvider;

/**
 * Tells a host's listener of an error.
 */
public final class UiHelper {
    private UiHelper() {
    }

    public static void showErrorMessage(AdListener listener, int resId) {
        if (listener != null) {
            listener.onAdError(ResourceProvider.getString(resId));
        }
    }

    public static void showErrorWithContext(Activity activity, AdListener listener, int resId) {
        if (listener != null) {
            listener.onAdError(activity.getString(resId));
        }
    }
}

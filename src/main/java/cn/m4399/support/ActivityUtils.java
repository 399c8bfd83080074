package cn.m4399.support;

import android.app.Activity;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** An Activity that can still show something: there, not finishing, not destroyed. */
    public static boolean isAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}

package cn.m4399.support;

import android.content.Context;

/**
 * The app's context, for code that needs the application itself.
 */
public final class AppHolder {
    private AppHolder() {
    }

    public static Context _getApp() {
        return ContextHolder.getContext();
    }
}

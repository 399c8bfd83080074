package cn.m4399.support;

import android.content.res.Resources;

/**
 * The SDK's resources, through the app's context.
 */
public final class ResourceProvider {
    private ResourceProvider() {
    }

    /**
     * The args fill the string's format specifiers, as String.format does.
     */
    public static String getString(int resId, Object... args) {
        return getResources().getString(resId, args);
    }

    public static Resources getResources() {
        return ContextHolder.getContext().getResources();
    }
}

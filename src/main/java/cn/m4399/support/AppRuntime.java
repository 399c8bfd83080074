package cn.m4399.support;

import android.content.Context;

import cn.m4399.support.image.ImageRequestListener;

import com.android.volley.toolbox.ImageLoader;

/**
 * Runtime services shared by the SDK: the app's context and one image loader.
 */
public final class AppRuntime {
    private static ImageLoader imageLoader;

    private AppRuntime() {
    }

    public static synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageRequestListener();
        }
        return imageLoader;
    }

    public static Context getContext() {
        return ContextHolder.getContext();
    }
}

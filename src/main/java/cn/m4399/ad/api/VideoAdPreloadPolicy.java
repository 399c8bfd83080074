/*
 * Each policy answers whether a video ad may be preloaded: only on Wi-Fi, always, or never.
 */
package cn.m4399.ad.api;

import android.content.Context;

import cn.m4399.support.NetworkUtils;

/**
 * When video ads are preloaded.
 */
public enum VideoAdPreloadPolicy {
    WifiOnly {
        @Override
        public boolean preloadable(Context context) {
            // The network is checked when this is called, so the answer can change between calls.
            return NetworkUtils.isWifi();
        }
    },
    Always {
        @Override
        public boolean preloadable(Context context) {
            return true;
        }
    },
    Never {
        @Override
        public boolean preloadable(Context context) {
            return false;
        }
    };

    public abstract boolean preloadable(Context context);
}

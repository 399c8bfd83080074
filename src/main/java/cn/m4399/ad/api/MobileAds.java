package cn.m4399.ad.api;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.m4399.ad.view.BannerAdView;
import cn.m4399.ad.view.RollAdView;

/**
 * The ad views and the kinds of native ad content.
 */
public final class MobileAds {
    private MobileAds() {
    }

    /**
     * Banner ad view.
     */
    public static final class Banner extends BannerAdView {
        public Banner(@NonNull Context context) {
            super(context);
        }
    }

    /**
     * Roll for images.
     */
    public static final class Roll extends RollAdView {
        public Roll(@NonNull Context context) {
            super(context);
        }
    }

    public static class Native {
        /** What a native ad's material is. */
        public enum MaterialType {
            Image,
            Video
        }
    }
}

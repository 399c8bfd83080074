package cn.m4399.ad.api;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.m4399.ad.view.RollAdView;

/**
 * Roll for images.
 */
public final class MobileAds$Roll extends RollAdView {
    public MobileAds$Roll(@NonNull Context context) {
        super(context);
    }
}

package com.valretix.platform.nativead;

import android.app.Activity;
import android.view.View;

import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.platform.interstitial.BaseInsertPlatform;

import java.util.Map;

/**
 * A native ad served as an interstitial ("Native"): preloaded like one, its material cached in NativeCacheManager;
 * the mediation renders it and tells the adapter what was shown and clicked.
 */
public abstract class BaseNativePlatform extends BaseInsertPlatform {

    public abstract void show(Activity activity, NativeAdBeanPro bean, View container);

    /**
     * Both click forms get the clicked view and the bean; the second also passes named float
     * values.
     */
    public abstract void click(View clickableView, NativeAdBeanPro bean);

    public abstract void click(View clickableView, Map<String, Float> extra, NativeAdBeanPro bean);

    public abstract void unbindView(View adContainer, NativeAdBeanPro bean);

    public abstract String getPlatformName();

    /** Not used: the mediation renders native ads itself (see InsertAdStrategy). */
    @Override
    public void show(Activity activity, String thirdBlockId, String ourBlockId) {
    }
}

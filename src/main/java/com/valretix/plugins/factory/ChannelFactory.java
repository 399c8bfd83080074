/*
 * Maps "key/type" strings to adapter classes and builds adapters by reflection. adapters() runs
 * its setup once: it loads each class named in ADAPTERS, reads its IChannel annotation, and
 * registers it under every key paired with every type. Classes missing from the classpath are
 * logged and skipped. create looks up the supplier's key and type, checks that the class fits the
 * requested base, and tries a SupplierBlockInfo constructor before a no-argument one. checkers()
 * builds the listed classes that carry @Checker, anew on each call.
 */
package com.valretix.plugins.factory;

import com.valretix.common.utils.LogUtil;
import com.valretix.core.check.IChecker;
import com.valretix.core.config.SupplierBlockInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the adapter of a network and ad type by its {@link IChannel}. Android can't scan classes, so the adapters and
 * checkers are listed here; those not in the app are left out.
 */
public class ChannelFactory {
    private static final String TAG = "ValretixAds_ChannelFactory";
    private static final String[] ADAPTERS = {
            "com.valretix.room_baidu.platform.banner.BaiduBanner",
            "com.valretix.room_baidu.platform.feed.BaiduFeed",
            "com.valretix.room_baidu.platform.interstitial.BaiduInterstitial",
            "com.valretix.room_baidu.platform.nativead.BaiduNativeAd",
            "com.valretix.room_baidu.platform.nativead.BaiduTemplate",
            "com.valretix.room_baidu.platform.nativead.FixedBaiduNativeAd",
            "com.valretix.room_baidu.platform.splash.BaiduSplash",
            "com.valretix.room_kuaishou.platform.interstitial.KuaiShouIntestitial",
            "com.valretix.room_kuaishou.platform.interstitial.KuaiShou_CYInterstitial",
            "com.valretix.room_kuaishou.platform.natived.KuaiShouNativeV2",
            "com.valretix.room_kuaishou.platform.natived.KuaiShouTemplateAd",
            "com.valretix.room_kuaishou.platform.video.KuaiShouVideo",
            "com.valretix.room_qys.platfom.banner.QYSBanner",
            "com.valretix.room_qys.platfom.interstitial.QYSInterstitial",
            "com.valretix.room_qys.platfom.splash.QYSSplash",
            "com.valretix.room_qys.platfom.template.QYSTemplate",
            "com.valretix.room_qys.platfom.video.QYSVideo",
            "com.valretix.room_sigmob.platform.interstitial.SigmobInterstitial",
            "com.valretix.room_sigmob.platform.splash.SigMobSplash",
            "com.valretix.room_sigmob.platform.video.SigMobVideo",
            "com.valretix.room_uniplay.platform.banner.UniplayBanner",
            "com.valretix.room_uniplay.platform.interstitial.UniplayInterstitial",
            "com.valretix.room_uniplay.platform.video.UniplayVideo",
            "com.valretix.room_xinyi.platform.banner.XinYiBanner",
            "com.valretix.room_xinyi.platform.interstitial.XinYiInterstitial",
            "com.valretix.room_xinyi.platform.splash.XinYiSplash",
    };
    private static final String[] CHECKERS = {
            "com.valretix.room_baidu.check.BaiduChecker",
            "com.valretix.room_oneway.check.OnewayChecker",
            "com.valretix.room_sigmob.check.SigmobChecker",
            "com.valretix.room_uniplay.check.UniplayChecker",
    };
    /**
     * Built on the first call to adapters() and then reused, always under that method's lock.
     */
    private static Map<String, Class<?>> adapters;

    /**
     * Synchronized so two threads calling create at the same time cannot both build the map.
     */
    private static synchronized Map<String, Class<?>> adapters() {
        if (adapters == null) {
            adapters = new HashMap<>();
            for (String name : ADAPTERS) {
                try {
                    Class<?> adapter = Class.forName(name);
                    IChannel channel = adapter.getAnnotation(IChannel.class);
                    // A class without @IChannel gets no entries. With key {"a","b"} and type
                    // {"x"}, it registers "a/x" and "b/x".
                    for (int k = 0; channel != null && k < channel.key().length; k++) {
                        for (String type : channel.type()) {
                            // A later class with the same key and type replaces an earlier one, so
                            // the order of ADAPTERS decides which wins.
                            adapters.put(channel.key()[k] + "/" + type, adapter);
                        }
                    }
                } catch (ClassNotFoundException e) {
                    // Only a missing class is caught here; that network's adapter is left out of
                    // the map.
                    LogUtil.d(TAG, "not in the app: " + name);
                }
            }
        }
        return adapters;
    }

    /**
     * A new adapter for the network and type of the supplier (built with the supplier where it takes one), or null
     * when the app has none.
     */
    public static <T> T create(SupplierBlockInfo supplier, Class<T> base) {
        // Uses the same "key/type" format the map was filled with.
        Class<?> adapter = adapters().get(supplier.key + "/" + supplier.type);
        // The isAssignableFrom check keeps cast from throwing when the adapter registered under
        // this key and type is of another kind than requested.
        if (adapter == null || !base.isAssignableFrom(adapter)) {
            return null;
        }
        try {
            try {
                // Prefers a constructor that takes the supplier. Only when that is missing does it
                // fall back to the no-argument constructor.
                return base.cast(adapter.getConstructor(SupplierBlockInfo.class).newInstance(supplier));
            } catch (NoSuchMethodException e) {
                return base.cast(adapter.getConstructor().newInstance());
            }
        } catch (ReflectiveOperationException e) {
            // Any other reflection failure, including a throwing constructor, is logged and gives
            // null, the same result as an unknown key.
            LogUtil.e(TAG, "cannot make " + adapter.getName() + ": " + e);
            return null;
        }
    }

    /** The @Checker classes in the app. */
    public static List<IChecker> checkers() {
        // A new list with new checker instances on each call.
        List<IChecker> checkers = new ArrayList<>();
        for (String name : CHECKERS) {
            try {
                Class<?> checker = Class.forName(name);
                // A class that is present but not annotated with @Checker is skipped.
                if (checker.isAnnotationPresent(Checker.class)) {
                    checkers.add((IChecker) checker.getConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                // Catches both a missing class and a failed construction; either way the checker
                // is left out.
                LogUtil.d(TAG, "not in the app: " + name);
            }
        }
        return checkers;
    }
}

/*
 * Process-wide map from our block id to the latest native ad material, with each access
 * synchronized on the singleton.
 */
package com.valretix.adutil;

import com.valretix.adutil.parser.NativeAdBean;

import java.util.HashMap;
import java.util.Map;

/** The native ad ready for each of our blocks. */
public class NativeCacheManager {
    private static final NativeCacheManager INSTANCE = new NativeCacheManager();
    private final Map<String, NativeAdBean> beans = new HashMap<>();

    public static NativeCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any bean already stored for that block.
     */
    public synchronized void putNativeBean(String ourBlockId, NativeAdBean bean) {
        beans.put(ourBlockId, bean);
    }

    /**
     * Null when nothing was stored for the block.
     */
    public synchronized NativeAdBean getNativeBean(String ourBlockId) {
        return beans.get(ourBlockId);
    }
}

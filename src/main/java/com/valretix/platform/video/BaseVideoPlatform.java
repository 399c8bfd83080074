/*
 * Base of a rewarded video adapter. Subclasses preload with the network's app key and block id,
 * show later, and report load failures through callbackLoadFailed, which accepts a null listener.
 */
package com.valretix.platform.video;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.core.BasePlatform;

/**
 * A rewarded video adapter: preloads, then shows.
 */
public abstract class BaseVideoPlatform extends BasePlatform {

    public abstract void preload(Activity activity, String appKey, String thirdBlockId, String extra,
                                 VideoEventListener listener);

    public abstract void show(Activity activity, String extra, String ourBlockId);

    public abstract int getStatusCode();

    public abstract String getPlatformName();

    public abstract String[] requiredPermission();

    /**
     * Lets a subclass report a load failure without null-checking the listener itself.
     */
    protected void callbackLoadFailed(VideoEventListener listener, String ourBlockId, ValretixAdsError error, String msg) {
        if (listener != null) {
            listener.onAdLoadFailed(ourBlockId, error, msg);
        }
    }
}

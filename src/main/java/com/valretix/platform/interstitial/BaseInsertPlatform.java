package com.valretix.platform.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.core.BasePlatform;
import com.valretix.platform.core.LogMsgConstants;

/**
 * An interstitial adapter: preloads, then shows with the network's block id. Status: 0 idle, 1 loading, 2 ready,
 * 3 used, 4 failed.
 */
public abstract class BaseInsertPlatform extends BasePlatform {
    /**
     * Indexed by kind in checkStringEmpty. Index 0 is unused, and a kind outside 0 to 3 throws.
     */
    private static final String[] NAMES = {"", "appKey", "ourBlockId", "thirdBlockId"};

    public abstract void preload(Activity activity, String appKey, String thirdBlockId, String extra, String ourBlockId,
                                 InterstitialAdEventListener listener);

    public abstract void show(Activity activity, String thirdBlockId, String ourBlockId);

    public abstract int getStatusCode(String id);

    /** Whether the value is empty; if so, the listener is told. Kind: 1 app key, 2 our block id, 3 network's block id. */
    protected boolean checkStringEmpty(InterstitialAdEventListener listener, String ourBlockId, int kind, String value) {
        // Both null and "" count as empty.
        if (!TextUtils.isEmpty(value)) {
            return false;
        }
        if (listener != null) {
            // Reported as a config error; a null activity is reported as an invalid argument
            // instead.
            listener.onAdFailed(ourBlockId, ValretixAdsError.CONFIG_ERROR, LogMsgConstants.getParameterEmptyLogger(NAMES[kind]));
        }
        // True is returned even without a listener, so callers stop either way.
        return true;
    }

    /** Whether the activity is null; if so, the listener is told. */
    protected boolean isActivityNull(InterstitialAdEventListener listener, String ourBlockId, Activity activity) {
        if (activity != null) {
            return false;
        }
        if (listener != null) {
            listener.onAdFailed(ourBlockId, ValretixAdsError.INVALID_ARGUMENT, LogMsgConstants.getParameterEmptyLogger("activity"));
        }
        return true;
    }
}

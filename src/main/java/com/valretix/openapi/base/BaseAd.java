package com.valretix.openapi.base;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * An ad of one of our blocks, loaded for an Activity and reporting to the host's callback.
 */
public abstract class BaseAd<T> {
    /**
     * Weak, so a pending ad doesn't keep a finished Activity alive; get() may return null.
     */
    protected WeakReference<Activity> mActivity;
    protected String mMediaBlockId;
    protected T mCallback;
    protected boolean alreadyCallLoad;

    public BaseAd(Activity activity, String blockId, T callback) {
        mActivity = new WeakReference<>(activity);
        mMediaBlockId = blockId;
        mCallback = callback;
    }

    public abstract void load();
}

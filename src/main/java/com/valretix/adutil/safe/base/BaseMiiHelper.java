package com.valretix.adutil.safe.base;

import android.content.Context;

/** Reads the device's ids through a device-id SDK and hands them to its updater. */
public abstract class BaseMiiHelper {
    /**
     * Null until setAppIdsUpdate is called.
     */
    protected AppIdsUpdater _listener;

    public abstract void init(Context context) throws Exception;

    public abstract void getDeviceIds(Context context);

    public void setAppIdsUpdate(AppIdsUpdater listener) {
        this._listener = listener;
    }
}

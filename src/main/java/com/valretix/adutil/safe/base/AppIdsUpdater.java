/*
 * Receives the device ids once a device-id helper has read them.
 */
package com.valretix.adutil.safe.base;

public interface AppIdsUpdater {
    void onCatch(APPIDS ids);
}

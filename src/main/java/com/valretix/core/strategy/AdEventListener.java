/*
 * Receives ad events; NativeLoad both implements it and reports its results through one.
 */
package com.valretix.core.strategy;

public interface AdEventListener {
    void onEvent(AdEvent event);
}

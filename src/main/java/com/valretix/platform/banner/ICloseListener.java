/*
 * Told when the user lifts a finger on a banner container's close button.
 */
package com.valretix.platform.banner;

public interface ICloseListener {
    void onClosed();
}

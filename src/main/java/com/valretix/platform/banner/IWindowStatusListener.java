/*
 * Told when a banner container's window attaches, detaches or changes focus.
 */
package com.valretix.platform.banner;

public interface IWindowStatusListener {
    void onAttachToWindow();

    void onDetachFromWindow();

    void onWindowFocusChanged(boolean hasFocus);
}

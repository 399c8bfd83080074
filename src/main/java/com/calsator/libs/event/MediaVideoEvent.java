/*
 * Carries the clicked ad's bean; getData and getFlashBean both return the same final reference.
 */
package com.calsator.libs.event;

import com.calsator.libs.bean.FlashBean;

/** A feed ad's video was clicked. */
public class MediaVideoEvent {
    private final FlashBean bean;

    public MediaVideoEvent(FlashBean bean) {
        this.bean = bean;
    }

    public FlashBean getData() {
        return bean;
    }

    public FlashBean getFlashBean() {
        return bean;
    }
}

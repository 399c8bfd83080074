package com.valretix.adutil.parser;

import android.graphics.Bitmap;

/** A native ad's material with its images, as it is shown. */
public class NativeAdBeanPro {
    /**
     * The fields can't be reassigned after construction.
     */
    public final NativeAdBean bean;
    public final Bitmap icon;
    public final Bitmap image;

    public NativeAdBeanPro(NativeAdBean bean, Bitmap icon, Bitmap image) {
        this.bean = bean;
        this.icon = icon;
        this.image = image;
    }
}

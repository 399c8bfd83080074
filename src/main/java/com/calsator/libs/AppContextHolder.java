package com.calsator.libs;

import android.app.Application;

/**
 * The host application, set when the SDK starts.
 */
public class AppContextHolder {
    private static Application appContext;

    /**
     * Null until setAppContext is called when the SDK starts.
     */
    public static Application getAppContext() {
        return appContext;
    }

    public static void setAppContext(Application application) {
        appContext = application;
    }

    /** Nothing hands this SDK an OAID, so there is none. */
    public static String getOaid() {
        return null;
    }
}

package com.calsator.libs;

import android.app.Application;

/**
 * The host application and its device id (OAID), set when the SDK starts.
 */
public class AppContextHolder {
    private static Application appContext;
    private static String oaid;

    public static Application getAppContext() {
        return appContext;
    }

    public static void setAppContext(Application application) {
        appContext = application;
    }

    public static String getOaid() {
        return oaid;
    }

    public static void setOaid(String id) {
        oaid = id;
    }
}

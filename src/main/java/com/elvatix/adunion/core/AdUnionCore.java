package com.elvatix.adunion.core;

import android.content.Context;

/** The app's context, set when the mediation SDK starts. */
public class AdUnionCore {
    /**
     * Null until the SDK's init stores the application context here.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }
}

package com.valretix.core;

import android.content.Context;

/** What the SDK keeps of the host: its application context, set by the SDK's init. */
public class ClientProperties {
    /**
     * Null until init, and then the application context, not an activity.
     */
    public static Context sApplicationContext;
}

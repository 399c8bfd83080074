/*
 * Passes the device OAID to the XinYi SDK, then starts it. getInstance returns a new object on
 * each call, holding the application context.
 */
package com.valretix.room_xinyi.platform.thirdparty;

import android.content.Context;

import com.valretix.ValreTixAdSDK;
import com.xy.sdk.XySdk;

/** Starts the XinYi SDK once, with the device's OAID. */
public class XinYiSDKController {
    private final Context context;

    private XinYiSDKController(Context context) {
        this.context = context;
    }

    public static XinYiSDKController getInstance(Context context) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // retained.
        return new XinYiSDKController(context.getApplicationContext());
    }

    public void init() {
        String oaid = ValreTixAdSDK.getIds().getOAID();
        // A missing OAID is sent as an empty string, never as null.
        XySdk.setOAID(oaid == null ? "" : oaid);
        XySdk.init(context);
    }
}

/*
 * Stand-in for the MSA device-id SDK (closed SDK, not to be had here): derives the anonymous ids from the device's
 * ANDROID_ID (OAID per device, VAID and AAID per app) and hands them over at once.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String device = String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        final String app = device + context.getPackageName();
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return id("oaid" + device);
            }

            @Override
            public String getVAID() {
                return id("vaid" + app);
            }

            @Override
            public String getAAID() {
                return id("aaid" + app);
            }
        });
        return ErrorCode.INIT_ERROR_RESULT_DELAY;
    }

    private static String id(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}

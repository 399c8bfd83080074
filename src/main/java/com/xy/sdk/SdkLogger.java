/*
 * Writes the SDK's events and exceptions to the Android log under one tag, with the level chosen
 * by the kind of entry. Exceptions and throwables go out as warnings, reported events and info
 * messages as info, and tracked events and debug messages as debug.
 */
package com.xy.sdk;

import android.util.Log;

import java.util.Map;

/** The SDK's log; events and exceptions are logged with their parameters. */
final class SdkLogger {
    private static final String TAG = "XySdk";

    private SdkLogger() {
    }

    static void logException(String where, Exception ex) {
        Log.w(TAG, where, ex);
    }

    static void logThrowable(String where, Throwable t) {
        Log.w(TAG, where, t);
    }

    static void trackEvent(String name, String detail, Map<String, Object> params) {
        // The parameter map is appended through its toString, so a null map prints as null.
        Log.d(TAG, name + ": " + detail + " " + params);
    }

    static void reportEvent(String name, String detail, Map<String, Object> params) {
        Log.i(TAG, name + ": " + detail + " " + params);
    }

    static void reportException(String name, Exception ex, Map<String, Object> params) {
        Log.w(TAG, name + ": " + params, ex);
    }

    static void info(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    static void debug(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }
}

/* Stand-in for the crash SDK's logger (outside code, not to be had here). */
package com.bytedance.tea.crash;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String msg) {
        Log.d("CrashSDK", msg);
    }
}

/*
 * Logs debug and error messages under one fixed tag; a null message is logged as "null".
 */
package ad.video.log;

import android.util.Log;

public class AdLogger {
    private static final String TAG = "UniplayAd";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

/* Stand-in for the Uniplay ad SDK (closed SDK, not to be had here): counts requests per hour, in the app's preferences. */
package com.uniplay.adsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class HourlyCounter {
    /** Counts one more for the key in the current hour and gives the hour's count. */
    public static synchronized int count(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("uniplay_hourly", Context.MODE_PRIVATE);
        long hour = System.currentTimeMillis() / 3600000;
        int count = prefs.getLong("hour_" + key, -1) == hour ? prefs.getInt("sent_" + key, 0) + 1 : 1;
        prefs.edit().putLong("hour_" + key, hour).putInt("sent_" + key, count).apply();
        return count;
    }
}

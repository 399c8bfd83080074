/* Stand-in for the Uniplay ad SDK (closed SDK, not to be had here): what it keeps between runs, in the app's preferences. */
package com.uniplay.adsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {
    private static PreferencesHelper instance;
    private final SharedPreferences prefs;

    private PreferencesHelper(Context context) {
        prefs = context.getSharedPreferences("uniplay", Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesHelper(context.getApplicationContext());
        }
        return instance;
    }

    public int getNcont(String appId) {
        return prefs.getInt("ncont_" + appId, 0);
    }

    public void saveNcont(String appId, int count) {
        prefs.edit().putInt("ncont_" + appId, count).apply();
    }

    public void saveNtime(String appId, String time) {
        prefs.edit().putString("ntime_" + appId, time).apply();
    }

    public void savaNoadnum(String slot, int count) {
        prefs.edit().putInt("noadnum_" + slot, count).apply();
    }

    public void savaNoadwait(String slot, int seconds) {
        prefs.edit().putInt("noadwait_" + slot, seconds).apply();
    }

    public int getCcont(String appId) {
        return prefs.getInt("ccont_" + appId, 0);
    }

    public void saveCcont(String appId, int count) {
        prefs.edit().putInt("ccont_" + appId, count).apply();
    }

    public void saveCtime(String appId, String time) {
        prefs.edit().putString("ctime_" + appId, time).apply();
    }

    /** The md5s of the cached videos, or null. */
    public String[] getVurlMd5Array() {
        String all = prefs.getString("vurlmd5s", "");
        return all.isEmpty() ? null : all.split(",");
    }

    public long getPlayVurlTime(String md5) {
        return prefs.getLong("vurltime_" + md5, 0);
    }

    public void saveVurlMd5(String md5) {
        String[] known = getVurlMd5Array();
        String all = prefs.getString("vurlmd5s", "");
        if (known == null || !java.util.Arrays.asList(known).contains(md5)) {
            prefs.edit().putString("vurlmd5s", all.isEmpty() ? md5 : all + "," + md5)
                    .putLong("vurltime_" + md5, System.currentTimeMillis()).apply();
        }
    }
}

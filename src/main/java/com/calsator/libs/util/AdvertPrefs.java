/*
 * Process-wide wrapper around the private "advert" SharedPreferences file, which LocationHelper
 * and DeviceInfo2 use to store and read location values.
 */
package com.calsator.libs.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calsator.libs.AppContextHolder;

/**
 * shared存储类
 **/
public class AdvertPrefs {
    private static SharedPreferences sharedPreferences;
    /**
     * Created eagerly when the class loads, so AppContextHolder must already hold a context by the
     * first use of AdvertPrefs.
     */
    private static AdvertPrefs instance = new AdvertPrefs();


    public static AdvertPrefs getInstance() {
        return instance;
    }

    private AdvertPrefs() {
        sharedPreferences = AppContextHolder.getAppContext().getApplicationContext().getSharedPreferences("advert", Context.MODE_PRIVATE);
    }


    /**
     * Missing keys read as 0 here and as "" in getString. Writes use commit, which blocks until
     * the value is on disk.
     */
    public int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).commit();
    }

    public void putInt(String key, int value) {

        sharedPreferences.edit().putInt(key, value).commit();
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

}

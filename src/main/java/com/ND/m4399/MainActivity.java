package com.ND.m4399;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * The app's start: initialises the bundled SDKs from the app's settings (the manifest's meta-data).
 */
public class MainActivity extends Activity {
    static final String TAG = "m4399";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "started");
    }
}

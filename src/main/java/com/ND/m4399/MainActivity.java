/*
 * Starts the app by reading the manifest meta-data once and initialising three SDKs in a fixed
 * order. The ad SDK gets its app key and debug output, the mediation SDK gets its app id, and the
 * game hub gets its app key and a listener that logs activation states. Each step logs to the same
 * tag. A failure while looking up the package or initialising the mediation SDK is rethrown
 * unchecked and ends onCreate.
 */
package com.ND.m4399;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import app.hub.GameHub;
import cn.m4399.ad.api.AdMedia;
import cn.m4399.ad.api.AdOptions;
import cn.m4399.ad.api.AdSdkBuilder;
import cn.m4399.ad.core.AdSdk;
import com.valretix.ValreTixAdSDK;
import app.hub.event.ActivationListener;

/**
 * The app's start: initialises the bundled SDKs from the app's settings (the manifest's meta-data).
 */
public class MainActivity extends Activity {
    static final String TAG = "m4399";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle settings;
        try {
            // metaData is the bundle of the application's meta-data entries; each getString below
            // returns null for a key it lacks.
            settings = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package; the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
        new AdSdkBuilder(this).withMedia(new AdMedia().withKey(settings.getString("cn.m4399.ad.APPKEY")))
                .withOptions(new AdOptions().debuggable(true)).initialize();
        Log.i(TAG, "m4399 ad SDK: initialised, version " + AdSdk.getVersion());
        try {
            // Any exception from this init stops onCreate, so the game hub below is then never
            // initialised.
            ValreTixAdSDK.init(this, settings.getString("com.valretix.APP_ID"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Log.i(TAG, "mediation SDK: ready " + ValreTixAdSDK.isSdkReady());
        // The true flag and the listener go to the game hub; the listener only logs the status and
        // key it is given.
        GameHub.init(this, settings.getString("app.hub.APPKEY"), true, new ActivationListener() {
            @Override
            public void onActivationState(int status, String appkey) {
                Log.i(TAG, "game hub: activation state " + status + " for " + appkey);
            }
        });
        Log.i(TAG, "game hub: initialised");
    }
}

package cn.m4399.ad.model.track;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.m4399.support.serialize.SerializableJSONArray;

import org.json.JSONArray;

/**
 * Sends the installation trackers saved when an ad's APK download began, once that package is added.
 */
public class ApkInstallationReceiver extends BroadcastReceiver {
    private static final String PREFIX = "m4399_admob_";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        String pkg = intent.getData().getSchemeSpecificPart();
        JSONArray trackers = SerializableJSONArray.load(context, PREFIX, pkg);
        if (trackers != null) {
            AdEventTracker.multicast(trackers);
            SerializableJSONArray.remove(context, PREFIX, pkg);
        }
    }
}

/*
 * Registers two receivers on the SDK's application context and forwards their broadcasts to
 * SdkCore: finished system downloads pass on their download id, and newly added packages pass on
 * their package name. Each call registers another pair, so calling start twice delivers each
 * broadcast twice.
 */
package com.xy.sdk;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Starts the SDK's listeners: downloads that end and apps that are installed. */
final class ModuleStarter {
    private ModuleStarter() {
    }

    static void start() {
        Context context = XySdk.getAppContext();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // A broadcast without an id passes -1, and SdkCore returns early when it has no ad
                // recorded under the id.
                SdkCore.onDownloadComplete(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        IntentFilter added = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: URI, so a filter without this scheme would match
        // none of them.
        added.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getData() != null) {
                    // The scheme-specific part of package:com.example.app is the bare package
                    // name.
                    SdkCore.onPackageAdded(intent.getData().getSchemeSpecificPart());
                }
            }
        }, added);
    }
}

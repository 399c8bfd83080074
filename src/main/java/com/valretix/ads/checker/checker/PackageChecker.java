/*
 * Static probes of the running app: a class loads, an asset opens, the manifest declares a
 * component, a resource id resolves, a meta-data key exists. Each turns the platform's not-found
 * exception into false instead of throwing it.
 */
package com.valretix.ads.checker.checker;

import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * What an ad network needs of the app: its classes, assets, manifest components, resources and meta-data.
 */
public class PackageChecker {
    public static boolean isAssetsFileExist(Context context, String assetPath) {
        // Opening is the test; try-with-resources closes the stream at once, and any IOException
        // counts as absent.
        try (InputStream ignored = context.getAssets().open(assetPath)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isClassExist(String className) {
        try {
            // Loads and initializes the class through the caller's loader; only
            // ClassNotFoundException means missing.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Whether the manifest declares the activity, service, provider or receiver. */
    public static boolean isComponentDeclared(Context context, String className) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS
                            | PackageManager.GET_RECEIVERS);
            List<ComponentInfo> components = new ArrayList<>();
            // A kind's array is null when the manifest has none of it, hence the null check before
            // its length.
            for (ComponentInfo[] kind : new ComponentInfo[][]{info.activities, info.services, info.providers, info.receivers}) {
                for (int i = 0; kind != null && i < kind.length; i++) {
                    components.add(kind[i]);
                }
            }
            for (ComponentInfo component : components) {
                // Compares the exact fully-qualified class name.
                if (className.equals(component.name)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not declared
        }
        return false;
    }

    public static boolean isResourceExist(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that type and name exists, e.g. type
        // "drawable", name "logo".
        return context.getResources().getIdentifier(name, type, context.getPackageName()) != 0;
    }

    public static boolean isMetaDataExist(Context context, String key) {
        try {
            android.os.Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // metaData is null when the application declares no meta-data at all.
            return data != null && data.containsKey(key);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

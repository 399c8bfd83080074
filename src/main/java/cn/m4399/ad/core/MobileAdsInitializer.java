/*
 * Checks, in a fixed order, that the host app can run the ad SDK. It requires a non-null context,
 * a non-empty app key, a matching file provider when targeting API 24 or higher, and a declared
 * install-packages permission. Each failed check throws ExceptionInInitializerError, which stops
 * the remaining checks. The debug flag only triggers a short toast.
 */
package cn.m4399.ad.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Process;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import cn.m4399.ad.api.AdMedia;

import java.util.List;

/**
 * Validates the host app's setup before the ad SDK starts.
 */
class MobileAdsInitializer {

    private static void checkContext(Context context) {
        if (context == null) {
            throw new ExceptionInInitializerError("Non-null " +
                                                      "context required int 'MobileAds.Initializer" +
                                                      ".(Context context)'");
        }
    }

    /**
     * Checks context, app key, file provider and install permission, and
     * warns when debugging is enabled.
     *
     * @param context The Android context for the activity you are running Ads in
     * @param media   The {@code AdMedia} about channel and account
     * @param isDebug Whether it is debugging model
     */
    static void initialize(Context context, @NonNull AdMedia media,
                           boolean isDebug) {
        // Runs first because every later check dereferences the context.
        checkContext(context);

        checkAppKey(media.getKey());

        // Warning: file provider is required for compatibility on android 7.0+.
        if (context.getApplicationInfo().targetSdkVersion >= 24) {
            checkFileProvider(context, media.getPkgName());
        }

        // The install permission must be declared in the manifest.
        checkInstallPermission(context, media.getPkgName());

        showDebugWarning(context, isDebug);
    }

    /**
     * Queries the providers declared under the app's own process UID. It accepts either the SDK's
     * provider class or the support library FileProvider, but only when the authority is the
     * package name plus .FileProvider, such as com.example.game.FileProvider.
     */
    private static void checkFileProvider(@NonNull Context context, @NonNull String pkgName) {
        String authorityName = pkgName + ".FileProvider";
        List<ProviderInfo> providers = context.getPackageManager()
                .queryContentProviders(pkgName, Process.myUid(), 0);
        // An empty provider list falls straight through to the throw.
        for (ProviderInfo info : providers) {
            if ("cn.m4399.ad.api.AdFileProvider".equals(info.name) && authorityName.equals(info.authority)) {
                return;
            }
            if ("android.support.v4.content.FileProvider".equals(info.name) && authorityName.equals(info.authority)) {
                return;
            }
        }
        throw new ExceptionInInitializerError("Unexpected cn.m4399.ad.api.AdFileProvider, check" +
                                                      " its existence and its authority matched with '" +
                                                      "your.app.pkg.name.FileProvider'");
    }

    /**
     * Reads the package's requested permissions and returns as soon as REQUEST_INSTALL_PACKAGES
     * appears.
     */
    private static void checkInstallPermission(Context context, @NonNull String pkgName) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest requests none, so an empty array is
            // substituted and the loop reaches the throw.
            for (String permission : info.requestedPermissions == null ? new String[0] : info.requestedPermissions) {
                if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
                    return;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name is wrapped in the same error type the other checks throw.
            throw new ExceptionInInitializerError(e);
        }
        throw new ExceptionInInitializerError("Permission '" + Manifest.permission.REQUEST_INSTALL_PACKAGES
                                                      + "' not registered in AndroidManifest.xml may cause compatibility" +
                                                      " issue" +
                                                      " on Android 8.0+");
    }

    /**
     * Does not throw; the toast is the only effect of the debug flag here.
     */
    private static void showDebugWarning(Context context, boolean isDebug) {
        if (isDebug) {
            Toast.makeText(context, "WARNING: \nDisable debug flag when app released:" +
                    " \n MobileAds.Setting.setDebuggable(false)",
                           Toast.LENGTH_SHORT).show();
        }
    }

    private static void checkAppKey(String appKey) {
        // TextUtils.isEmpty rejects both null and zero-length keys.
        if (TextUtils.isEmpty(appKey)) {
            throw new ExceptionInInitializerError("Non empty app key required in 'AdMedia.Builder.withKey(String key)'");
        }
    }

}

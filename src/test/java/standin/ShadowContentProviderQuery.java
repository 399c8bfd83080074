/*
 * Gives Robolectric's package manager a queryContentProviders that returns the providers declared
 * by the package named processName, found with GET_PROVIDERS. Code that lists providers therefore
 * sees the manifest's entries instead of null.
 */
package standin;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Robolectric answers queryContentProviders with null; Android answers with the providers the package declares.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowContentProviderQuery extends ShadowApplicationPackageManager {
    @Implementation
    @Override
    protected List<ProviderInfo> queryContentProviders(String processName, int uid, int flags) {
        // uid and flags are ignored; processName is looked up as a package name.
        try {
            ProviderInfo[] providers = RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(processName, PackageManager.GET_PROVIDERS).providers;
            // A package that declares no providers gives null here, which becomes an empty list.
            return providers == null ? Collections.<ProviderInfo>emptyList() : Arrays.asList(providers);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown name also yields an empty list rather than an exception.
            return Collections.emptyList();
        }
    }
}

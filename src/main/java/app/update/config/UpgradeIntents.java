/*
 * Wraps a launch URI in a VIEW intent for whatever app handles it.
 */
package app.update.config;

import android.content.Intent;
import android.net.Uri;

public class UpgradeIntents {
    public static Intent create(String launchUri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(launchUri));
    }
}

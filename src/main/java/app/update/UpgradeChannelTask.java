package app.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the upgrade through the app that handles the launch intent, or else the wap page in a browser.
 */
public abstract class UpgradeChannelTask {
    private final Activity activity;
    private final Intent intent;

    public UpgradeChannelTask(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public void start(String wapUrl) {
        // If no installed activity takes the launch intent, the wap URL opens in a browser
        // instead.
        boolean fromWap = intent.resolveActivity(activity.getPackageManager()) == null;
        activity.startActivity(fromWap ? new Intent(Intent.ACTION_VIEW, Uri.parse(wapUrl)) : intent);
        // Called after startActivity returns; fromWap tells which of the two intents was used.
        onLaunched(fromWap);
    }

    public abstract void onLaunched(boolean fromWap);
}

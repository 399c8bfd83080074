/*
 * Robolectric tests for the upgrade prompt, with the hub initialized under key-2 against the local
 * test server. promptAndConfirm shows the dialog titled Upgrade, confirms it and waits for two
 * stats requests. Confirming opens the launch URI in an app that resolves it, or otherwise opens
 * the web upgrade page. The stats events record which path was taken, together with the game
 * event. With the upgrade settings cleared, no dialog appears.
 */
package app.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import app.hub.GameHub;
import app.update.config.UpgradeIntents;
import app.update.config.UpgradeSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpgradePrompterTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.REQUESTS.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean answered = new AtomicBoolean();
        GameHub.init(activity, "key-2", false, (status, appkey) -> answered.set(true));
        // Each test starts only after the hub's init answer has arrived.
        Await.until(answered::get);
    }

    private void promptAndConfirm() {
        UpgradePrompter.create().prompt(activity, null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Upgrade", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming sends two stats requests, one for the path taken and one for the game event.
        Await.until(() -> StandInServer.requests("/hub/stats").size() == 2);
    }

    @Test
    public void confirmOpensTheWapPageWhenNoAppTakesTheLaunchUri() {
        promptAndConfirm();
        assertEquals("http://127.0.0.1:18399/hub/upgrade.html", shadowOf(activity).getNextStartedActivity().getDataString());
        String stats = String.join(" ", StandInServer.requests("/hub/stats"));
        assertEquals(true, stats.contains("event=dujia-update-wap") && stats.contains("event=dujia-update-game"));
    }

    @Test
    public void confirmLaunchesTheAppThatTakesTheLaunchUri() {
        Intent launch = UpgradeIntents.create(UpgradeSettings.getLaunchUri());
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.m4399.gamecenter";
        info.activityInfo.name = "Main";
        // Registering a resolver for the launch intent makes an app appear to handle the URI, so
        // confirming starts that app instead of the web page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launch, info);
        promptAndConfirm();
        assertEquals("m4399yxh://upgrade", shadowOf(activity).getNextStartedActivity().getDataString());
        String stats = String.join(" ", StandInServer.requests("/hub/stats"));
        assertEquals(true, stats.contains("event=dujia-update-yxh") && stats.contains("event=dujia-update-game"));
    }

    @Test
    public void nothingShowsWithoutAnUpgrade() {
        // With the settings cleared by null there is no upgrade to offer, so prompt shows no
        // dialog.
        UpgradeSettings.update(null);
        UpgradePrompter.create().prompt(activity, null);
        assertNull(ShadowAlertDialog.getLatestDialog());
    }
}

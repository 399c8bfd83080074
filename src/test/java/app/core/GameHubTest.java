/*
 * Robolectric tests for the game hub, run against the local test server. setUp initializes the hub
 * with key-1 and waits for the first activation status. The server refuses activation, so the hub
 * stays not activated and its detail pages stay disabled. Opening a page then asks for an
 * activation code. A malformed code shows an invalid-code toast without any request, while a
 * well-formed code is posted, refused and leaves the status and pages unchanged. Pages open in a
 * browser on the hub server with the app key appended.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import app.hub.GameHub;
import lib.ea.core.res.ResUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameHubTest {
    private Activity activity;
    private final List<Integer> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.REQUESTS.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback records each status, so the tests can check how many statuses arrive.
        GameHub.init(activity, "key-1", false, (status, appkey) -> states.add(status));
        Await.until(() -> !states.isEmpty());
    }

    @Test
    public void initAsksTheServerAndStaysNotActivatedWhenRefused() {
        assertEquals(GameHubImpl.STATUS_NOT_ACTIVATED, (int) states.get(0));
        // Activation is a form POST of the app key and the app's package name.
        assertEquals("POST /hub/activation\nappkey=key-1&package=" + activity.getPackageName(),
                StandInServer.requests("/hub/activation").get(0));
        assertFalse(GameHub.isGiftDetailEnabled());
        assertFalse(GameHub.isActivityDetailEnabled());
    }

    @Test
    public void openingWhileNotActivatedAsksForACodeThatTheServerRefuses() {
        GameHub.openGiftDetail(activity);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText input = dialog.findViewById(ResUtils.getViewId("m4399ea_id_activation_code"));

        // Text that is not four dash-joined groups of four letters or digits is rejected before
        // any request is made.
        input.setText("not a code");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the toast be posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ResUtils.getString("m4399ea_activation_invalid"), ShadowToast.getTextOfLatestToast());
        assertTrue(StandInServer.requests("/hub/activation/code").isEmpty());

        GameHub.openGameHub(activity);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ResUtils.getViewId("m4399ea_id_activation_code"))).setText("ABCD-1234-EFGH-5678");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> ResUtils.getString("m4399ea_activation_error").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("POST /hub/activation/code\nappkey=key-1&code=ABCD-1234-EFGH-5678",
                StandInServer.requests("/hub/activation/code").get(0));
        assertFalse(GameHub.isGiftDetailEnabled());
        // There is still only one status: the refused code added no callback, and no activity was
        // started.
        assertEquals(1, states.size());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pagesOpenInABrowserOnTheHubServer() {
        // The page path keeps its own query, and appkey is appended after it with an ampersand.
        GameHubImpl.getInstance().openPage(activity, "activity?packages=a,b");
        assertEquals("http://127.0.0.1:18399/hub/activity?packages=a,b&appkey=key-1",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}

package app.hub;

import android.app.Activity;

import app.core.GameHubImpl;
import app.hub.event.ActivationListener;

/**
 * Entry class of Gamehub SDK.
 *
 */
public class GameHub {

    /**
     * Init GameHub SDK
     *
     * @param activity  {@link Activity}
     * @param appkey    Application key
     * @param isDebug   Debug flag
     * @param listener  Listener for the activation state
     */
    public static void init(Activity activity, String appkey, boolean isDebug, ActivationListener listener) {
        // Forwards to the shared GameHubImpl instance. The listener is handed on to receive the
        // activation state.
        GameHubImpl.getInstance().init(activity, appkey, isDebug, listener);
    }

    public static void openGiftDetail(Activity activity) {
        // Every open method passes null as the second argument.
        GameHubImpl.getInstance().openGiftDetail(activity, null);
    }

    public static void openActivityDetail(Activity activity) {
        // The third argument is an empty array, not null.
        GameHubImpl.getInstance().openActivityDetail(activity, null, new String[0]);
    }

    public static void openGameHub(Activity activity) {
        GameHubImpl.getInstance().openGameHub(activity, null);
    }

    /**
     * Check GiftDetail is activated or not
     *
     * @return GiftStatus: <b>True</b> if it had activated. <b>False</b> otherwise.
     */
    public static boolean isGiftDetailEnabled() {
        // The answer comes from the shared GameHubImpl instance, so it reflects whatever init set
        // up there.
        return GameHubImpl.getInstance().isGiftDetailEnabled();
    }

    /**
     * Check ActivityDetail is activated or not
     *
     * @return ActivityStatus: <b>True</b> if it had activated. <b>False</b> otherwise.
     */
    public static boolean isActivityDetailEnabled() {
        return GameHubImpl.getInstance().isActivityDetailEnabled();
    }

}

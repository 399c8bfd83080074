package cn.m4399.ad.control.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.m4399.ad.R;
import cn.m4399.support.NetworkUtils;

/**
 * Asks before a video plays over a network that is not Wi-Fi.
 */
public final class NetworkConfirmDialog {
    private NetworkConfirmDialog() {
    }

    /**
     * On Wi-Fi the listener hears {@link DialogInterface#BUTTON_POSITIVE} at once; else it hears the button the user
     * chose, or {@link DialogInterface#BUTTON_NEGATIVE} when the dialog is cancelled.
     */
    public static void showUnlessConnected(Activity activity, int[] args, final DialogInterface.OnClickListener listener) {
        // On Wi-Fi no dialog exists, so the listener gets null for the dialog and must accept it.
        if (NetworkUtils.isWifi()) {
            listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
            return;
        }
        // Both buttons share one listener, which tells them apart by the button code.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.m4399ad_dialog_title_confirm_video)
                .setPositiveButton(R.string.m4399ad_action_continue_view, listener)
                .setNegativeButton(R.string.m4399ad_action_cancel, listener)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back or touching outside counts as cancel, so the listener always hears
                        // exactly one of the two answers.
                        listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }).show();
    }
}

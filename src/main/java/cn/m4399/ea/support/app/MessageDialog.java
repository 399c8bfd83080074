package cn.m4399.ea.support.app;

import android.app.Activity;
import android.app.AlertDialog;

import cn.m4399.ea.support.app.dialog.DialogBuilder;

/**
 * A dialog with a message, titled and with buttons as the builder says.
 */
public class MessageDialog extends AlertDialog {

    public MessageDialog(Activity activity, DialogBuilder builder, String message) {
        super(activity);
        setTitle(builder.title);
        setMessage(message);
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, builder.positiveListener);
        }
    }
}

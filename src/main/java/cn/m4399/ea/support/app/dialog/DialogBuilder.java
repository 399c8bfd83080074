package cn.m4399.ea.support.app.dialog;

import android.content.DialogInterface;

/**
 * What a dialog shows besides its content: its title and buttons.
 */
public class DialogBuilder {
    public String title;
    public String positiveText;
    public DialogInterface.OnClickListener positiveListener;

    public DialogBuilder title(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder positiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }
}

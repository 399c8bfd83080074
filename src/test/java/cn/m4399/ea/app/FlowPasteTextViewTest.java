/*
 * Drives FlowPasteTextView under Robolectric: a touch on the field, tooltip checks against two
 * clipboard contents, then a tap on the tooltip that pastes into the field. ResUtils is
 * initialised with the Activity before the view is built and before the test resolves the
 * tooltip's text view id by name.
 */
package cn.m4399.ea.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import lib.ea.core.res.ResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlowPasteTextViewTest {
    @Test
    public void tooltipPastesAValidCodeFromTheClipboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResUtils.init(activity);
        FlowPasteTextView field = new FlowPasteTextView(activity);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        long now = SystemClock.uptimeMillis();
        // The down event is not consumed, so onTouch returns false; it comes before any tooltip
        // check.
        assertFalse(field.onTouch(field, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));

        // Plain text the view does not accept as a code shows no tooltip, so showToolTip returns
        // false.
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "not a code"));
        assertFalse(field.showToolTip());

        // This clip is accepted, and the tooltip's label prefixes it with "Paste: ".
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "ABCD-1234-EFGH-5678"));
        assertTrue(field.showToolTip());
        assertEquals("Paste: ABCD-1234-EFGH-5678", ((TextView) field.toolTipView.findViewById(
                ResUtils.getViewId("m4399ea_id_clipboard_text"))).getText().toString());
        // Tapping the tooltip copies the clip into the field and sets toolTipView back to null, as
        // the next two assertions require.
        field.toolTipView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("ABCD-1234-EFGH-5678", field.getText().toString());
        assertNull(field.toolTipView);
    }
}

/*
 * Adds a hold-to-paste popup to an EditText on Android versions before 10. If a finger rests for
 * 700 ms without moving more than 20 pixels, a small floating view is added above the field. The
 * popup shows the clipboard text, but only when ActivationCodes.isValid accepts it. Touching the
 * popup replaces the field's text with that clipboard text. onTouch drives this through the fields
 * downX, downY, moved, toolTipTriggered and longPressTimer. The timer fires on a background thread
 * and posts showToolTip to the main looper. A non-null toolTipView means the popup is in the
 * window; hideToolTip removes it, and detaching the field does too.
 */
package cn.m4399.ea.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import lib.ea.core.res.ResUtils;
import lib.ea.core.util.ActivationCodes;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 支持按住粘贴
 */
public class FlowPasteTextView extends EditText implements View.OnTouchListener {
    /**
     * Non-null exactly while the popup is added to the window manager.
     */
    public View toolTipView;
    /**
     * Created on each press and cancelled on release or any other non-move action.
     */
    public Timer longPressTimer;
    public boolean moved = false; // 是否移动过手指
    public boolean toolTipTriggered = false; // 是否触发粘贴板
    /**
     * Press position in view pixels, used to measure how far the finger has moved.
     */
    public float downX, downY;
    /**
     * Read later by the popup's touch listener to fill the field.
     */
    public String clipText;

    public FlowPasteTextView(Context context) {
        this(context, null);
    }

    public FlowPasteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnTouchListener(this);
        // The system long-press is switched off below Android 10 so it does not compete with the
        // custom popup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            setLongClickable(false);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // From Android 10 on, touches pass straight through to normal EditText handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return false;
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                moved = false;
                toolTipTriggered = false;
                longPressTimer = new Timer();
                longPressTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread, and moved is checked when the timer fires.
                        // toolTipTriggered is set here so the later release can be consumed. The
                        // popup itself is built on the main thread.
                        if (!moved) {
                            toolTipTriggered = true;
                            (new Handler(getContext().getMainLooper())).post(new Runnable() {
                                @Override
                                public void run() {
                                    showToolTip();
                                }
                            });
                        }
                    }
                }, 700);
                break;
            case MotionEvent.ACTION_MOVE:
                // Straight-line distance in pixels from the press point. A move of 12 and 16 gives
                // exactly 20, which does not count; 15 and 16 gives about 21.9, which does. Once
                // set, moved stays true until the next press.
                double s = Math.sqrt(
                        (motionEvent.getX() - downX) * (motionEvent.getX() - downX) +
                                (motionEvent.getY() - downY) * (motionEvent.getY() - downY));
                if (s > 20) {
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (longPressTimer != null) {
                    longPressTimer.cancel();
                    longPressTimer = null;
                }
                // Consuming the release after the popup appeared keeps the EditText from also
                // treating it as a tap.
                if (toolTipTriggered) {
                    return true;
                }
                break;
            // Any other action, such as cancel, stops a pending timer. It does not reset moved or
            // toolTipTriggered.
            default:
                if (longPressTimer != null) {
                    longPressTimer.cancel();
                    longPressTimer = null;
                }
        }
        return false;
    }

    /**
     * Returns true when the popup is shown or already showing. It returns false if a service is
     * missing, the clipboard is empty, the first item has no text, or the text is not a valid
     * code.
     */
    public boolean showToolTip() {
        if (toolTipView != null) {
            // Already showing
            return true;
        }
        final ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        if ((windowManager == null) || (clipboard == null)) {
            return false;
        }

        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null) {
            return false;
        }
        // Only the first clip item is read.
        CharSequence text = clip.getItemAt(0).getText();
        if (text == null) {
            return false;
        }
        clipText = text.toString();
        if (!ActivationCodes.isValid(clipText)) {
            return false;
        }

        int[] location = new int[2];
        int width = dpToPx(getContext(), 160.0f);
        int height = dpToPx(getContext(), 42.0f);
        this.getLocationOnScreen(location);
        // Centers the popup horizontally over the field and puts its bottom edge at the field's
        // top. For a field at screen x 100 and 600 px wide, with a 320 px popup, x is 100 + 280 /
        // 2 = 240.
        int x = location[0] + (getWidth() - width) / 2;
        int y = location[1] - height;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // FLAG_WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE for touches elsewhere, which closes the
        // popup. FLAG_NOT_FOCUSABLE leaves input focus with the field. FLAG_NOT_TOUCH_MODAL lets
        // outside touches reach the windows behind.
        params.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        params.width = width;
        params.height = height;
        params.x = x;
        params.y = y;

        toolTipView = View.inflate(getContext(), ResUtils.getLayoutId("m4399ea_activation_view_clipboard"), null);
        TextView textView = (TextView) toolTipView.findViewById(ResUtils.getViewId("m4399ea_id_clipboard_text"));

        textView.setText(ResUtils.getString("m4399ea_activation_clipboard_go") + clipText);

        toolTipView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // An outside touch only hides the popup and is not consumed.
                if (MotionEvent.ACTION_OUTSIDE == motionEvent.getAction()) {
                    hideToolTip();
                    return false;
                }
                // Any touch inside, including the first down, replaces the whole text rather than
                // inserting at the cursor. It then puts the cursor at the end.
                setText(clipText);
                setSelection(clipText.length());
                hideToolTip();
                return true;
            }
        });

        windowManager.addView(toolTipView, params);
        return true;
    }

    /**
     * A no-op when no popup is shown. Clearing the field afterwards lets showToolTip add a new
     * popup.
     */
    public void hideToolTip() {
        if (toolTipView != null) {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                return;
            }

            windowManager.removeView(toolTipView);
            toolTipView = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the popup so it does not stay on screen after the field leaves the window.
        hideToolTip();
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel, so 42 dp at density 1.75 gives
        // 73.5 + 0.5, which is 74.
        return (int) (dp * scale + 0.5f);
    }
}

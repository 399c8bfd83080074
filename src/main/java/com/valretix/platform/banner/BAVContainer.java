/*
 * A FrameLayout that wraps a banner, can paint a close button in its top-right square, and passes
 * window callbacks on to a listener. The square is size pixels on each side. onCloseButton tests
 * whether a touch falls inside it. onInterceptTouchEvent takes touches there away from the child
 * views so that onTouchEvent can consume them, and only ACTION_UP fires the close listener. Either
 * listener may be set at any time, and each is null-checked before use.
 */
package com.valretix.platform.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds a banner; draws a close button (a disc with an X) in its top right corner when asked to, and tells of its
 * window's attach, detach and focus.
 */
public class BAVContainer extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float size;
    private boolean showCloseBtn;
    private ICloseListener closeListener;
    private IWindowStatusListener windowStatusListener;

    public BAVContainer(Context context) {
        super(context);
        // 20dp in pixels. At density 3.0 size is 60, so the button covers the top-right 60x60
        // square.
        size = 20 * context.getResources().getDisplayMetrics().density;
        // Clears the ViewGroup will-not-draw flag so the container takes part in drawing like a
        // plain view.
        setWillNotDraw(false);
    }

    public void setShowCloseBtn(boolean show) {
        showCloseBtn = show;
        // Invalidates so the button appears or disappears on the next frame.
        invalidate();
    }

    public void setOnCloseListener(ICloseListener listener) {
        closeListener = listener;
    }

    public void setWindowStatusListener(IWindowStatusListener listener) {
        windowStatusListener = listener;
    }

    private boolean onCloseButton(MotionEvent event) {
        // A touch is on the button when x >= width - size and y <= size. With width 1080 and size
        // 60, that is x in 1020..1080 and y up to 60. This is always false while the button is
        // hidden, so touches pass through to the banner.
        return showCloseBtn && event.getX() >= getWidth() - size && event.getY() <= size;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true sends the rest of the gesture to this container's onTouchEvent instead of
        // the banner's views, so a tap on the button is not also a click on the ad.
        return onCloseButton(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onCloseButton(event)) {
            // Down and move events inside the square are consumed silently; only the lift calls
            // onClosed.
            if (event.getAction() == MotionEvent.ACTION_UP && closeListener != null) {
                closeListener.onClosed();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the button sits on top of the banner.
        super.dispatchDraw(canvas);
        if (showCloseBtn) {
            float r = size / 2;
            // The centre is r from the right edge and r from the top, so the disc fills exactly
            // the square that onCloseButton tests.
            float cx = getWidth() - r;
            // Alpha 0x99 is about 60% opaque black.
            paint.setColor(Color.argb(0x99, 0, 0, 0));
            canvas.drawCircle(cx, r, r, paint);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(size / 10);
            // Each diagonal spans half the diameter: from (cx - r/2, r/2) to (cx + r/2, 1.5r),
            // then mirrored for the second stroke.
            canvas.drawLine(cx - r / 2, r / 2, cx + r / 2, r * 1.5f, paint);
            canvas.drawLine(cx - r / 2, r * 1.5f, cx + r / 2, r / 2, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (windowStatusListener != null) {
            windowStatusListener.onAttachToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (windowStatusListener != null) {
            windowStatusListener.onDetachFromWindow();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (windowStatusListener != null) {
            windowStatusListener.onWindowFocusChanged(hasWindowFocus);
        }
    }
}

/*
 * setVideoSize stores the video's pixel size and asks for a new layout only when it changed;
 * onMeasure then shrinks one side of the measured size so its width to height matches the video.
 */
package com.calsator.libs.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A TextureView that keeps the video's aspect ratio within the room it is given.
 */
public class MyTextureView extends TextureView {
    private int videoWidth;
    private int videoHeight;

    public MyTextureView(Context context) {
        super(context);
    }

    public MyTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int width, int height) {
        if (width != videoWidth || height != videoHeight) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before a size is set both are 0, so an AT_MOST or EXACTLY spec gives the offered size
        // unchanged and an UNSPECIFIED one gives 0.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            // Ratios are compared by cross-multiplying: a 1920x1080 video in 1080x1920 room gives
            // 1920*1920 > 1080*1080, so height becomes 1080*1080/1920 = 607.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}

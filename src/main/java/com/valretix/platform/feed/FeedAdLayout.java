package com.valretix.platform.feed;

import android.content.Context;
import android.widget.FrameLayout;

/** The layout a feed ad is put in. */
public class FeedAdLayout extends FrameLayout {
    public FeedAdLayout(Context context) {
        super(context);
    }
}

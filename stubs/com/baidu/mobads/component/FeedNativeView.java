/* Stand-in for the Baidu template-ad view (closed SDK, not to be had here): shows the ad's title and text. */
package com.baidu.mobads.component;

import android.content.Context;
import android.widget.TextView;

import com.baidu.mobad.feeds.XAdNativeResponse;

public class FeedNativeView extends TextView {
    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse response) {
        setText(response.getTitle() + "\n" + response.getDesc());
    }
}

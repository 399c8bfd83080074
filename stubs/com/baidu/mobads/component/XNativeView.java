/* Stand-in for the Baidu native SDK's ad view (closed SDK, not to be had here): shows the ad's title. */
package com.baidu.mobads.component;

import android.content.Context;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;

public class XNativeView extends TextView {
    public XNativeView(Context context) {
        super(context);
    }

    public void setNativeItem(NativeResponse response) {
        setText(response.getTitle());
    }
}

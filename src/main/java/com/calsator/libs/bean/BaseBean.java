package com.calsator.libs.bean;

import android.view.MotionEvent;

import java.io.Serializable;

import org.json.JSONArray;

/**
 * What every ad bean has: the size of the view it is shown in and where it was touched, for the report macros.
 */
public class BaseBean implements Serializable {
    /**
     * All stay 0 until set; the touch fields are filled by setCoordinateXY.
     */
    public int view_width;
    public int view_height;
    public float window_down_x;
    public float window_down_y;
    public float window_up_x;
    public float window_up_y;
    public float view_down_x;
    public float view_down_y;
    public float view_up_x;
    public float view_up_y;

    /** The report URLs of a JSON array; null when there are none. */
    public static String[] parseReportArray(JSONArray array) {
        // An empty array gives null rather than an empty one, so callers check for null.
        if (array == null || array.length() == 0) {
            return null;
        }
        String[] urls = new String[array.length()];
        for (int i = 0; i < urls.length; i++) {
            // Entries that aren't strings become their text, so 5 becomes "5".
            urls[i] = array.optString(i);
        }
        return urls;
    }

    /** Keeps where a touch went down or up: on the screen (window) and in the view. */
    public void setCoordinateXY(MotionEvent event, boolean isDown) {
        if (isDown) {
            // Raw values are screen coordinates; getX and getY are relative to the view touched.
            window_down_x = event.getRawX();
            window_down_y = event.getRawY();
            view_down_x = event.getX();
            view_down_y = event.getY();
        } else {
            window_up_x = event.getRawX();
            window_up_y = event.getRawY();
            view_up_x = event.getX();
            view_up_y = event.getY();
        }
    }
}

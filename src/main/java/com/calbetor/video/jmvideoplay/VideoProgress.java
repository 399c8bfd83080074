package com.calbetor.video.jmvideoplay;

import android.content.Context;

/** Where each cached ad video was last stopped. */
public class VideoProgress {
    /**
     * Keyed by the path or URL played; apply writes it in the background.
     */
    public static void saveProgress(Context context, String filePath, long position) {
        context.getSharedPreferences("jmvideo_progress", Context.MODE_PRIVATE).edit().putLong(filePath, position).apply();
    }
}

/*
 * Loads a video's metadata off the main thread. Only the first URL passed to execute is read, and
 * MediaMetadataRetriever opens it with empty request headers. The result is one array holding the
 * duration in whole seconds, then the width, then the height. Any runtime failure gives null
 * instead.
 */
package cn.m4399.support.videoplay;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.util.HashMap;

/**
 * Reads a video's duration (s), width and height from its URL; null when they can't be read.
 */
public class VideoMetadataTask extends AsyncTask<String, Void, Integer[]> {
    @Override
    protected Integer[] doInBackground(String... urls) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(urls[0], new HashMap<String, String>());
            // Duration comes in milliseconds and integer division truncates it, so 65400 ms gives
            // 65. A missing key makes extractMetadata return null and parseInt throw
            // NumberFormatException, which the catch below turns into null.
            return new Integer[]{
                    Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000,
                    Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                    Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))};
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Release runs on success and on failure alike; its own error is swallowed so it never
            // replaces the returned value.
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }
}

package cn.m4399.ad.download;

import java.io.File;

/**
 * A host's own downloader, used for APK downloads instead of the SDK's when the host sets one.
 */
public interface Downloader {
    /** Downloads the URL into the file and then tells the listener, on any thread. */
    void download(String url, File file, Listener listener);

    interface Listener {
        /**
         * false reports a failed download.
         */
        void onFinished(boolean success);
    }
}

/*
 * Start, progress and outcome callbacks for one download, which DownloadTask invokes on the main
 * thread.
 */
package com.calsator.libs.download;

import java.io.File;

/**
 * file download listener
 */

public interface DownloadListener {

    void onStart();

    void onProgress(int progress);

    void onSuccess(File file);

    void onError(String message);
}

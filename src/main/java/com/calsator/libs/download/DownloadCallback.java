/*
 * Callback through which a finished download task hands its URL back so it can be dropped from the
 * in-progress list.
 */
package com.calsator.libs.download;

/**
 * 下载回调，用于从下载列表中删除内容
 */

public interface DownloadCallback {

    void onFinished(String url);
}

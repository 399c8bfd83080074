/*
 * Runnable that downloads one URL to a file on a pool thread and reports back through a Handler
 * bound to the main looper. Each notify method stores its data in a field of the task, then posts
 * a message carrying the task itself, and DownloadHandler reads that field and calls the listener
 * on the main thread. The start message is sent before the URL and path are checked, and then
 * either an error or a success message follows. Both of those also call
 * DownloadCallback.onFinished with the URL.
 */
package com.calsator.libs.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 下载任务
 */

public class DownloadTask implements Runnable {
    /**
     * One handler for all tasks, created at class load and bound to the main looper, so callbacks
     * reach the main thread whatever pool thread ran the task.
     */
    static final DownloadHandler handler;

    static {
        handler = new DownloadHandler();
    }

    // 错误信息
    private String errorMessage;
    // 下载回调
    private DownloadCallback callback;
    // 下载URL
    private String url;
    // 文件保存目录
    private String saveDir;
    // 文件保存地址
    private String savePath;
    // 下载进度回调
    private DownloadListener listener;
    // 下载进度
    private int progress, lastProgress = -1;
    /**
     * Set just before the success message so the handler can pass it to onSuccess.
     */
    private File downloadedFile;

    public DownloadTask(String url, String path, DownloadListener listener, DownloadCallback callback) {
        this.url = url;
        this.saveDir = path;
        this.listener = listener;
        this.callback = callback;
    }

    /**
     * 刷新下载进度
     *
     * @param progress
     */
    private void updateProgress(int progress) {
        // Only a rising value is posted, so each whole percent produces one message instead of one
        // per buffer.
        if (lastProgress < progress) {
            notifyProgress(progress);
        }
        lastProgress = progress;
    }

    /**
     * 下载失败上报
     */
    private void reportError(String error) {
        notifyError(error);
    }

    /**
     * 检查地址及目录信息
     */
    private boolean prepareTarget() {
        if (!DownloadFileUtils.isHttpUrl(url)) {
            return false;
        }
        savePath = DownloadFileUtils.buildFilePath(url, saveDir);
        // False when the directory cannot be used, because buildFilePath then returns null.
        return DownloadFileUtils.isEmpty(savePath) == false;
    }

    @Override
    public void run() {
        // onStart fires even when the check below fails, so a listener sees start and then error.
        notifyStart();
        if (prepareTarget() == false) {
            reportError("下载校验前错误");
            return;
        }

        InputStream in = null;
        FileOutputStream fos = null;
        HttpURLConnection conn = null;

        try {
            final URL url = new URL(this.url);
            // HttpsURLConnection is a subclass of HttpURLConnection, so both branches give the
            // same type.
            if (this.url.startsWith("https")) {
                conn = (HttpsURLConnection) url.openConnection();
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            // Ten-second connect and read limits, and a timeout surfaces as an IOException that
            // becomes an error.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.connect();
            in = conn.getInputStream();
            // 获取总消息长度
            int max = conn.getContentLength();
            // Reads in 1 KB chunks, updating progress after each chunk is written.
            byte[] buf = new byte[1024];
            int len;
            int value = 0;

            final File localFile = new File(savePath);
            fos = new FileOutputStream(localFile);
            while ((len = in.read(buf)) != -1) {
                fos.write(buf, 0, len);
                value += len;
                // getContentLength is -1 when the length is unknown, and then no progress is
                // posted; e.g. 512 of 2048 bytes gives 25, and the 1.0 factor avoids integer
                // division.
                if (max > 0) {
                    updateProgress((int) ((value * 1.0 / max) * 100));
                }
            }
            // Success is reported only after read returns -1, the end of the stream.
            notifySuccess(localFile);

        } catch (MalformedURLException e) {
            reportError(e.getMessage());
        } catch (IOException e) {
            reportError(e.getMessage());
        } finally {
            // Each stream is closed in its own try so a failure closing one does not skip the
            // other or the disconnect.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public void notifyStart() {
        handler.obtainMessage(10203, this).sendToTarget();
    }

    public void notifyError(String msg) {
        // The message is stored before posting because the handler reads it from this field on the
        // main thread.
        this.errorMessage = msg;
        handler.obtainMessage(10202, this).sendToTarget();
    }

    public void notifyProgress(int progress) {
        // Stored before posting, so the handler reads the value from the field when the message
        // runs.
        this.progress = progress;
        handler.obtainMessage(10204, this).sendToTarget();
    }

    public void notifySuccess(File file) {
        downloadedFile = file;
        handler.obtainMessage(10201, this).sendToTarget();
    }

    static final class DownloadHandler extends Handler {
        private DownloadHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message must carry its task, and an empty one is rejected with an exception.
            if (msg.obj == null) {
                throw new IllegalArgumentException("msg must not be null");
            }
            DownloadTask http = null;
            int what = msg.what;
            if (msg.obj instanceof DownloadTask) {
                http = (DownloadTask) msg.obj;
            }
            if (http == null) {
                throw new RuntimeException("msg.obj not instanceof HttpThread");
            }
            switch (what) {
                case 10203: // 开始下载
                    if (http.listener != null) {
                        http.listener.onStart();
                    }
                    break;
                // Error and success both end the task, so both call onFinished; start and progress
                // do not.
                case 10202: // 下载失败
                    if (http.listener != null) {
                        http.listener.onError(http.errorMessage);
                    }
                    // 下载完成回调
                    if (http.callback != null) {
                        http.callback.onFinished(http.url);
                    }
                    break;
                case 10201: // 下载成功
                    if (http.listener != null) {
                        http.listener.onSuccess(http.downloadedFile);
                    }
                    // 下载完成回调
                    if (http.callback != null) {
                        http.callback.onFinished(http.url);
                    }
                    break;
                case 10204: // 下载进度
                    if (http.listener != null) {
                        http.listener.onProgress(http.progress);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}

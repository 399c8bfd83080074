/* Stand-in for the Uniplay ad SDK (closed SDK, not to be had here): posts requests in the background and answers on the main
 * thread; sends tracker hits. */
package com.uniplay.adsdk.net;

import android.os.Handler;
import android.os.Looper;

import com.uniplay.adsdk.parser.AdParser;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtil {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void AddTaskToQueueHead(final String url, final String jsonBody, final int taskId, final AdParser parser,
                                          final TaskEntity.OnResultListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final TaskEntity task = new TaskEntity();
                task.taskId = taskId;
                boolean ok = false;
                try {
                    task.u_appid = new JSONObject(jsonBody).optString("appid");
                    task.outObject = parser.parse(send(url, jsonBody));
                    ok = true;
                } catch (Exception e) {
                    task.errorMsg.errorMessage = String.valueOf(e.getMessage());
                }
                final boolean succeeded = ok;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (succeeded) {
                            listener.onResult(task);
                        } else {
                            listener.onError(task);
                        }
                    }
                });
            }
        });
    }

    /** A GET of each tracker, in the background. */
    public static void report(final String[] urls) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    try {
                        send(url, null);
                    } catch (Exception e) {
                        // a lost hit
                    }
                }
            }
        });
    }

    private static String send(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}

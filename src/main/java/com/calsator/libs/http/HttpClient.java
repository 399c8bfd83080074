/*
 * execute hands each request to a fixed pool of three threads, where fetch opens the connection,
 * applies headers and an optional UTF-8 body, and reads the reply as UTF-8; the outcome is then
 * posted to the main looper. The single INSTANCE shares that pool and handler among all callers,
 * so at most three requests run at once and the rest wait in the pool's queue.
 */
package com.calsator.libs.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs HTTP requests off the main thread and answers on it: the body of a 2xx reply, else an error.
 */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler main = new Handler(Looper.getMainLooper());

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void execute(final HttpRequest request, final HttpCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error = null;
                try {
                    body = fetch(request);
                } catch (IOException | RuntimeException e) {
                    // String.valueOf keeps failure non-null even when the exception has no message
                    // (it becomes "null"), because a null failure below is what selects onSuccess.
                    error = String.valueOf(e.getMessage());
                }
                final String result = body;
                final String failure = error;
                // With no callback the request still runs and its result is dropped.
                if (callback != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (failure == null) {
                                callback.onSuccess(result);
                            } else {
                                callback.onError(failure);
                            }
                        }
                    });
                }
            }
        });
    }

    private static String fetch(HttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        // Ten seconds each for connecting and for each read; a timeout surfaces as an IOException
        // and so reaches onError.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod(request.method);
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        // Content-Type is set only together with a body; the map's headers were applied first, so
        // this call replaces a Content-Type given there.
        if (request.body != null) {
            connection.setDoOutput(true);
            if (request.contentType != null) {
                connection.setRequestProperty("Content-Type", request.contentType);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        // Any status outside 200 to 299 becomes an IOException, so for example a 404 reaches
        // onError as "HTTP 404".
        if (code < 200 || code > 299) {
            throw new IOException("HTTP " + code);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the stream in 8 KB chunks until read returns -1, then decodes everything at
            // once, so a multi-byte UTF-8 character split across two chunks stays intact.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}

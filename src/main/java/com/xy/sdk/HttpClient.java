/*
 * Runs GET requests on a shared two-thread pool, sending the headers set on this client, and
 * builds an HttpResponse from the status, message and body text. The callback is called once per
 * request, on a pool thread, with either a response or the exception that stopped it. fetch simply
 * delegates to get.
 */
package com.xy.sdk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GETs in the background with the client's headers; the callback runs on the background thread.
 */
final class HttpClient {
    /**
     * Static, so it is shared by every client: at most two requests run at once and the rest wait
     * in the queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    /**
     * A concurrent map, so headers can be set while a pool thread is iterating them for a request.
     */
    private final Map<String, String> headers = new ConcurrentHashMap<>();

    void setHeader(String name, String value) {
        headers.put(name, value);
    }

    /** A GET whose body is JSON. */
    void fetch(String url, HttpCallback callback) {
        get(url, callback);
    }

    void get(final String url, final HttpCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = null;
                Exception error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connect and read each time out after 10 seconds; either timeout throws, and
                    // the exception reaches the callback.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    int code = connection.getResponseCode();
                    // Codes of 400 and above are read from the error stream, so a 404 still yields
                    // a response with its body instead of an exception.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    // getErrorStream can return null, and then the body is left empty.
                    if (in != null) {
                        // try-with-resources closes the stream even if a read fails.
                        try (InputStream stream = in) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = stream.read(buffer)) != -1; ) {
                                body.write(buffer, 0, n);
                            }
                        }
                    }
                    // The body is decoded as UTF-8 whatever charset the server declared.
                    response = new HttpResponse(code, connection.getResponseMessage(), body.toString("UTF-8"));
                } catch (Exception e) {
                    // Any failure, such as a malformed URL or an I/O error, leaves response null.
                    error = e;
                }
                // Called outside the try, so an exception thrown by the callback is not caught
                // here.
                callback.onResult(response, error);
            }
        });
    }
}

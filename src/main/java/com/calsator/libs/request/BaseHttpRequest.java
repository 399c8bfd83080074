/*
 * Provides the shared request builders. Each one fills an HttpRequest with URL, method, body and
 * content type, logs it, asks the subclass for an HttpCallback through createCallback, and hands
 * both to the HttpClient singleton. Subclasses decide how replies are parsed and passed on to the
 * RequestCallback.
 */
package com.calsator.libs.request;

import com.calsator.libs.http.HttpCallback;
import com.calsator.libs.http.HttpClient;
import com.calsator.libs.http.HttpRequest;
import com.calsator.libs.util.Logger;

import java.util.Map;

/**
 * 基础网络类
 */
public abstract class BaseHttpRequest {
    protected static final String HTTP_TAG = "MyHTTP";

    public void requestGet(final int requestCode, String url, Map<String, String> headerMap, final RequestCallback callback) {
        Logger.log(HTTP_TAG + ":url", "" + url);

        HttpRequest request = new HttpRequest();
        request.url = url;
        request.method = "GET";
        // Headers are set only for a non-empty map; null or empty leaves request.headers
        // untouched.
        if (headerMap != null && !headerMap.isEmpty()) {
            request.headers = headerMap;
        }

        // The callback may be null, so the subclass wrapper has to cope with that; both wrappers
        // shown return early in that case.
        HttpCallback listener = createCallback(requestCode, callback);

        HttpClient.getInstance().execute(request, listener);
    }

    public void postJson(final int requestCode, String url, final String contentBody, final RequestCallback callback) {
        Logger.log(HTTP_TAG + ":url", "" + url);
        Logger.log(HTTP_TAG + ":params", "" + contentBody);

        HttpRequest http = new HttpRequest();
        http.url = url;
        http.body = contentBody;
        http.method = "POST";
        http.contentType = "application/json";

        HttpCallback listener = createCallback(requestCode, callback);

        HttpClient.getInstance().execute(http, listener);
    }

    public void postForm(final int requestCode, String url, final String contentBody, final RequestCallback callback) {
        Logger.log(HTTP_TAG + ":url", "" + url);
        Logger.log(HTTP_TAG + ":params", "" + contentBody);

        HttpRequest http = new HttpRequest();
        http.url = url;
        http.body = contentBody;
        http.method = "POST";
        // This matches postJson except for the content type, so contentBody must already be
        // form-encoded text.
        http.contentType = "application/x-www-form-urlencoded";

        HttpCallback listener = createCallback(requestCode, callback);

        HttpClient.getInstance().execute(http, listener);
    }


    protected abstract HttpCallback createCallback(final int requestCode, final RequestCallback callback);
}

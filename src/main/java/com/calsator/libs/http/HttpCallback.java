/*
 * The two outcomes HttpClient reports: a reply body, or an error message.
 */
package com.calsator.libs.http;

public interface HttpCallback {
    void onSuccess(String body);

    void onError(String msg);
}

package com.xy.sdk;

/**
 * Error status codes still arrive as a reply, not as an error.
 */
interface HttpCallback {
    /** The reply, or the error when there is none. */
    void onResult(HttpResponse response, Exception error);
}

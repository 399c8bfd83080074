/*
 * Immutable holder of a reply's status code, message and body text, with the body parsed as JSON
 * on request.
 */
package com.xy.sdk;

import org.json.JSONException;
import org.json.JSONObject;

final class HttpResponse {
    private final int statusCode;
    private final String message;
    private final String body;

    HttpResponse(int statusCode, String message, String body) {
        this.statusCode = statusCode;
        this.message = message;
        this.body = body;
    }

    int getStatusCode() {
        return statusCode;
    }

    String getMessage() {
        return message;
    }

    String getBody() {
        return body;
    }

    JSONObject getJsonBody() throws JSONException {
        // Parses anew on each call, and throws JSONException when the body is not a JSON object,
        // such as an empty error body.
        return new JSONObject(body);
    }
}

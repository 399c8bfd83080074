/*
 * One request for HttpClient; method defaults to GET, and headers starts as an empty map that
 * fetch iterates directly.
 */
package com.calsator.libs.http;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    public String url;
    public String method = "GET";
    public String body;
    public String contentType;
    public Map<String, String> headers = new HashMap<>();
}

/*
 * Event parameters for a finished tracker request: the tracker URL, HTTP status code, message and
 * body. The response is read without a null check, so it must be non-null.
 */
package com.xy.sdk;

import java.util.HashMap;

class TrackResponseParams extends HashMap<String, Object> {
	
	final TrackCallback callback;
	final HttpResponse httpResponse;
	
	TrackResponseParams(TrackCallback callback, HttpResponse httpResponse) {
		this.callback = callback;
		this.httpResponse = httpResponse;
		
		put("tracker_url", callback.trackerUrl);
		put("http_code", httpResponse.getStatusCode());
		put("http_message", httpResponse.getMessage());
		put("http_body", httpResponse.getBody());
	}
	
}

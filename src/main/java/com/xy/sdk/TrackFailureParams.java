/*
 * Event parameters for a failed tracker request: always the tracker URL, plus the HTTP code,
 * message and body when a response object exists despite the error.
 */
package com.xy.sdk;

import java.util.HashMap;

class TrackFailureParams extends HashMap<String, Object> {
	
	final TrackCallback callback;
	final HttpResponse httpResponse;
	
	TrackFailureParams(TrackCallback callback, HttpResponse httpResponse) {
		this.callback = callback;
		this.httpResponse = httpResponse;
		
		put("tracker_url", callback.trackerUrl);
		
		if (httpResponse != null) {
			put("http_code", httpResponse.getStatusCode());
			put("http_message", httpResponse.getMessage());
			put("http_body", httpResponse.getBody());
		}
	}
}

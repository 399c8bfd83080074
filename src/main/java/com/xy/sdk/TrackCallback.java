/*
 * Receives the result of one tracker GET and logs it: a failure as an exception report, and a
 * reply with any status code as a TrackReport event carrying the code and message.
 */
package com.xy.sdk;

class TrackCallback implements HttpCallback {
	
	final String trackerUrl;
	
	TrackCallback(AdResponse adResponse, String trackerUrl) {
		this.trackerUrl = trackerUrl;
	}
	
	@Override
	public void onResult(final HttpResponse response, final Exception error) {
		if (error != null) {
			SdkLogger.reportException("TrackReport", error, new TrackFailureParams(this, response));
		} else {
			SdkLogger.trackEvent("TrackReport", response.getStatusCode() + ":" + response.getMessage(), new TrackResponseParams(this, response));
		}
	}
	
}

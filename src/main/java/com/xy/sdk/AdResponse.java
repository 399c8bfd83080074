/*
 * Wraps one ad server JSON reply. The constructor parses it and copies each of eight tracker URL
 * arrays into a concurrent map, while the other getters read fields straight from the held
 * JSONObject. The report methods look up a tracker list and fill its placeholders: caller
 * replacements or video macros first, then the click id and timestamps in reportUrls. They then
 * send one HTTP GET per URL through a single shared HttpClient and log each result through
 * TrackCallback. resolveDownloadLink fetches the real download link and click id, stores both in
 * this object and hands it to SdkCore.startDownload, which changes later tracker reports and
 * getter results.
 */
package com.xy.sdk;

import android.net.Uri;

import com.xy.sdk.VideoController.VideoMetadata;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdResponse {
	/**
	 * Shared empty result for absent arrays, so callers can loop over tracker lists without a null
	 * check.
	 */
	static final String[] noTrackers = new String[0];
	
	/**
	 * Static, so every response object sends through one client carrying the header set below.
	 */
	private static final HttpClient httpClient = new HttpClient();

	static {
		httpClient.setHeader("User-Agent", UserAgentProvider.getUserAgent());
	}
	
	/**
	 * Each key is replaced everywhere in the string, one entry at a time; HashMap order is
	 * unspecified, so a value that contains another key may or may not be replaced again.
	 */
	static String applyReplacements(String base, HashMap<String, String> replacements) {
		String tracker = base;
		for (Map.Entry<String, String> r : replacements.entrySet()) {
			tracker = tracker.replace(r.getKey(), r.getValue());
		}
		return tracker;
	}

	/**
	 * Example: a duration of 30.7 and a currentTime of 30.2 both truncate to 30, so the last-frame
	 * macro becomes "1". The begin time is fixed at "0" and first frame at "1", and autoplay maps
	 * to behavior "1", otherwise "2".
	 */
	static String replaceVideoMacros(String base, VideoMetadata metadata) {
		String tracker = base;
		tracker = tracker.replace(
				"{xy_gdt_video_time}",
				Integer.toString((int)metadata.getDuration()));
		tracker = tracker.replace(
				"{xy_gdt_video_begin_time}",
				"0");
		tracker = tracker.replace(
				"{xy_gdt_video_end_time}",
				Integer.toString((int)metadata.getCurrentTime()));
		tracker = tracker.replace(
				"{xy_gdt_video_play_first_frame}",
				"1");
		tracker = tracker.replace(
				"{xy_gdt_video_play_last_frame}",
				((int)metadata.getCurrentTime() == (int)metadata.getDuration()) ? "1" : "0"); 
		tracker = tracker.replace(
				"{xy_gdt_video_type}", 
				Integer.toString(metadata.getType()));
		tracker = tracker.replace(
				"{xy_gdt_video_behavior}", 
				metadata.isAutoplay() ? "1" : "2");
		tracker = tracker.replace(
				"{xy_gdt_video_status}", 
				Integer.toString(metadata.getStatus()));
		return tracker;
	}

	/**
	 * A null array gives the shared empty array; each entry is read with optString, so non-string
	 * entries become their string form.
	 */
	static String[] toStringArray(JSONArray jsonArray) {
		if (jsonArray == null) {
			return noTrackers;
		}
		
		int size = jsonArray.length();
		String[] list = new String[size];
		for (int i = 0; i < size; i++) {
			list[i] = jsonArray.optString(i);
		}
		return list;
	}
	
	private String clickId;
	private JSONObject json;
	/**
	 * Filled once in the constructor with all eight keys, each mapped to a non-null array, which
	 * ConcurrentHashMap requires; a key outside these eight gives null from getTrackers.
	 */
	private final Map<String, String[]> trackers = new ConcurrentHashMap<String, String[]>();

	/**
	 * Throws JSONException when the text is not a JSON object; missing tracker arrays become empty
	 * arrays.
	 */
	AdResponse(String response) throws JSONException {
		json          = new JSONObject(response);
		
		trackers.put("impression_trackers"         , toStringArray(json.optJSONArray("impression_trackers")));
		trackers.put("click_trackers"              , toStringArray(json.optJSONArray("click_trackers")));
		trackers.put("video_play_begin_trackers"   , toStringArray(json.optJSONArray("video_play_begin_trackers")));
		trackers.put("video_play_ended_trackers"   , toStringArray(json.optJSONArray("video_play_ended_trackers")));
		trackers.put("video_play_break_trackers"   , toStringArray(json.optJSONArray("video_play_break_trackers")));
		trackers.put("download_begin_trackers"     , toStringArray(json.optJSONArray("download_begin_trackers")));
		trackers.put("download_ended_trackers"     , toStringArray(json.optJSONArray("download_ended_trackers")));
		trackers.put("installed_trackers"          , toStringArray(json.optJSONArray("installed_trackers")));
	}

	/**
	 * Falls back to 1, after logging, when "action" is missing or not a number.
	 */
	int getAction() {
		try {
			return json.getInt("action");
		} catch (JSONException ex) {
			SdkLogger.logException("Response.getAction", ex);
		}
		return 1;
	}

	int getBannerRefreshInterval() {
		// optInt yields 0 when the key is missing.
		return json.optInt("banner_refresh_interval_after_seconds");
	}
	
	String getAppBundle() {
		return json.optString("app_bundle");
	}
	
	void setAppBundle(String appBundle) {
		try {
			json.put("app_bundle", appBundle);
		} catch (JSONException e) {
			SdkLogger.logException("Response.setAppBundle", e);
		}
	}
	
	/**
	 * Case-insensitive: "Vertical" gives 1, "HORIZONTAL" gives 0, and a missing or other value
	 * gives -1.
	 */
	int getOrientation() {
		String orientation = json.optString("orientation").toLowerCase();
		if (orientation.equals("horizontal")) {
			return 0;
		} else if (orientation.equals("vertical")) {
			return 1;
		} else {
			return -1;
		}
	}
	
	boolean hasVideo() {
		return json.optBoolean("has_video");
	}
	
	boolean hasHtmlUrl() {
		// optString returns "" for a missing key, so an absent html_url counts as having no URL.
		return getHtmlUrl().isEmpty() == false;
	}
	
	void reportTrackers(String trackType) {
		reportUrls(getTrackers(trackType));
	}
	
	/**
	 * Logs a TrackReport event on every lookup; the type and URL count are attached only when the
	 * type is one of the stored keys.
	 */
	String[] getTrackers(final String trackType) {
		final String[] urls = trackers.get(trackType);
		SdkLogger.trackEvent("TrackReport", "TrackType: " + trackType, new HashMap<String, Object>() {{
			if (urls != null) {
				put("track_type", trackType);
				put("trackers", urls.length);
			}
		}});
		return urls;
	}
	
	void reportImpression(HashMap<String, String> replacements) {
		String[] trackers = getTrackers("impression_trackers");
		// Filled into a new array so the stored templates keep their placeholders for later
		// reports.
		String[] urls = new String[trackers.length];
		for (int i = 0; i < trackers.length; i++) {
			String tracker = trackers[i];
			tracker = applyReplacements(tracker, replacements);
			urls[i] = tracker;
		}
		reportUrls(urls);
	}
	
	void reportClick(HashMap<String, String> replacements) {
		String[] trackers = getTrackers("click_trackers");
		String[] urls = new String[trackers.length];
		for (int i = 0; i < trackers.length; i++) {
			String tracker = trackers[i];
			tracker = applyReplacements(tracker, replacements);
			urls[i] = tracker;
		}
		reportUrls(urls);
	}
	
	void reportVideoTrackers(String trackType, VideoMetadata metadata) {
		String[] trackers = getTrackers(trackType);
		// Macros take the metadata values at the moment of the call, so each report reflects the
		// current playback position.
		String[] urls = new String[trackers.length];
		for (int i = 0; i < trackers.length; i++) {
			String tracker = trackers[i];
			tracker = replaceVideoMacros(tracker, metadata);
			urls[i] = tracker;
		}
		reportUrls(urls);
	}
	
	/**
	 * Fetches trackUrl asynchronously; the callback reads "ret", and on 0 starts the download with
	 * either the stored or the newly returned link.
	 */
	void resolveDownloadLink(String trackUrl) {
		httpClient.fetch(trackUrl, new HttpCallback() {
			@Override
			public void onResult(HttpResponse response, Exception error) {
				if (error != null) {
					SdkLogger.reportException("GDT_DOWNLOAD", error, new HashMap<String, Object>());
					return;
				}
				// Responses with any status other than 200 cause no action and no log.
				if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
					try {
						JSONObject json = response.getJsonBody();
						int errorCode = json.getInt("ret");
						if (errorCode != 0) {
							SdkLogger.reportEvent("GDT_DOWNLOAD", errorCode + ":" + json.optString("msg"), new HashMap<String, Object>() {{
								put("target_url", getTargetUrl());
							}});
							return;
						}
						// When a click id is already set, the stored target URL is reused and the
						// reply's data object is not read.
						if (getClickId() != null) {
							SdkCore.startDownload(Uri.parse(getTargetUrl()), AdResponse.this);
							return;
						}
						
						JSONObject data = json.getJSONObject("data");
						// dstlink is stored before clickid is read, so a reply without clickid
						// leaves the new target URL in place but no click id, and the catch below
						// reports it.
						setTargetUrl(data.getString("dstlink"));
						setClickId(data.getString("clickid"));
						SdkCore.startDownload(Uri.parse(getTargetUrl()), AdResponse.this);
					} catch (JSONException ex) {
						ex.printStackTrace();
						SdkLogger.reportException("GDT_DOWNLOAD", ex, new HashMap<String, Object>() {{
							put("target_url", getTargetUrl());
						}});
					}
				}
			}
		});
	}
	
	private void reportUrls(String[] urls) {
		for (String trackUrl : urls) {
			// Until setClickId runs, the click id placeholder is sent unchanged.
			if (getClickId() != null) {
				trackUrl = trackUrl.replace("{xy_gdt_click_id}", getClickId());
			}
			// The first macro takes whole seconds and the second milliseconds; for example, 12345
			// ms gives "12" and "12345".
			final String reportUrl = trackUrl
				.replace("{xy_sdk_timestamp}", Long.toString(System.currentTimeMillis() / 1000))
				.replace("{xy_sdk_timestamp_millisecond}", Long.toString(System.currentTimeMillis()));
			SdkLogger.info("TrackReport", reportUrl);
			// Each URL gets its own callback that only logs the outcome; no retry is made here.
			httpClient.get(reportUrl, new TrackCallback(this, reportUrl));
		}
	}
	
	String[] getPreloads() {
		// Parsed anew on each call, unlike the tracker lists that are cached in the constructor.
		return toStringArray(json.optJSONArray("preloads"));
	}
	
	String getClickId() {
		return clickId;
	}
	
	void setClickId(String clickId) {
		this.clickId = clickId;
	}
	
	String getTargetUrl() {
		return json.optString("target_url");
	}
	
	void setTargetUrl(String targetUrl) {
		try {
			// Writes into the held JSON, so getTargetUrl, download start and error reports see the
			// new link.
			json.put("target_url", targetUrl);
		} catch (JSONException e) {
			SdkLogger.logException("Response.setTargetUrl", e);
		}
	}
	
	String getDeeplinkUrl() {
		return json.optString("deeplink_url");
	}
	
	String getHtmlSnippet() {
		try {
			// getString throws on a missing key, so the result is "" with a log entry instead.
			return json.getString("html_snippet");
		} catch (JSONException e) {
			SdkLogger.logException("Response.getHtmlSnippet", e);
		}
		return "";
	}
	
	String getHtmlUrl() {
		return json.optString("html_url");
	}
	
	String getJsScriptPath() {
		// Example: "a.js?x=1" gives "a.js"; with no '?' the whole URL is returned.
		String url = getJsScriptUrl();
		int query = url.indexOf('?');
		return query < 0 ? url : url.substring(0, query);
	}
	
	String getJsScriptQuery() {
		String url = getJsScriptUrl();
		// Only the first '?' splits: "a.js?x=1?y" gives "x=1?y", and a URL with no '?' gives "".
		int query = url.indexOf('?');
		return query < 0 ? "" : url.substring(query + 1);
	}
	
	boolean isHtmlSnippetRenderedServerSide() {
		return json.optBoolean("is_html_snippet_rendered_by_our_server_side");
	}
	
	String getJsScriptUrl() {
		try {
			// A missing key is logged and gives "", so both getJsScriptPath and getJsScriptQuery
			// then return "".
			return json.getString("js_script_url");
		} catch (JSONException e) {
			SdkLogger.logException("Response.getJsUrl", e);
		}
		return "";
	}
	
	JSONObject getJson() {
		// Returns the live object, so changes made through it are seen by every getter here.
		return json;
	}
	
}

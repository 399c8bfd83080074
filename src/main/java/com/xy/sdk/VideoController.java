/*
 * Connects an ad video playing in a WebView to native code. The constructor registers a bridge
 * object under jsInterfaceName. Page script calls its callOn methods, and each one updates the
 * shared playing and ended flags and the VideoMetadata, reports the matching AdResponse tracker
 * list, and then posts the matching VideoListener callback to the WebView's thread. In the other
 * direction, play, pause and mute inject script that acts on the page's first video element.
 * Trackers are sent only once setAdResponse has been called; earlier events just update state.
 */
package com.xy.sdk;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoController {

	static final String jsInterfaceName = StringDecoder.decode("YWR0YWxvc1ZpZGVvRXZlbnRUcmlnZ2Vy");

	private class VideoJsBridge {

		/**
		 * Read when each posted callback runs, not when it is posted.
		 */
		private VideoListener listener;
		/**
		 * Created by the first successful callOnVideoLoad and then changed in place by later
		 * events; the same object goes to listeners and to AdResponse macros.
		 */
		private VideoMetadata metadata;

		VideoListener getListener() {
			return listener;
		}

		void setListener(VideoListener listener) {
			this.listener = listener;
		}

		/* IMPORTANT: Methods annotated with @JavascriptInterface can be called
		 * by third party JavaScript related to the ad, therefore must be secured
		 * against unexpected use.
		 */

		@JavascriptInterface
		public void callOnVideoBreak() {
			playing = false;
			// Break trackers need metadata for their macros, so a break before a successful load
			// sends none.
			if (adResponse != null && metadata != null) {
				adResponse.reportVideoTrackers("video_play_break_trackers", metadata);
			}
			if (listener == null) {
				return;
			}
			try {
				// JavascriptInterface methods run on a WebView background thread, so the listener
				// call is moved to the view's thread; the catch covers failures while posting, not
				// exceptions thrown inside the listener.
				webView.post(new Runnable() {
					@Override
					public void run() {
						listener.onVideoBreak();
					}
				});
			} catch (Throwable t) {
				SdkLogger.logThrowable("VideoListener.onVideoBreak", t);
			}
		}

		@JavascriptInterface
		public void callOnVideoEnd() {
			playing = false;
			ended = true;
			if (metadata != null) {
				// Ending again after an earlier finish marks the type as replay, so that end
				// tracker carries type 3.
				if (metadata.finished) {
					// Replaying
					metadata.type = VideoMetadata.TYPE_REPLAY;
				}
				metadata.finished = true;
			}
			if (adResponse != null && metadata != null) {
				adResponse.reportVideoTrackers("video_play_ended_trackers", metadata);
			}
			if (listener == null) {
				return;
			}
			try {
				webView.post(new Runnable() {
					@Override
					public void run() {
						listener.onVideoEnd();
					}
				});
			} catch (Throwable t) {
				SdkLogger.logThrowable("VideoListener.onVideoEnd", t);
			}
		}

		@JavascriptInterface
		public void callOnVideoError() {
			playing = false;
			if (metadata != null) {
				// Error status lasts until the next play event sets it back to normal; no tracker
				// is sent for errors.
				metadata.status = VideoMetadata.STATUS_ERROR;
			}
			if (listener == null) {
				return;
			}
			try {
				webView.post(new Runnable() {
					@Override
					public void run() {
						listener.onVideoError();
					}
				});
			} catch (Throwable t) {
				SdkLogger.logThrowable("VideoListener.onVideoError", t);
			}
		}

		@JavascriptInterface
		public void callOnVideoLoad(String metadata) {
			// Only the first successfully parsed metadata is kept, and later loads are ignored. If
			// parsing fails, the field stays null, so the listener receives null and a later load
			// can retry.
			if (this.metadata != null) {
				return;
			}
			try {
				this.metadata = new VideoMetadata(metadata);
			} catch (JSONException ex) {
				SdkLogger.logException("Video Metadata", ex);
			}
			if (listener == null) {
				return;
			}
			try {
				webView.post(new Runnable() {
					@Override
					public void run() {
						listener.onVideoLoad(VideoJsBridge.this.metadata);
					}
				});
			} catch (Throwable t) {
				SdkLogger.logThrowable("VideoListener.onVideoLoad", t);
			}
		}

		@JavascriptInterface
		public void callOnVideoPause() {
			playing = false;
			if (metadata != null) {
				// After a pause, later trackers report type 2 until a second end sets replay.
				metadata.type = VideoMetadata.TYPE_CONTINUE_PLAY;
			}
			if (listener == null) {
				return;
			}
			try {
				webView.post(new Runnable() {
					@Override
					public void run() {
						listener.onVideoPause();
					}
				});
			} catch (Throwable t) {
				SdkLogger.logThrowable("VideoListener.onVideoPause", t);
			}
		}

		@JavascriptInterface
		public void callOnVideoPlay() {
			playing = true;
			ended = false;
			if (metadata != null) {
				metadata.status = VideoMetadata.STATUS_NORMAL;
			}
			if (listener == null) {
				return;
			}
			try {
				webView.post(new Runnable() {
					@Override
					public void run() {
						listener.onVideoPlay();
					}
				});
			} catch (Throwable t) {
				SdkLogger.logThrowable("VideoListener.onVideoPlay", t);
			}
		}

		@JavascriptInterface
		public void callOnVideoStart() {
			playing = true;
			ended = false;
			if (adResponse != null) {
				// Begin trackers need no metadata and get no video macros; only the click id and
				// timestamps are filled.
				adResponse.reportTrackers("video_play_begin_trackers");
			}
			if (listener == null) {
				return;
			}
			try {
				webView.post(new Runnable() {
					@Override
					public void run() {
						listener.onVideoStart();
					}
				});
			} catch (Throwable t) {
				SdkLogger.logThrowable("VideoListener.onVideoStart", t);
			}
		}

		@JavascriptInterface
		public void callOnVideoTimeUpdate(final double currentTime, final double duration) {
			playing = true;
			ended = false;
			if (metadata != null) {
				// Only currentTime is stored; duration keeps its value from load, so the
				// last-frame macro compares against that.
				metadata.currentTime = currentTime;
			}
			if (listener == null) {
				return;
			}
			try {
				webView.post(new Runnable() {
					@Override
					public void run() {
						listener.onVideoTimeUpdate(currentTime, duration);
					}
				});
			} catch (Throwable t) {
				SdkLogger.logThrowable("VideoListener.onVideoTimeUpdate", t);
			}
		}

		@JavascriptInterface
		public void callOnVideoVolumeChange(final double volume, final boolean muted) {
			if (metadata != null) {
				metadata.volume = volume;
				metadata.muted = muted;
			}
			if (listener == null) {
				return;
			}
			try {
				webView.post(new Runnable() {
					@Override
					public void run() {
						listener.onVideoVolumeChange(volume, muted);
					}
				});
			} catch (Throwable t) {
				SdkLogger.logThrowable("VideoListener.onVideoVolumeChange", t);
			}
		}

	}

	public static class VideoMetadata {

		/**
		 * These numbers are written as plain integers into the status and type macros.
		 */
		public static final int STATUS_ERROR    = 2;
		public static final int STATUS_LOADING  = 1;
		public static final int STATUS_NORMAL   = 0;
		public static final int TYPE_CONTINUE_PLAY = 2;
		public static final int TYPE_FIRST_PLAY    = 1;
		public static final int TYPE_REPLAY        = 3;

		private double currentTime;
		private double duration;
		private double videoWidth;
		private double videoHeight;
		private boolean autoplay;
		private boolean muted;
		private double volume;
		/**
		 * Start as first play and loading until bridge events change them.
		 */
		private int type           = TYPE_FIRST_PLAY;
		private int status         = STATUS_LOADING;
		/**
		 * Set by the first end event and used to tell a replay from the first finish.
		 */
		private boolean finished   = false;
		private String rawJson;

		/**
		 * Every listed key is required; a missing or mistyped one throws, and no metadata is
		 * created.
		 */
		VideoMetadata(String metadata) throws JSONException {
			rawJson = metadata;
			JSONObject json = new JSONObject(metadata);
			currentTime = json.getDouble("currentTime");
			duration = json.getDouble("duration");
			videoWidth = json.getDouble("videoWidth");
			videoHeight = json.getDouble("videoHeight");
			autoplay = json.getBoolean("autoplay");
			muted = json.getBoolean("muted");
			volume = json.getDouble("volume");
		}

		public double getCurrentTime() {
			return currentTime;
		}

		public double getDuration() {
			return duration;
		}

		public int getStatus() {
			return status;
		}

		public int getType() {
			return type;
		}

		public double getVideoHeight() {
			return videoHeight;
		}

		public double getVideoWidth() {
			return videoWidth;
		}

		public double getVolume() {
			return volume;
		}

		public boolean isAutoplay() {
			return autoplay;
		}

		public boolean isMuted() {
			return muted;
		}

		@Override
		public String toString() {
			// Returns the JSON text received at load, not the current values.
			return rawJson;
		}

	}

	private final WebView webView;
	private final VideoJsBridge jsBridge;
	private AdResponse adResponse;
	/**
	 * volatile because the bridge writes these flags on the WebView's JavaScript thread while app
	 * code reads them on other threads.
	 */
	private volatile boolean playing;
	private volatile boolean ended;

	VideoController(WebView webView) {
		this.webView = webView;
		this.jsBridge = new VideoJsBridge();
		this.playing = false;
		this.ended = false;
		// Registering here, before a page is loaded, makes the bridge visible to that page's
		// script.
		webView.addJavascriptInterface(jsBridge, jsInterfaceName);
	}

	void setAdResponse(AdResponse adResponse) {
		this.adResponse = adResponse;
	}

	public VideoMetadata getMetadata() {
		return jsBridge.metadata;
	}

	public VideoListener getVideoListener() {
		return jsBridge.getListener();
	}

	public boolean hasVideo() {
		// false until setAdResponse has been called.
		return adResponse != null && adResponse.hasVideo();
	}

	public boolean isEnded() {
		return ended;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void mute(boolean shouldMute) {
		// The boolean is concatenated into the script as true or false; nothing happens when the
		// page has no video element.
		webView.loadUrl("javascript:if (document.getElementsByTagName('video').length > 0) document.getElementsByTagName('video')[0].muted = " + shouldMute + ";");
	}

	public void pause() {
		webView.loadUrl("javascript:if (document.getElementsByTagName('video').length > 0) document.getElementsByTagName('video')[0].pause();");
	}

	public void play() {
		webView.loadUrl("javascript:if (document.getElementsByTagName('video').length > 0) document.getElementsByTagName('video')[0].play();");
	}

	public void setVideoListener(VideoListener listener) {
		jsBridge.setListener(listener);
	}

}

/*
 * Wraps one MediaPlayer driven from its own HandlerThread: player calls are posted to the worker
 * handler, and player events are posted back to the UI handler, where they reach the
 * VideoEventListener callback and the PlayerCallback listener. prepare builds and configures the
 * player on the worker thread and starts async preparation. While playing, a Timer polls every 120
 * ms and reports a percentage only when it rises. reload hands the old player and thread to a
 * ReleaseTask, whose RestartTask calls prepare again unless release has cleared pendingRestart
 * first.
 */
package com.calsator.libs.widget.video;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.calsator.libs.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放视频的时候
 */
public class VideoPlayer implements
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {
	private static final String TAG = VideoPlayer.class.getSimpleName();

	private MediaPlayer mediaPlayer;

	private SurfaceTexture surfaceTexture;

	private PlayerCallback listener;

	protected Timer progressTimer;
	protected ProgressTask progressTask;

	private VideoEventListener callback;

	private HandlerThread handlerThread ;

	private Handler workerHandler;
	/**
	 * Built without a looper, so it posts to the looper of the thread that constructs VideoPlayer;
	 * every listener and callback call runs there.
	 */
	Handler uiHandler = new Handler();
	/** The reload whose restart is still to come; release clears it. */
	ReleaseTask pendingRestart;

	public VideoPlayer(VideoEventListener callback) {
		this.callback=callback;
	}

	/**
	 * Starting at -1 lets the first computed progress, even 0, pass the rising check and be
	 * reported.
	 */
	private int lastProgress = -1;


	/**
	 * Each call starts a new worker thread and overwrites handlerThread and workerHandler, so
	 * later pause, start, reload and release reach only the thread stored last.
	 */
	final void prepare(final String url,
			final SurfaceTexture surfaceTexture,
			final PlayerCallback listener) {
		this.surfaceTexture = surfaceTexture;
		this.listener = listener;

		//初始化线程
		handlerThread = new HandlerThread("MyVideo");
		//启动线程
		handlerThread.start();

		// Tasks posted here run one at a time in posting order on the worker thread.
		workerHandler = new Handler(handlerThread.getLooper());
		//添加任务
		workerHandler.post(new Runnable() {
			public void run() {
				try {
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer.setLooping(false);
					mediaPlayer.setOnCompletionListener(VideoPlayer.this);
					mediaPlayer.setOnBufferingUpdateListener(VideoPlayer.this);
					mediaPlayer.setOnPreparedListener(VideoPlayer.this);
					mediaPlayer.setScreenOnWhilePlaying(true);
					mediaPlayer.setOnSeekCompleteListener(VideoPlayer.this);
					mediaPlayer.setOnErrorListener(VideoPlayer.this);
					mediaPlayer.setOnInfoListener(VideoPlayer.this);
					mediaPlayer.setOnVideoSizeChangedListener(VideoPlayer.this);
					// An exception from any setup step, such as setDataSource on a bad url, skips
					// the remaining steps and is reported on the UI thread.
					mediaPlayer.setDataSource(url);
					mediaPlayer.prepareAsync();//异步初始化
					mediaPlayer.setSurface(new Surface(VideoPlayer.this.surfaceTexture));
				} catch (final Exception e) {
					// Both callback and listener are told, the listener getting the exception
					// message after a fixed prefix.
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							if(callback!=null){
								callback.onPrepareErrorUi();
							}
							if (VideoPlayer.this.listener != null) {
								VideoPlayer.this.listener.onError("地址加载错误:"+e.getMessage());
							}
						}
					});
				}
			}
		});
	}

	private void resetProgress(){
		 lastProgress = -1;
	}

	/**
	 * Cancels the timer and task but keeps the references; startProgressTimer replaces them.
	 */
	public void cancelProgressTimer() {

		if (progressTimer != null) {
			progressTimer.cancel();
		}

		if (progressTask != null) {
			progressTask.cancel();
		}

	}
	/**
	 * Integer division drops the fraction, e.g. 65400 ms gives 65 seconds.
	 */
	public int getCurrentPosition() {
		if(mediaPlayer!=null){
			return mediaPlayer.getCurrentPosition() / 1000;
		}
		return 0;
	}

	public int getDuration() {
		if(mediaPlayer!=null){
			return mediaPlayer.getDuration()/1000;
		}
		return 0;
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	/**
	 * Pausing runs on the worker thread; only after it returns does the UI thread stop the timer
	 * and call onPause.
	 */
	protected void pause() {
		if(mediaPlayer!=null && workerHandler!=null && handlerThread!=null){
			// The player is captured, since release or reload can clear the field before the task runs.
			final MediaPlayer player = mediaPlayer;
			workerHandler.post(new Runnable() {
				public void run() {
					player.pause();
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							cancelProgressTimer();
							if (listener != null) {
								listener.onPause();
							}
						}
					});
				}
			});
		}
	}

	/**
	 * 切换视频
	 */
	protected void reload(final String url,
			final SurfaceTexture surfaceTexture,
			final PlayerCallback listener) {
		//重置播放进度
		resetProgress();
		// Stopping the timer first keeps it from reporting the old video's progress.
		cancelProgressTimer();
		// With a live player, prepare is not called here; the worker thread releases the old
		// player first and the UI thread prepares afterwards through RestartTask.
		if(mediaPlayer!=null && workerHandler!=null && handlerThread!=null){
			//释放旧资源
			this.surfaceTexture = null;
			// The new texture and listener wait inside the task until the restart.
			pendingRestart = new ReleaseTask(this, mediaPlayer, handlerThread, url, surfaceTexture, listener);
			workerHandler.post(pendingRestart);
			// Cleared at once, so calls made before the restart find no player and do nothing.
			mediaPlayer = null;
		}else{
			prepare(url, surfaceTexture, listener);
		}
	}

	/**
	 * Clearing pendingRestart makes a queued RestartTask return without preparing.
	 */
	protected void release() {
		//重置播放进度
		resetProgress();
		cancelProgressTimer();
		// A reload still under way does not restart after release.
		pendingRestart = null;

		//释放资源
		if (mediaPlayer != null && workerHandler != null && handlerThread != null) {
			// Captured because the fields are cleared before the worker task runs.
			final MediaPlayer player = mediaPlayer;
			final HandlerThread thread = handlerThread;
			this.surfaceTexture = null;
			//添加任务
			workerHandler.post(new Runnable() {
				@Override
				public void run() {
					player.reset();
					player.setSurface(null);
					player.release();
					thread.quit();
				}
			});
			// Drops every task still queued on the UI handler, including event forwards and any
			// RestartTask.
			uiHandler.removeCallbacksAndMessages(null);
			mediaPlayer = null;
		}
	}

	/**
	 * MediaPlayer events arrive on a thread not shown here, so each is forwarded through
	 * uiHandler.
	 */
	@Override
	public void onBufferingUpdate(final MediaPlayer mp, final int percent) {

		Logger.log(TAG, "onBufferingUpdate:" + percent);
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onBufferingUpdate(percent);
			}
		});
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		Logger.log(TAG, "onCompletion");
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onCompletion();
				cancelProgressTimer();
				resetProgress();
			}
		});
	}

	/**
	 * Returning true marks the error handled, so MediaPlayer does not follow it with onCompletion.
	 */
	@Override
	public boolean onError(final MediaPlayer mp, final int what, final int extra) {
		Logger.log(TAG, "onError:" + what + "=" + extra);
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onError(what,extra);
				cancelProgressTimer();
				resetProgress();
			}
		});
		return true;
	}

	@Override
	public boolean onInfo(final MediaPlayer mp, final int what, final int extra) {
		Logger.log(TAG, "onInfo:" + what + "=" + extra);
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onInfo(what,extra);
			}
		});
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		Logger.log(TAG, "onPrepared");
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onPrepared();
			}
		});
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {

		Logger.log(TAG, "onSeekComplete");
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, final int width, final int height) {

		Logger.log(TAG, "onVideoSizeChanged:" + width + "=" + height);
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onVideoSizeChanged(width,height);
			}
		});
	}

	public void setVolume(final boolean enabled){
		if(workerHandler!=null && mediaPlayer!=null){
			//添加任务
			workerHandler.post(new Runnable() {
				public void run() {
					if(enabled){
						mediaPlayer.setVolume(1f, 1f);
					}else{
						mediaPlayer.setVolume(0f, 0f);
					}
				}
			});
		}
	}
	/**
	 * The UI notification is posted before player.start(); early timer ticks that find the player
	 * not yet playing just skip.
	 */
	public void start(){
		if(mediaPlayer!=null && workerHandler!=null && handlerThread!=null){
			// The player is captured, since release or reload can clear the field before the task runs.
			final MediaPlayer player = mediaPlayer;
			workerHandler.post(new Runnable() {
				public void run() {
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							startProgressTimer();
							if (listener != null) {
								listener.onStart();
							}
						}
					});
					player.start();
				}
			});
		}
	}

	/**
	 * Runs with no delay, then every 120 ms; the earlier cancel keeps only one timer polling.
	 */
	public void startProgressTimer() {
		cancelProgressTimer();
		progressTimer = new Timer();
		progressTask = new ProgressTask();
		progressTimer.schedule(progressTask, 0, 120);
	}

	public class ProgressTask extends TimerTask {
		@Override
		public void run() {
			// Read once into a local, since reload or release can set the field to null while this
			// timer thread runs.
			final MediaPlayer player = mediaPlayer;
			if (player != null && player.isPlaying()) {
				final int duration = player.getDuration();
				// Guards the division below against a zero or negative duration.
				if(duration<1){
					return ;
				}
				final int position = player.getCurrentPosition();
				// E.g. position 30000 ms of 120000 ms gives round(25.0) = 25; after a backward
				// seek nothing is reported until progress exceeds the old value.
				final int progress = Math.round(position*100f*1.0F/duration);
				if(progress>lastProgress){
					lastProgress=progress;
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null ) {
								// Seconds by integer division: duration 120500 and position 30000
								// give total 120, curr 30, remain 90.
								int total = duration/1000;
								int curr = position/1000;
								listener.onProgress(lastProgress,total-curr,total);
							}
						}
					});
				}
			}
		}
	}
}

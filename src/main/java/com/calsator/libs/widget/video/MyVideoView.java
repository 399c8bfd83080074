/*
 * Plays one video on a TextureView through a VideoPlayer and passes what happens to a
 * PlayerCallback. load starts the player at once if a SurfaceTexture is already held, and
 * otherwise sets pendingLoad so that onSurfaceTextureAvailable starts it. The VideoEventListener
 * methods update the cover, progress bar and play button, start playback once prepared, and
 * forward completion and errors. onPause records in resumeAfterPause whether video was playing, so
 * that onResume only restarts playback that was interrupted.
 */
package com.calsator.libs.widget.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calsator.libs.R;
import com.calsator.libs.util.Logger;

public class MyVideoView extends FrameLayout implements View.OnClickListener, VideoEventListener {

    private final String TAG = MyVideoView.class.getSimpleName();
    private Context context;
    private VideoPlayer player;
    private MyTextureView textureView;
    private ProgressBar progressBar;
    private ImageView converImage;
    private FrameLayout videoContainer;
    private ImageView playButton;
    /**
     * The first surface that becomes available is kept here and reused whenever the TextureView
     * becomes available again.
     */
    private SurfaceTexture surfaceTexture;

    private PlayerCallback callback;
    private String videoUrl;

    /**
     * Set when load runs before any surface exists, so the reload waits for
     * onSurfaceTextureAvailable.
     */
    private boolean pendingLoad = false;
    /**
     * True only when onPause stopped a playing video; cleared when playback completes.
     */
    private boolean resumeAfterPause = false;

    public MyVideoView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public MyVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MyVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        Logger.log(TAG, "initView");
        this.context = context;
        inflate(context, R.layout.qys_my_video_view, this);
        textureView = findViewById(R.id.v_texture);
        progressBar = findViewById(R.id.v_progress);
        converImage = findViewById(R.id.iv_conver);
        videoContainer = findViewById(R.id.video_container);
        playButton = findViewById(R.id.bn_start);

        playButton.setVisibility(GONE);
        textureView.setSurfaceTextureListener(surfaceTextureListener);
        videoContainer.setOnClickListener(this);

        // The player is built with this view, which implements VideoEventListener.
        player = new VideoPlayer(this);
    }

    public ImageView getConverView() {
        return converImage;
    }

    public void isOpenSound(boolean flag) {
        player.setVolume(flag);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void load(String videoUrl, PlayerCallback callback) {
        this.callback = callback;
        this.videoUrl = videoUrl;
        // The progress bar stays visible until onPrepared, onError or onPrepareErrorUi hides it.
        // While it shows, clicks on the container are ignored.
        progressBar.setVisibility(VISIBLE);
        if (surfaceTexture != null) {
            pendingLoad = false;
            player.reload(this.videoUrl, surfaceTexture, this.callback);
        } else {
            pendingLoad = true;
        }
    }

    public void onResume() {
        // Playback restarts only if onPause interrupted it and the player is not already running.
        if (resumeAfterPause && !player.isPlaying()) {
            start();
        }
    }

    public void onPause() {
        if (player.isPlaying()) {
            resumeAfterPause = true;
            // The play button is shown while paused and hidden again by start.
            playButton.setVisibility(VISIBLE);
            player.pause();
        } else {
            resumeAfterPause = false;
        }
    }

    public void onDestroy() {
        player.release();
        // Dropping the reference makes the next available surface be stored anew and run any
        // pending load.
        if (surfaceTexture != null) {
            surfaceTexture = null;
        }
    }

    public void start() {
        if (!player.isPlaying()) {
            playButton.setVisibility(GONE);
            player.start();
        }
    }

    private void handleContainerClick() {
        // Clicks reach the callback only once the progress bar is gone, that is after preparation
        // or an error.
        if (progressBar.getVisibility() == GONE) {
            if (callback != null) {
                callback.onClick();
            }
        }
    }

    // ****************************************************************************************************
    // 回调接口
    // ****************************************************************************************************
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.video_container) {
            handleContainerClick();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        Logger.log(TAG, "onBufferingUpdate:" + percent + "=" + Thread.currentThread().getName());
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        Logger.log(TAG, "onVideoSizeChanged:" + width + "=" + height);
        if (textureView != null) {
            textureView.setVideoSize(width, height);
        }
    }

    public void onSeekComplete() {
        Logger.log(TAG, "onSeekComplete");
    }

    @Override
    public void onInfo(int what, int extra) {
        Logger.log(TAG, "onInfo:" + what);
    }

    @Override
    public void onCompletion() {
        Logger.log(TAG, "onCompletion:");
        resumeAfterPause = false;
        if (callback != null) {
            callback.onCompletion();
        }
    }

    @Override
    public void onPrepared() {
        Logger.log(TAG, "onPrepared:" + Thread.currentThread().getName());
        converImage.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        // Playback starts by itself once prepared, and the cover and spinner are hidden first.
        if (!player.isPlaying()) {
            player.start();
        }
    }

    @Override
    public void onError(int what, int extra) {
        Logger.log(TAG, "onError:" + what + "=" + extra);
        // The player is released before the callback hears "播放异常".
        player.release();
        progressBar.setVisibility(GONE);
        if (callback != null) {
            callback.onError("播放异常");
        }
    }

    @Override
    public void onPrepareErrorUi() {
        progressBar.setVisibility(GONE);
    }

    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            Logger.log(TAG, "onSurfaceTextureAvailable");
            // On first availability the surface is stored and a deferred load runs. On later ones
            // the stored texture is given back to the TextureView.
            if (surfaceTexture == null) {
                surfaceTexture = surface;
                if (pendingLoad) {
                    player.reload(videoUrl, surfaceTexture, callback);
                }
            } else {
                textureView.setSurfaceTexture(surfaceTexture);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Logger.log(TAG, "onSurfaceTextureDestroyed");
            // Returning false tells TextureView not to release the texture, which keeps the stored
            // surfaceTexture usable for setSurfaceTexture.
            return false;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            Logger.log(TAG, "onSurfaceTextureSizeChanged:" + width + "=" + height);
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };
}

/*
 * A FrameLayout holding a TextureView, on which an ad's video plays through the one
 * SharedMediaPlayer. play builds the source and registers prepared and completion callbacks. These
 * move the state, report the impression once and notify the clear listener, while failures go to
 * the full-screen listener. The TextureView's surface is handed to the shared player when it
 * appears, so play may start before the surface exists. When autoPlay and userCurrent are set and
 * an ad is present, attaching the view registers it with AutoPlayManager, which then calls the
 * VideoItem methods below.
 */
package com.calbetor.video.jmvideoplay;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import ad.feed.FeedAd;
import ad.video.listener.ClearListener;
import ad.video.listener.FullScreenAdListener;
import ad.video.log.AdLogger;
import com.calbetor.video.jmvideoplay.autoplay.AutoPlayManager;
import com.calbetor.video.jmvideoplay.autoplay.VideoItem;
import com.calbetor.widget.MonitorView;
import com.uniplay.adsdk.DownloadService;
import com.uniplay.adsdk.entity.AdEntity;
import com.uniplay.adsdk.net.HttpUtil;
import com.uniplay.adsdk.utils.MD5Util;

import java.io.File;
import java.io.IOException;

/**
 * Plays an ad's video, from its cached file when there is one, else from its URL: its impression is reported when it
 * starts, a tap opens the ad, and when it ends the ad is used up. A full-screen one (mode 0) has currentScreen 2. In a
 * feed with auto-play it is handed to the AutoPlayManager, which plays the visible one.
 */
public class JMobVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener, VideoItem {
    /**
     * States are sparse: 0 is the initial state before any play, and the values 2 and 4 are not
     * used here.
     */
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_COMPLETE = 6;
    /**
     * 2 for a full-screen ad and 0 in a feed, set by setAdEntity.
     */
    public int currentScreen;
    private int state;
    private AdEntity ad;
    private FeedAd feedAd;
    private boolean autoPlay;
    private boolean mute;
    /**
     * True unless cleared; only with it does attaching to a window join auto-play.
     */
    private boolean userCurrent = true;
    /**
     * Kept per view, so replaying the same player never reports the impression twice.
     */
    private boolean impressed;
    private ClearListener clearListener;
    private FullScreenAdListener fullScreenListener;
    /**
     * Null until the TextureView's surface is available, and null again after it is destroyed.
     */
    private Surface surface;

    public JMobVideoPlayer(Context context) {
        super(context);
        TextureView texture = new TextureView(context);
        texture.setSurfaceTextureListener(this);
        addView(texture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before an ad is set do nothing; otherwise the shared click handling reports
                // the click and opens the ad.
                if (ad != null) {
                    MonitorView.click(getContext(), ad);
                }
            }
        });
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /** Whether the player is the one the user plays (feeds) rather than a full-screen ad's. */
    public void setUserCurrent(boolean userCurrent) {
        this.userCurrent = userCurrent;
    }

    public void setClearListener(ClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public void setFullScreenVideoAdListener(FullScreenAdListener listener) {
        this.fullScreenListener = listener;
    }

    /** The ad to play; mode 1 in a feed (with its FeedAd), 0 full screen. */
    public void setAdEntity(AdEntity ad, FeedAd feedAd, int mode) {
        this.ad = ad;
        this.feedAd = feedAd;
        // Any mode other than 0 counts as a feed.
        this.currentScreen = mode == 0 ? 2 : 0;
    }

    public int getState() {
        return state;
    }

    String source() {
        // The cache file is named by the MD5 hash of the video URL, under the download directory.
        // When that file exists its local path is played; otherwise the URL streams.
        File cached = new File(DownloadService.DL_PATH + MD5Util.getMD5(ad.vurl));
        return cached.exists() ? cached.getPath() : ad.vurl;
    }

    public void play() {
        // Set before the shared player starts preparing, so play(Boolean) does not start it a
        // second time meanwhile.
        state = STATE_PREPARING;
        try {
            // Handing over this view makes the shared player pause the previous owner and release
            // its media player first.
            SharedMediaPlayer.instance().play(this, source(), surface, mute, new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    state = STATE_PLAYING;
                    mp.start();
                    // The impression is reported only on the first successful preparation of this
                    // view.
                    if (!impressed) {
                        impressed = true;
                        HttpUtil.report(ad.imp);
                    }
                }
            }, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    state = STATE_COMPLETE;
                    // Stores 0 as the position under the source's key once playback ends.
                    VideoProgress.saveProgress(getContext(), source(), 0);
                    if (clearListener != null) {
                        // Tells the listener that the ad has run its course.
                        clearListener.CanClear();
                    }
                }
            });
        } catch (IOException | RuntimeException ex) {
            // Errors from the data source or the player are logged, and reported to the
            // full-screen listener when one is set.
            AdLogger.e("play failed: " + ex);
            if (fullScreenListener != null) {
                fullScreenListener.onFullScreenVideoAdFail(String.valueOf(ex.getMessage()));
            }
        }
    }

    public void onStatePause() {
        // Only records the state; the caller pauses the media itself, as onVideoPause does.
        state = STATE_PAUSED;
    }

    @Override
    public JMobVideoPlayer getJMobVideoPlayer() {
        return this;
    }

    @Override
    public int getPlayState() {
        return state;
    }

    /** The height of it that shows, in pixels. */
    @Override
    public int getShowHight() {
        Rect visible = new Rect();
        // getLocalVisibleRect is false when the view is wholly clipped. A 400 px tall view with
        // 150 px scrolled off screen gives 250.
        return isShown() && getLocalVisibleRect(visible) ? visible.height() : 0;
    }

    @Override
    public Boolean isShow() {
        // True only when the view is shown with at least one pixel row on screen.
        return isShown() && getShowHight() > 0;
    }

    @Override
    public void onVideoPause() {
        // Pauses whatever the shared player is playing, which is this view's video when this view
        // is the owner.
        MediaManager.pause();
        onStatePause();
    }

    /** Starts it unless it is playing, about to or done. */
    @Override
    public void play(Boolean fromAutoPlay) {
        // Starts only from the initial state 0 or from PAUSED. After onVideoPause, for example, a
        // call plays again on a new media player, so the video starts from the beginning.
        if (state != STATE_PREPARING && state != STATE_PLAYING && state != STATE_COMPLETE) {
            play();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Joins auto-play only as a feed player with an ad; the manager then decides which visible
        // item plays.
        if (autoPlay && userCurrent && ad != null) {
            AutoPlayManager.getInstance().add(this);
            AutoPlayManager.getInstance().autoPlay(true);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The new surface reaches the shared media player only while this view owns it; otherwise
        // it is kept for the next play.
        surface = new Surface(texture);
        SharedMediaPlayer.instance().setSurface(this, surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        surface = null;
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}

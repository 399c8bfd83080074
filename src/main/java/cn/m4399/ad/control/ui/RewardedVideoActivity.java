/*
 * Plays the current rewarded video ad full screen and reports each step to the host's video
 * listener. onCreate takes the current ad from AdSdk: with none it finishes; when the ad is marked
 * rewardable it loads the material first, and otherwise it plays the material already held. play
 * adds the rendered view, takes a preloaded player or prepares a new one, and waits for the
 * surface; once both surface and player are ready the video starts and the impression goes out.
 * Completion reports timing and reveals the close button, and onDestroy releases the player, tells
 * the listener and clears the current ad.
 */
package cn.m4399.ad.control.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import cn.m4399.ad.R;
import cn.m4399.ad.advert.abs.AbsRewardedVideoAd;
import cn.m4399.ad.api.AdDisplay;
import cn.m4399.ad.api.AdLoader;
import cn.m4399.ad.api.VideoAdListener;
import cn.m4399.ad.core.AdSdk;
import cn.m4399.ad.model.material.MaterialLoader;
import cn.m4399.ad.model.material.VideoMaterial;
import cn.m4399.ad.model.material.VideoPreloadCache;
import cn.m4399.ad.render.RewardedVideoRenderer;
import cn.m4399.ad.sizing.ScreenSize;
import cn.m4399.support.videoplay.MPlayerException;
import cn.m4399.support.videoplay.VideoPlayer;

/**
 * Plays the current rewarded video ad: its view, tracking, action and close, and the host's listener told of each step.
 * Its aliases fix the orientation.
 */
public abstract class RewardedVideoActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback {
    /**
     * Set only by play; while it is null, onBackPressed has nothing to confirm and simply
     * finishes.
     */
    private VideoMaterial material;
    private VideoPlayer player;
    private View content;
    /**
     * True once the video has ended; after that, back quits without asking.
     */
    private boolean completed;
    /**
     * Toggled by the sound control; starts false.
     */
    private boolean muted;
    /**
     * Wall-clock time in milliseconds when playback started, used for the timing report on
     * completion.
     */
    private long startTime;

    /** Whether the video is shown across the long side of the screen. */
    abstract boolean isLandscape();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m4399ad_activity_video_main);
        // The ad, the listener and the material all come from the AdSdk singleton.
        final AdSdk.CurrentAd ad = AdSdk.getInstance().getCurrentAd();
        if (ad == null) {
            finish();
        } else if (ad.rewardable) {
            // Nothing was loaded before the show: load now.
            new MaterialLoader().loadAdNow(ad.archetype, new AdLoader.Listener() {
                @Override
                public void onAdLoaded(AdDisplay display) {
                    // Stores the freshly loaded material as the current one before playing it.
                    AdSdk.getInstance().setCurrentMaterial(((AbsRewardedVideoAd) display).getMaterial());
                    play(((AbsRewardedVideoAd) display).getMaterial());
                }

                @Override
                public void onAdLoadFailed(String error) {
                    // A load failure reaches the listener as an error and closes the screen
                    // without playing.
                    if (listener() != null) {
                        listener().onAdError(error);
                    }
                    finish();
                }
            });
        } else {
            // Not rewardable: the material was loaded earlier and is cast straight to video.
            play((VideoMaterial) ad.material);
        }
    }

    private VideoAdListener listener() {
        // Cast on each call because the shared listener is held as a general AdListener; it may be
        // null, so each use checks first.
        return (VideoAdListener) AdSdk.getInstance().getAdListener();
    }

    private void play(VideoMaterial video) {
        material = video;
        // The close mode is read from the current ad's archetype, so the current ad must still be
        // set when play runs.
        content = new RewardedVideoRenderer().createVideoView(this, video, new ScreenSize(isLandscape()),
                AdSdk.getInstance().getCurrentAd().archetype.getAdCloseMode());
        ((ViewGroup) findViewById(android.R.id.content)).addView(content);
        // Reuses a player preloaded for this URL; a new one is prepared only when none is cached.
        player = VideoPreloadCache.take(video.getVideoUrl());
        if (player == null) {
            player = new VideoPlayer();
            try {
                player.prepare(video.getVideoUrl());
            } catch (MPlayerException e) {
                // A prepare failure reports a fixed playback error and finishes before the surface
                // callback is added.
                if (listener() != null) {
                    listener().onAdError(getString(R.string.m4399ad_error_play_video));
                }
                finish();
                return;
            }
        }
        ((SurfaceView) content.findViewById(R.id.m4399ad_id_view_ad_content)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // Playback starts only when the player is prepared, whether that happens before or after
        // the surface appears.
        player.whenPrepared(new Runnable() {
            @Override
            public void run() {
                start(holder);
            }
        });
    }

    private void start(SurfaceHolder holder) {
        MediaPlayer mediaPlayer = player.getMediaPlayer();
        // The display is set before start so the frames go to this surface.
        mediaPlayer.setDisplay(holder);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The reported duration is the one the player itself gives.
                complete(mp.getDuration());
            }
        });
        mediaPlayer.start();
        startTime = System.currentTimeMillis();
        // Reports events 1 and 20 to the material, then tells the listener of the impression and
        // of the play start.
        material.onAdEvent(1);
        material.onAdEvent(20);
        if (listener() != null) {
            listener().onAdImpressed();
            listener().onVideoPlayStart();
        }
    }

    private void complete(int durationMillis) {
        completed = true;
        Bundle params = new Bundle();
        // Times are reported in whole seconds: a start at 1,000,500 ms and an end at 1,030,900 ms
        // give playTime 30, startTime 1000 and endTime 1030.
        params.putString("playTime", String.valueOf((System.currentTimeMillis() - startTime) / 1000));
        // Integer division truncates, so a 15,999 ms video reports duration 15.
        params.putString("duration", String.valueOf(durationMillis / 1000));
        params.putString("startTime", String.valueOf(startTime / 1000));
        params.putString("endTime", String.valueOf(System.currentTimeMillis() / 1000));
        material.onAdEvent(21, params);
        // The close button is made visible and clickable only here, after completion.
        content.findViewById(R.id.m4399ad_id_view_close_ad).setVisibility(View.VISIBLE);
        content.findViewById(R.id.m4399ad_id_view_close_ad).setOnClickListener(this);
        if (listener() != null) {
            listener().onVideoPlayCompleted();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.m4399ad_id_view_close_ad) {
            finish();
        } else if (id == R.id.m4399ad_id_fl_sound_control_container) {
            // Flips mute and sets both channels to 0 or 1 together.
            muted = !muted;
            player.getMediaPlayer().setVolume(muted ? 0 : 1, muted ? 0 : 1);
        } else {
            // Any other clicked view counts as an ad click: event 2 goes to the material, its
            // action runs, and the listener hears of the click.
            material.onAdEvent(2);
            material.onAdAction(this);
            if (listener() != null) {
                listener().onAdClicked();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // No confirmation is needed once the video has finished or when nothing was played.
        if (completed || material == null) {
            finish();
            return;
        }
        // Leaving mid-video asks first; choosing to continue just closes the dialog and playback
        // goes on.
        new AlertDialog.Builder(this).setTitle(R.string.m4399ad_dialog_title_abort_video_play)
                .setPositiveButton(R.string.m4399ad_action_abandon_and_quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.m4399ad_action_continue_view, null).show();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is null when play never set one up.
        if (player != null) {
            player.getMediaPlayer().release();
        }
        if (listener() != null) {
            listener().onAdDismissed();
        }
        // The shared current ad is cleared after the listener hears of the dismissal.
        AdSdk.getInstance().clearCurrentAd();
    }
}

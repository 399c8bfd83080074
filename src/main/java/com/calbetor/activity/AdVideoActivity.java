/*
 * Shows the full-screen video ad. onCreate takes the player that FullScreenVideoHolder holds,
 * moves it into a new frame with a close button and starts it. onDestroy releases the shared media
 * player and empties the holder. The holder must be filled before this activity starts.
 */
package com.calbetor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.calbetor.video.jmvideoplay.JMobVideoPlayer;
import com.calbetor.video.jmvideoplay.SharedMediaPlayer;
import com.calbetor.video.jmvideoplay.FullScreenVideoHolder;

/**
 * Plays the full-screen video ad the loader handed over (held by {@link i}), with a close button.
 */
public class AdVideoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JMobVideoPlayer player = FullScreenVideoHolder.getFullScreenVideo();
        // Nothing was handed over, so the screen closes at once with nothing shown.
        if (player == null) {
            finish();
            return;
        }
        // A view can have only one parent; adding it while it still sits in another layout would
        // throw IllegalStateException.
        if (player.getParent() != null) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        FrameLayout screen = new FrameLayout(this);
        screen.addView(player);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        screen.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(screen);
        // The texture may not be ready yet; the player passes its surface to the shared media
        // player once it is.
        player.play();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release first, then clear, so the next ad starts with no media player and no leftover
        // view.
        SharedMediaPlayer.instance().releaseMediaPlayer();
        FullScreenVideoHolder.clearFullScreenVideo();
    }
}

package cn.m4399.ad.control.ui;

/** The rewarded video across the long side of the screen. */
public class VideoLandActivityAlias extends RewardedVideoActivity {
    @Override
    boolean isLandscape() {
        // Makes play build the landscape ScreenSize for the video view.
        return true;
    }
}

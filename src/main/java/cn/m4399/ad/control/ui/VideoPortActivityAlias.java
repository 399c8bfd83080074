package cn.m4399.ad.control.ui;

/** The rewarded video across the short side of the screen. */
public class VideoPortActivityAlias extends RewardedVideoActivity {
    @Override
    boolean isLandscape() {
        // Makes play build the portrait ScreenSize for the video view.
        return false;
    }
}

package cn.m4399.ad.api;

import cn.m4399.ad.R;
import cn.m4399.support.ContextHolder;

/**
 * Type of currently supported action
 */
public enum MobileAds$Native$ActionType {
    /**
     * Indicate the action is to download an App
     */
    Download(R.string.m4399ad_action_download),

    /**
     * Indicate the action is to open a Webpage
     */
    Browse(R.string.m4399ad_action_browse),

    /**
     * Indicate the action is to play a video
     */
    Play(R.string.m4399ad_action_play);

    private final int mResId;

    MobileAds$Native$ActionType(int resId) {
        this.mResId = resId;
    }

    public String getActionName() {
        return ContextHolder.getContext().getString(mResId);
    }
}

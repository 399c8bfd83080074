package ad.video.slot;

import android.content.Context;

/**
 * What a host asks of a full-screen video load: its app, the ad size and whether the video starts muted.
 */
public class AdSlot2 {
    private final Context context;
    private final String appId;
    /**
     * Width and height stay 0 until setAdImageSize is called; mute starts false.
     */
    private int adImageWidth;
    private int adImageHeight;
    private boolean mute;

    public AdSlot2(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /**
     * Setters return this so calls chain on one slot.
     */
    public AdSlot2 setAdImageSize(int width, int height) {
        this.adImageWidth = width;
        this.adImageHeight = height;
        return this;
    }

    public AdSlot2 setMute(boolean mute) {
        this.mute = mute;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public Context getContext() {
        return context;
    }

    public boolean getMute() {
        return mute;
    }

    public int getAdImageWidth() {
        return adImageWidth;
    }

    public int getAdImageHeight() {
        return adImageHeight;
    }
}

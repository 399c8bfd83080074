/*
 * Video creative read from JSON: URL, duration, reward amount, closeable and detail flags.
 * Building it can start player preparation in VideoPreloadCache when the SDK allows video
 * preloading. fillContent probes the file's metadata on a background thread to set the real
 * duration and frame size. isPrepared is true only once that duration is positive and the cached
 * player for the URL reports ready, so both steps must have run before AdPreloader will hand the
 * ad out.
 */
package cn.m4399.ad.model.material;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.view.View;

import cn.m4399.ad.R;
import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.advert.abs.AdInfo;
import cn.m4399.ad.api.MobileAds;
import cn.m4399.ad.api.VideoAd;
import cn.m4399.ad.core.AdRenderer;
import cn.m4399.ad.core.AdSdk;
import cn.m4399.ad.core.AdSizeProvider;
import cn.m4399.support.Logger;
import cn.m4399.support.Result;
import cn.m4399.support.ResultCallback;
import cn.m4399.support.videoplay.VideoMetadataTask;

import org.json.JSONObject;

public class VideoMaterial extends AdMaterial {
    private static final long serialVersionUID = 7161562724696235052L;
    private double mReward;
    private String mVideoUrl;
    private int mVideoHeight;
    private int mVideoWidth;
    private boolean mImpressDetails;
    private int mDuration;
    private boolean mCloseable;

    public VideoMaterial(JSONObject content) {
        super(content);
        // The detail flag and, below, the closeable flag default to true when their keys are
        // missing. Any value other than 1 turns them off, so 0 and 2 both give false.
        mImpressDetails = content.optInt("impressDetail", 1) == 1;
        JSONObject videoContent = content.optJSONObject("video");
        if (videoContent != null) {
            mVideoUrl = videoContent.optString("url");
            // 预加载视频
            if (AdSdk.getInstance().isVideoPreloadable()) {
                VideoPreloadCache.preload(mVideoUrl);
            }

            mDuration = videoContent.optInt("duration");
            mReward = videoContent.optDouble("exchange", 0D);
            mCloseable = videoContent.optInt("closeable", 1) == 1;
        }
    }

    /**
     * 解析视频文件的元信息。
     */
    private static void parseMetadata(final String videoUrl,
                                      final ResultCallback<AdMaterial> callback,
                                      final VideoMaterial material) {
        // The metadata task runs on AsyncTask's shared thread pool instead of the serial executor,
        // so several videos can be probed at once. Its onPreExecute and onPostExecute run on the
        // main thread, so the callback and the material's fields are set there.
        new VideoMetadataTask() {

            ResultCallback<AdMaterial> pendingCallback;

            @Override
            protected void onPreExecute() {
                pendingCallback = callback;
            }

            @Override
            protected void onPostExecute(Integer[] videoDetails) {
                // A result is used only when it has exactly three values, read in order as
                // duration, width and height. The duration overwrites the value from the JSON, and
                // anything else fails with the material still attached.
                if (videoDetails != null && videoDetails.length == 3) {
                    material.mDuration = videoDetails[0];
                    material.mVideoWidth = videoDetails[1];
                    material.mVideoHeight = videoDetails[2];

                    Logger.debug("Video Material parsed success: %s", material);
                    pendingCallback.onResult(new Result<>(
                            0, true, "success", material));
                } else {
                    pendingCallback.onResult(new Result<>(
                            3, false, R.string.m4399ad_error_parse_video_meta, material));
                }

                // Clearing the reference lets the finished task stop holding the caller's
                // callback.
                pendingCallback = null;
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoUrl);
    }

    @Override
    public void fillContent(ResultCallback<AdMaterial> callback) {
        VideoMaterial.parseMetadata(mVideoUrl, callback, this);
    }

    @Override
    public MobileAds.Native.MaterialType getDescriptor() {
        return MobileAds.Native.MaterialType.Video;
    }

    public int getDuration() {
        return mDuration;
    }

    public double getReward() {
        return mReward;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public View inflate(View.OnClickListener listener, AdRenderer renderer, AdSizeProvider sizeProvider, AdArchetype archetype) {
        return renderer.createVideoView(listener, this, sizeProvider, archetype.getAdCloseMode());
    }

    public boolean isClosable() {
        return mCloseable;
    }

    public boolean isImpressDetails() {
        return mImpressDetails;
    }

    @Override
    public boolean isPrepared() {
        // Both conditions are required. A video whose metadata failed keeps its JSON duration, so
        // it can still count as prepared once its player is ready.
        return mDuration > 0 && VideoPreloadCache.isReady(mVideoUrl);
    }

    @NonNull
    @Override
    public String toString() {
        return "VideoMaterial{" +
                "mDuration=" + mDuration +
                ", mVideoUrl='" + mVideoUrl + '\'' +
                ", mVideoHeight=" + mVideoHeight +
                ", mVideoWidth=" + mVideoWidth +
                ", mReward=" + mReward +
                ", mAdAction=" + this.getAdAction() +
                '}';
    }

    @Override
    public AdInfo transform() {
        return new VideoAd(mVideoUrl, mVideoWidth, mVideoHeight, mDuration);
    }

}

/*
 * Process-wide cache of video players keyed by video URL. preload starts preparing a player for a
 * URL, isReady reports whether that player has finished preparing, and take removes it for
 * playback. A player is handed out at most once, and after take the URL can be preloaded again.
 * clear releases the media players of all cached players and empties the map.
 */
package cn.m4399.ad.model.material;

import android.widget.Toast;

import cn.m4399.ad.R;
import cn.m4399.support.AppRuntime;
import cn.m4399.support.Logger;
import cn.m4399.support.videoplay.MPlayerException;
import cn.m4399.support.videoplay.VideoPlayer;

import java.util.HashMap;
import java.util.Map;

public class VideoPreloadCache {

    private static final Map<String, VideoPlayer> players = new HashMap<>();

    /**
     * Releases and clears all cached players.
     */
    public static void clear() {
        // Players already removed by take are no longer in the map, so releasing them is left to
        // whoever took them.
        for (VideoPlayer player : players.values()) {
            player.getMediaPlayer().release();
        }
        players.clear();
    }

    static boolean isReady(String url) {
        // 必须有播放器
        boolean isReady = false;

        if (players.containsKey(url)) {
            VideoPlayer player = players.get(url);
            isReady = player != null && player.isPrepared();
        }

        return isReady;
    }

    /**
     * 生成一个播放器
     *
     * @param uri 资源地址
     * @return 视频播放器
     */
    private static VideoPlayer createPlayer(String uri) {
        VideoPlayer player = new VideoPlayer();

        // If prepare fails, the player is discarded, the error is logged and a short toast is
        // shown. The null return makes preload skip the URL, so a later call can try again.
        try {
            player.prepare(uri);
        } catch (MPlayerException e) {
            player = null;
            Logger.error("Play video error: %s", e.getMessage());
            Toast.makeText(AppRuntime.getContext(),
                    R.string.m4399ad_error_play_video, Toast.LENGTH_SHORT)
                    .show();
        }

        return player;
    }

    /**
     * 获取预加载的视频。
     *
     * @param uri 视频地址
     * @return 对应地址的播放器
     */
    public static VideoPlayer take(String uri) {
        // Removing rather than reading gives ownership of the player to the caller and frees the
        // URL for a new preload.
        return VideoPreloadCache.players.remove(uri);
    }

    /**
     * 预加载视频。
     *
     * @param uri 视频地址
     */
    static void preload(String uri) {
        // A URL already in the map is never prepared twice, even if its player is still loading.
        // Only a player whose preparation started without error is stored.
        if (!VideoPreloadCache.players.containsKey(uri)) {
            // 没有预加载过就进行预加载
            VideoPlayer player = VideoPreloadCache.createPlayer(uri);
            if (player != null) {
                VideoPreloadCache.players.put(uri, player);
                Logger.debug("Video preload start: %s", uri);
            }
        }
    }
}

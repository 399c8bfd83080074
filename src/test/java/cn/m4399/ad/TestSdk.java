package cn.m4399.ad;

import android.media.MediaMetadataRetriever;

import cn.m4399.ad.api.AdMedia;
import cn.m4399.ad.api.AdOptions;
import cn.m4399.ad.api.AdSdkBuilder;
import cn.m4399.ad.api.VideoAdPreloadPolicy;
import cn.m4399.ad.core.AdSdk;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.HashMap;

import standin.FileProviderCache;
import standin.StandInServer;

/** Initialises the m4399 ad SDK as a host does, against the stand-in server. */
public final class TestSdk {
    public static final String SERVER = "http://127.0.0.1:18399/m4399ad";
    public static final String VIDEO = SERVER + "/media/ad.mp4";

    private TestSdk() {
    }

    /** The SDK is one per process, and Robolectric makes an application per test: make it as a new process has it. */
    public static void reset() throws ReflectiveOperationException {
        // The SDK checks this field to decide whether it is initialised, so clearing it lets the
        // next initialize run fully.
        Field media = AdSdk.class.getDeclaredField("media");
        media.setAccessible(true);
        media.set(AdSdk.getInstance(), null);
    }

    public static void init(VideoAdPreloadPolicy policy, boolean showNetworkWarning) throws Exception {
        // The server is started and its log cleared before the SDK starts, because initialize
        // sends its startup and unit requests immediately.
        StandInServer.start();
        StandInServer.REQUESTS.clear();
        FileProviderCache.clear();
        // Robolectric plays media as a shadow: it needs the stand-in's video described.
        DataSource video = DataSource.toDataSource(VIDEO, new HashMap<String, String>());
        // 15000 ms here is reported as a material duration of 15 seconds.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        // A 15000 ms duration with no preparation delay, so playback completes once the main
        // looper has been idled past 15 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(15000, 0));
        reset();
        new AdSdkBuilder(RuntimeEnvironment.getApplication()).withMedia(new AdMedia().withKey("key-1"))
                .withOptions(new AdOptions().withVideoAdPreloadPolicy(policy).ifShowNetworkWarning(showNetworkWarning))
                .initialize();
    }
}

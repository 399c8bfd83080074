/*
 * Callbacks telling a host whether a full-screen video ad loaded.
 */
package ad.video.listener;

public interface FullScreenAdListener {
    void onFullScreenVideoAdReady();

    void onFullScreenVideoAdFail(String msg);
}

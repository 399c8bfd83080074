/* Stand-in for the KuaiShou ad SDK (closed SDK, not to be had here): an ad request. */
package com.kwad.sdk.protocol.model;

public class AdScene {
    public final long posId;
    public int adNum = 1;
    public int width;
    public int height;

    public AdScene(long posId) {
        this.posId = posId;
    }
}

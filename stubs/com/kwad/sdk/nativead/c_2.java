/* Stand-in for the KuaiShou ad SDK (closed SDK, not to be had here): a native ad's image; it has no URL offline. */
package com.kwad.sdk.nativead;

public class c_2 {
    public boolean isValid() {
        return false;
    }

    public String getImageUrl() {
        return "";
    }
}

/* Stand-in for the Uniplay ad SDK (closed SDK, not to be had here): where its media are kept (set when it starts). */
package com.uniplay.adsdk;

public class DownloadService {
    public static String DL_PATH = "";
}

package com.elvatix.library.network;

import java.net.CookieHandler;
import java.net.CookieManager;

/** Network setup for the whole process: cookies are kept between requests. */
public class NetworkConfig {
    public static void init() {
        // A handler the host already set stays in place. Only a missing one is replaced.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }
}

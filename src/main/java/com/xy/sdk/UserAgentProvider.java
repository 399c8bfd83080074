package com.xy.sdk;

import android.webkit.WebSettings;

/** The User-Agent the SDK's requests go with: the device's WebView one. */
final class UserAgentProvider {
    private UserAgentProvider() {
    }

    static String getUserAgent() {
        try {
            return WebSettings.getDefaultUserAgent(XySdk.getAppContext());
        } catch (RuntimeException e) {
            // When WebView cannot give one, uses the http.agent property, or "Android" if that is
            // unset.
            return System.getProperty("http.agent", "Android");
        }
    }
}

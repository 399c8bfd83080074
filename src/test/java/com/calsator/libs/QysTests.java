package com.calsator.libs;

import com.calsator.libs.sdks.SdkInitializer;

import org.robolectric.RuntimeEnvironment;

import standin.Await;
import standin.FileProviderCache;
import standin.StandInServer;

/** Starts the QYS SDK as its entry does, against the stand-in server, and waits for its config. */
public final class QysTests {
    public static final String SERVER = "http://127.0.0.1:18399/qys";

    private QysTests() {
    }

    public static void init() throws Exception {
        StandInServer.start();
        // Drops requests from earlier tests so each test counts only its own hits.
        StandInServer.REQUESTS.clear();
        FileProviderCache.clear();
        SdkInitializer.init(RuntimeEnvironment.getApplication(), "qys-app");
        // Both the config and the IP lookup must have reached the server before a test goes on.
        Await.until(() -> !StandInServer.requests("/qys/sdk/config").isEmpty() && !StandInServer.requests("/qys/ip").isEmpty());
    }

    /** Waits for the tracker hits under a path and gives them, one a line. */
    public static String hits(String path, int count) {
        // Waits for at least count hits but returns every hit under the path, which can be more
        // than count.
        Await.until(() -> StandInServer.requests("/qys/track/" + path).size() >= count);
        return String.join("\n", StandInServer.requests("/qys/track/" + path));
    }
}

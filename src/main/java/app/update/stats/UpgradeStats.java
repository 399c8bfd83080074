package app.update.stats;

import app.core.GameHubImpl;

/**
 * Sends the upgrade's stats events to the hub server.
 */
public class UpgradeStats {
    public static void track(String event) {
        // A null callback makes this fire-and-forget; the server's answer is ignored.
        GameHubImpl.getInstance().request("stats", "event=" + event, null);
    }
}

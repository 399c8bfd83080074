/* Stand-in for the crash SDK's context (outside code, not to be had here): the host's common params and the SDK's settings. */
package com.bytedance.tea.crash;

public final class CrashContext {
    private static final Params COMMON_PARAMS = new Params();
    private static final Params SETTINGS = new Params();

    private CrashContext() {
    }

    /** What the host app hands the SDK; its device id is set once the host knows it. */
    public static Params getCommonParams() {
        return COMMON_PARAMS;
    }

    /** What the SDK keeps for its reports. */
    public static Params getSettings() {
        return SETTINGS;
    }

    public static final class Params {
        private volatile String deviceId;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }
}

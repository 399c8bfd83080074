/*
 * Two readers: one scans the network interfaces for the one named wlan0, the other asks a
 * WifiManager for its connection info.
 */
package com.calsator.libs.util;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's Wi-Fi MAC address, or "" when it can't be read.
 */
public class MacAddressUtils {
    /** From the network interfaces (Android 6 and later). */
    public static String getMacAddress() {
        // Any exception here, including one from a null interface list, is swallowed and leads to
        // the empty result.
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Only wlan0 with a hardware address counts; every other interface is skipped.
                if ("wlan0".equals(nif.getName()) && mac != null) {
                    StringBuilder text = new StringBuilder();
                    for (byte b : mac) {
                        // Bytes are joined as two-digit lower-case hex with colons, e.g. {0x0a,
                        // 0x1b} gives "0a:1b".
                        text.append(text.length() == 0 ? "" : ":").append(String.format("%02x", b));
                    }
                    return text.toString();
                }
            }
        } catch (Exception e) {
            // none
        }
        return "";
    }

    public static String getMacAddress(WifiManager wifiManager) {
        // A null manager, null connection info or null address all give "".
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }
}

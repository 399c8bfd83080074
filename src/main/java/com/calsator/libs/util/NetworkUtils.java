/*
 * Reads SIM operator, connection type and Wi-Fi identity from system services and maps them to
 * small codes or strings. getNetworkType encodes the connection as 0 to 5, and getNetworkName
 * turns that code into a label. getOperatorType classifies an operator name by Chinese substrings.
 * getWifiInfo joins the BSSID and SSID into one comma-separated string.
 */
package com.calsator.libs.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 网络辅助类
 **/

public class NetworkUtils {
    public static String getSimOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimOperatorName();

    }

    /**
     * Returns the SIM's MCC and MNC digits concatenated as one string.
     */
    public static String getSimOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        return telephonyManager.getSimOperator();

    }

    /**
     * 获取网络类型
     **/
    public static int getNetworkType(Context context) {
        // Codes: 0 no usable network, 1 Wi-Fi, 2 2G, 3 3G, 4 LTE, 5 any other mobile type
        // including unknown.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return 0;

        }
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            // Wi-Fi wins whenever it is connected or still connecting, even if another network is
            // the active one.
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetInfo != null) {
                NetworkInfo.State state = wifiNetInfo.getState();
                if (state != null) {
                    if (state == NetworkInfo.State.CONNECTED ||
                            state == NetworkInfo.State.CONNECTING) {
                        return 1;
                    }
                }
            }

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Consulted only after Wi-Fi is ruled out. For example, NETWORK_TYPE_HSPA returns 3
            // and NETWORK_TYPE_LTE returns 4.
            int networkType = telephonyManager.getNetworkType();
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN: //api<8 : replace by 11
                    return 2;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B: //api<9 : replace by 12
                case TelephonyManager.NETWORK_TYPE_EHRPD:  //api<11 : replace by 14
                case TelephonyManager.NETWORK_TYPE_HSPAP:  //api<13 : replace by 15
                    return 3;
                case TelephonyManager.NETWORK_TYPE_LTE:    //api<11 : replace by 13
                    return 4;
                default:
                    return 5;
            }
        }
        return 0;
    }

    /**
     * 获取当前连接wifi的BSSID/SSID
     **/
    public static String getWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return null;
        }
        String BSSID = info.getBSSID();
        String SSID = info.getSSID();
        // When the platform hides the SSID as "<unknown ssid>", the active network's extra info is
        // used instead, or null when there is no active network.
        if ("<unknown ssid>".equalsIgnoreCase(SSID)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                SSID = activeNetInfo.getExtraInfo();
            } else {
                SSID = null;
            }
        }

        // SSIDs are reported wrapped in double quotes; stripping them turns the quoted name Home
        // into plain Home.
        if (SSID != null && SSID.contains("\"")) {
            SSID = SSID.replaceAll("\"", "");
        }
        // Output is the BSSID, then a comma, then the SSID. With only an SSID it starts with a
        // comma, for example ",Home", and with neither it is an empty string.
        StringBuilder wifiInfoBuilder = new StringBuilder();
        if (BSSID != null) {
            wifiInfoBuilder.append(BSSID);
        }
        if (SSID != null) {
            wifiInfoBuilder.append(",").append(SSID);
        }
        return wifiInfoBuilder.toString();
    }

    /**
     * 1中国移动
     * 2中国电信
     * 3中国联通
     */

    public static int getOperatorType(String operatorName) {
        // Checks run in order and the first substring found wins; names that match none, such as
        // an English carrier name, give 0.
        int operatorType = 0;
        if (TextUtils.isEmpty(operatorName)) {
            return 0;
        }

        if (operatorName.contains("移动")) {
            operatorType = 1;
        } else if (operatorName.contains("电信")) {
            operatorType = 2;
        } else if (operatorName.contains("联通")) {
            operatorType = 3;
        }
        return operatorType;

    }
    /**
     * Labels for the codes returned by getNetworkType; any other value gives an empty string.
     */
    public static String getNetworkName(int networkType) {

        switch (networkType) {
            case 0:
                return "没有连接网络";
            case 1:
                return "wifi";
            case 2:
                return "2G";
            case 3:
                return "3G";
            case 4:
                return "4G";
            case 5:
                return "手机流量";
            default:
                return "";
        }
    }
}

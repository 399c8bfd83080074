/*
 * Static readers of device identifiers, telephony data, locale and cached location values. The
 * identifier getters return an empty string instead of throwing when the API level or a missing
 * permission blocks the read. From Android Q the IMEI, IMSI and serial getters always return "".
 * From M (from O for the serial) they require READ_PHONE_STATE. Latitude and longitude are not
 * read live here; they come from AdvertPrefs, which LocationHelper fills.
 */
package com.calsator.libs.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Locale;

/**
 * 获取Android设备信息
 */
public class DeviceInfo2 {
    /**
     * 获取设备IMEI号
     **/
    public static String getImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // 需要READ_PHONE_STATE权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // The permission is checked only from M, where it can be denied at runtime; below M
            // getDeviceId is called directly.
            if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                return telephonyManager.getDeviceId();
            } else {
                return "";
            }
        } else {
            return telephonyManager.getDeviceId();

        }


    }

    /**
     * 获取设备IMSI号
     **/

    public static String getImsi(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                return telephonyManager.getSubscriberId();
            } else {
                return "";
            }
        } else {
            return telephonyManager.getSubscriberId();

        }

    }

    /**
     * 获取mac地址
     *
     * @param context
     * @return
     */
    public static String getMacAddress(Context context) {
        // Chooses the MacAddressUtils overload by API level: from M the no-argument form, below M
        // the form that takes the WifiManager.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? MacAddressUtils.getMacAddress() : MacAddressUtils.getMacAddress((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
    }

    /**
     * 获取AndroidId
     **/
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Starts as empty so that a failing lookup returns "" instead of throwing.
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {

        }
        return androidId;
    }

    public static int[] getCellInfo(Context context) {
        // The result layout is [lac, cid]. For example, a GSM cell with LAC 10 and CID 20 gives
        // {10, 20}.
        int[] cellInfo = new int[2];
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        CellLocation cellLoc = null;
        // Below M getCellLocation is called directly. From M it requires coarse or fine location,
        // and without either permission cellLoc stays null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            cellLoc = telephonyManager.getCellLocation();
        } else if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {

            try {
                cellLoc = telephonyManager.getCellLocation();

            } catch (Exception e) {

            }
        }

        int cid;
        int lac;
        if (cellLoc != null) {
            // 电话制式:电话制式PHONE_TYPE_NONE= 0; 手机制式 PHONE_TYPE_GSM= 1;手机制式时:cid=基站ID

            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                CdmaCellLocation location = (CdmaCellLocation) cellLoc;
                cid = location.getBaseStationId();
                lac = location.getNetworkId();
            } else {
                GsmCellLocation location = (GsmCellLocation) cellLoc;
                cid = location.getCid();
                lac = location.getLac();
            }
        } else {
            // Without a cell location the method returns these fixed values instead of zeros or an
            // error.
            cid = 28883;
            lac = 34860;

        }
        cellInfo[0] = lac;
        cellInfo[1] = cid;


        return cellInfo;
    }

    /**
     * 获取UA
     **/
    public static String getUserAgent(Context context) {
        String userAgent;
        // From API 17 the default user agent comes from a static call. Older versions build a
        // throwaway WebView just to read its user-agent string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } else {
            userAgent = new WebView(context).getSettings().getUserAgentString();
        }
        return userAgent;
    }

    /**
     * 获取设备序列号SERIAL
     **/

    public static String getSerialNumber(Context context) {
        String deviceId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                deviceId = Build.getSerial();
            } else {
                deviceId = "";
            }
        } else {
            deviceId = Build.SERIAL;

        }
        return deviceId;
    }

    public static int getOrientation(Context context) {
        // Returns a Configuration orientation constant such as ORIENTATION_PORTRAIT or
        // ORIENTATION_LANDSCAPE.
        return context.getResources().getConfiguration().orientation;
    }

    public static String getLatitude(Context context) {
        String location = AdvertPrefs.getInstance().getString("s_latitude");

        // An empty cached value (AdvertPrefs yields "" for a missing key) returns "0" now and
        // starts a location request whose result can serve later calls.
        if (location == null || location.length() < 1) {
            location = "0";
            LocationHelper.getInstance(context).requestLocation();

        }
        return location;
    }

    public static String getLongitude() {
        String location = AdvertPrefs.getInstance().getString("s_longitude");
        // Unlike getLatitude, this does not start a location request; it relies on one started
        // elsewhere.
        if (location == null || location.length() < 1) {
            location = "0";

        }
        return location;
    }

    public static String getLanguage() {
        Locale local = Locale.getDefault();
        // Language code of the default locale, for example "en" for Locale.US.
        String language = local.getLanguage();

        return language;
    }

    public static String getCountry() {
        Locale local = Locale.getDefault();
        // Three-letter ISO 3166 country code, for example "USA" for Locale.US.
        String language = local.getISO3Country();

        return language;
    }
}

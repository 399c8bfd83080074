/*
 * Finds a device location once and caches latitude and longitude as strings in AdvertPrefs under
 * s_latitude and s_longitude, where DeviceInfo2 reads them. requestLocation picks an enabled
 * provider and stores its kind. It then either saves the last known fix at once or registers
 * locationListener, which saves the first non-null update and then unregisters itself. The
 * listener depends on locationManager having been set by requestLocation before any update
 * arrives.
 */
package com.calsator.libs.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.List;

public class LocationHelper {
    private static LocationHelper instance;
    private LocationManager locationManager;
    private Context context;

    /**
     * Lazy singleton without locking; the first caller's context is kept for every later request.
     */
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    private LocationHelper(Context context) {
        this.context = context;
    }

    public void requestLocation() {
        // 获取LocationManager对象

        // 获取位置提供器，GPS或是NetWork
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        String locationProvider;

        // Provider preference is network, then GPS, then passive, and the stored i_location_type
        // is 1, 2 or 3 accordingly. With no enabled provider, nothing is stored or requested.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            // 如果是网络定位
            locationProvider = LocationManager.NETWORK_PROVIDER;
            AdvertPrefs.getInstance().putInt("i_location_type", 1);
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            // 如果是GPS定位
            locationProvider = LocationManager.GPS_PROVIDER;
            AdvertPrefs.getInstance().putInt("i_location_type", 2);
        } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
            // 如果是Passive定位

            locationProvider = LocationManager.PASSIVE_PROVIDER;
            AdvertPrefs.getInstance().putInt("i_location_type", 3);
        } else {
            return;
        }
        Location location = null;
        // 获取当前位置

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                location = locationManager.getLastKnownLocation(locationProvider);
            } else if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                location = locationManager.getLastKnownLocation(locationProvider);
            }

        } else {
            location = locationManager.getLastKnownLocation(locationProvider);

        }

        if (location == null) {
            // 如果通过此方法无法获取位置信息，则需要通过监听器来监听位置变化

            try {
                // Asks for updates at least 3000 ms and 1 m apart. This overload delivers
                // callbacks on the calling thread's Looper, so the caller needs one.
                locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
            } catch (SecurityException e) {
                // No location permission: no location.
            }
        } else {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // String.valueOf keeps the full double, so 31.23 becomes "31.23". Both keys are
            // written so that later reads see a pair from the same fix.
            AdvertPrefs.getInstance().putString("s_latitude", String.valueOf(latitude));
            AdvertPrefs.getInstance().putString("s_longitude", String.valueOf(longitude));
        }


    }

    // 创建位置监听器
    public LocationListener locationListener = new LocationListener() {
        // 位置发生改变时调用
        @Override
        public void onLocationChanged(Location location) {
            Logger.log("GPS", "onProviderEnabled:");

            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                AdvertPrefs.getInstance().putString("s_latitude", String.valueOf(latitude));

                AdvertPrefs.getInstance().putString("s_longitude", String.valueOf(longitude));

                // One fix is enough: updates stop after the first saved location, so later
                // movement is not tracked.
                locationManager.removeUpdates(this);
            }
        }

        // provider 被用户关闭时调用
        @Override
        public void onProviderDisabled(String provider) {
            Logger.log("GPS", "onProviderDisabled:" + provider);
        }

        // provider 被用户开启时调用
        @Override
        public void onProviderEnabled(String provider) {
            Logger.log("GPS", "onProviderEnabled:" + provider);
        }

        // provider 状态变化时调用
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Logger.log("GPS", "onStatusChanged:" + provider);
        }
    };
}

/*
 * Reads network state, app version and hardware identifiers through Android system services and
 * Build constants. Methods that query a system service wrap it in a try block, and the ones
 * returning text send back an empty string when it fails, while isHasNetWork answers false.
 */
package com.alvirel.common;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Device and app facts sent with requests. Each getter answers "" rather than throwing when the
 * fact cannot be read.
 */
public class DeviceUtils {

    public static boolean isHasNetWork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Connected only when an active network exists and reports itself connected.
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static String getVersionWithPlam(Context context) {
        // Used when the package info lacks a version name or cannot be read.
        String version = "1.0.0";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Prefixed for the platform, e.g. version name 2.3.1 gives "android_2.3.1".
        return "android_" + version;
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing id becomes an empty string.
        return id == null ? "" : id;
    }

    @SuppressWarnings("deprecation")
    public static String getAndroidSerial() {
        return Build.SERIAL;
    }

    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, including one from a missing phone permission, is caught below and
            // yields an empty string.
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsCoreVersion() {
        // The API level as text, e.g. "28".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getOSVesion() {
        return Build.VERSION.RELEASE;
    }

    public static String getNetType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active or connected network gives an empty string.
            if (info == null || !info.isConnected()) return "";
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return "WIFI";
            // Mobile networks report their subtype name when one exists, otherwise the broader
            // type name.
            return info.getSubtypeName() == null || info.getSubtypeName().isEmpty() ? info.getTypeName() : info.getSubtypeName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBlueTooth(Context context) {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Devices without Bluetooth give an empty string.
            return adapter == null ? "" : adapter.getName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMAC(Context context) {
        try {
            // The application context is used for the Wi-Fi service rather than the caller's
            // context.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width then height, in pixels of the current display metrics.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}

/*
 * Gathers device and app details as Strings for building a ClientInfoModel: OS name, app and OS
 * versions, model, maker, a device code, network type and local IPv4 address. Each getter reads
 * its value on demand and keeps no state, except the device-code fallback, which saves a generated
 * id in preferences. Failures are absorbed: methods return an empty string, NONE or the next
 * fallback instead of throwing.
 */
package com.jalnevan.app.base.manager;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 手机及应用信息(用于组装 ClientInfoModel)
 */
public class PhoneManager {
    private final Context context;

    public PhoneManager(Context context) {
        // Holding the application context when one exists keeps this object from pinning a
        // short-lived Activity; the fallback covers a null getApplicationContext().
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * 客户端系统
     */
    public String getClientSystem() {
        return "android";
    }

    /**
     * 应用版本名 (versionName)
     */
    public String getVersionName() {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Both a null versionName and a lookup exception yield an empty string rather than
            // null.
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 系统版本号
     */
    public String getRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 手机型号
     */
    public String getModel() {
        return Build.MODEL;
    }

    /**
     * 手机厂商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 设备号:IMEI,取不到时用 ANDROID_ID,再取不到时用本地保存的 UUID
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public String getDeviceCode() {
        String code = null;
        try {
            // The IMEI path runs only when READ_PHONE_STATE is granted; any exception it throws is
            // swallowed and the ANDROID_ID fallback is tried.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                code = tm == null ? null : tm.getDeviceId();
            }
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(code)) {
            code = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(code)) {
            SharedPreferences sp = context.getSharedPreferences("phone_manager", Context.MODE_PRIVATE);
            code = sp.getString("uuid", null);
            if (TextUtils.isEmpty(code)) {
                // Last resort: a random UUID with the dashes removed, 32 hex characters, saved
                // under phone_manager/uuid. Later calls return the same code until the app data is
                // cleared.
                code = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("uuid", code).apply();
            }
        }
        return code;
    }

    /**
     * 网络类型:WIFI / 2G / 3G / 4G / NONE
     */
    public String getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // GPRS or EDGE gives 2G and LTE gives 4G; any subtype not listed, such as UMTS,
                // falls to 3G.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    default:
                        return "3G";
                }
            }
            // A connection that is neither Wi-Fi nor mobile, for example Ethernet, returns the
            // platform's own type name.
            return info.getTypeName();
        } catch (Exception e) {
            return "NONE";
        }
    }

    /**
     * 本机 IPv4 地址
     */
    public String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte raw address is IPv4 (IPv6 gives 16), so the first non-loopback IPv4
                    // address in enumeration order is returned.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Also reached when no interface has an IPv4 address or the enumeration throws.
        return "";
    }
}

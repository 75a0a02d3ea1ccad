/*
 * Each method in Proxy passes its arguments to one platform call and returns that result as it is,
 * so wrapping a call adds no behaviour of its own. getMacAddress is the one exception: it returns
 * null for a null WifiInfo. The class keeps no state, so the methods may be called in any order.
 */
package com.melberix.lunar.hook;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.List;

/**
 * The one road by which the app's code reads device identifiers, installed packages and the
 * clipboard, so that those privacy-relevant calls can be seen in one place.
 */
public class PrivacyProxyCall {

    /**
     * The annotation only silences lint for every method below. The platform still checks
     * permissions at run time, so callers must hold the permission each call needs.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static class Proxy {

        public static String getDeviceId(TelephonyManager manager) {
            return manager.getDeviceId();
        }

        public static String getImei(TelephonyManager manager) {
            return manager.getImei();
        }

        // Declares SocketException because NetworkInterface.getHardwareAddress does. The result
        // can be null when the interface has no hardware address.
        public static byte[] getHardwareAddress(NetworkInterface networkInterface) throws SocketException {
            return networkInterface.getHardwareAddress();
        }

        public static String getMacAddress(WifiInfo wifiInfo) {
            // Returning null for a missing WifiInfo lets callers pass the result of a lookup that
            // found no Wi-Fi connection.
            return wifiInfo == null ? null : wifiInfo.getMacAddress();
        }

        // Build.getSerial exists only from API 26, so callers on older releases must not reach
        // this method.
        public static String getSerial() {
            return Build.getSerial();
        }

        /** A Settings.Secure value, e.g. android_id. */
        public static String getString(ContentResolver resolver, String name) {
            return Settings.Secure.getString(resolver, name);
        }

        public static String getStringSystem(ContentResolver resolver, String name) {
            return Settings.System.getString(resolver, name);
        }

        // The flags are passed unchanged and select which PackageInfo fields are filled in.
        public static List<PackageInfo> getInstalledPackages(PackageManager manager, int flags) {
            return manager.getInstalledPackages(flags);
        }

        public static ClipData getPrimaryClip(ClipboardManager manager) {
            return manager.getPrimaryClip();
        }

        // This writes the clipboard, so it is routed here just like the reads.
        public static void setPrimaryClip(ClipboardManager manager, ClipData clip) {
            manager.setPrimaryClip(clip);
        }
    }
}

/*
 * Answers connectivity questions from the ConnectivityManager's active network. Each public check
 * fetches that network through activeInfo and requires it to be connected; the Wi-Fi and mobile
 * checks also match its transport type. A null context or a missing service counts as not
 * connected.
 */
package com.prinetia.xzz.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's active network: connected at all, on Wi-Fi, or on mobile data.
 */
public class NetworkHelper {

    /**
     * Null when there is no active network, the context is null or the service is unavailable;
     * callers treat null as false.
     */
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnect(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWiFi(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobile(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}

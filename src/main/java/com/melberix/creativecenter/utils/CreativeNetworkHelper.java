/*
 * Reports connectivity from the active network's state, returning false rather than throwing when
 * the context, the connectivity service or the active network is missing.
 */
package com.melberix.creativecenter.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is online.
 */
public class CreativeNetworkHelper {
    public static boolean isConnect(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

/*
 * Static logcat wrappers at debug, info and error level, each muted when isShowLog is false. The
 * one-argument forms log under the fixed Logger tag.
 */
package com.prinetia.xzz.utils;

import android.util.Log;

/**
 * Logcat logging under a tag, or under "Logger" when none is given.
 */
public class Logger {
    public static final String TAG = "Logger";
    /**
     * Public and mutable; setting it to false mutes every level from then on.
     */
    public static boolean isShowLog = true;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf makes a null msg print as the text "null" rather than be passed to Log as
        // null.
        if (isShowLog) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isShowLog) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isShowLog) Log.e(tag, String.valueOf(msg));
    }
}

/*
 * Forwards messages to Android Log under one tag, at debug, info, warn or error level, only while
 * IS_DEBUG is set.
 */
package com.melberix.cmvideo_cache;

import android.util.Log;

public final class CmVideoLogger {
    private static final String TAG = "CMVideoCache";

    /**
     * Defaults to false, so all four methods stay silent until setDebug(true) runs.
     */
    public static boolean IS_DEBUG;

    public static void setDebug(boolean debug) {
        IS_DEBUG = debug;
    }

    public static void debug(String message) {
        if (IS_DEBUG) {
            Log.d(TAG, message);
        }
    }

    public static void info(String message) {
        if (IS_DEBUG) {
            Log.i(TAG, message);
        }
    }
    public static void warn(String message) {
        if (IS_DEBUG) {
            Log.w(TAG, message);
        }
    }
    public static void error(String message) {
        if (IS_DEBUG) {
            Log.e(TAG, message);
        }
    }
}

package com.melberix.toolssdk.image_selector.utils;

import android.util.Log;

/** The image selector's log lines, under one tag. */
public class LogUtils {
    private static final String TAG = "ImageSelector";

    public static void i(String text) {
        Log.i(TAG, "" + text);
    }

    public static void d(String text) {
        Log.d(TAG, "" + text);
    }
}

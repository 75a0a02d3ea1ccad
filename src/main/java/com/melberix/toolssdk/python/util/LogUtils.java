/*
 * Writes timestamped messages to the Android log at error level under one fixed tag, but only
 * while the shared isDebug flag is true.
 */
package com.melberix.toolssdk.python.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils {

    /**
     * Off by default, so log prints nothing until some caller sets this to true.
     */
    public static boolean isDebug = false;

    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    public static void log(String msg) {
        if (isDebug) {
            Log.e("PythonMobileLogger", format.format(new Date()) + "：" + msg);
        }
    }

}

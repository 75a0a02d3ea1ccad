/*
 * Logging to Logcat that is gated by a flag. Nothing is written until setDebug(true) is called,
 * because isDebug starts false.
 */
package com.melberix.pythonmobile.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils {

    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static boolean isDebug;


    public static void log(String text){
        if (isDebug) {
            // Prefixes the message with the current time in the format above and logs it at error
            // level.
            Log.e("PythonMobileLogger", "" + format.format(new Date()) + "：" + text);
        }
    }

    public static void setDebug(boolean isDebug) {
        LogUtils.isDebug = isDebug;
    }

    public static void dBle(String text){
        if (isDebug) {
            Log.d("蓝牙", "" + text);
        }
    }

}

package cn.melberix.android.sketch.utils;

import android.util.Log;

/**
 * Debug log of the sketch module, written only while showing logs is on (MelberixSketch sets it).
 */
public class LogUtils {
    private static final String TAG = "MelberixSketch";
    private static boolean isShowLog;

    public static void setIsShowLog(boolean showLog) {
        isShowLog = showLog;
    }

    public static void d(String msg) {
        if (isShowLog) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}

package cn.melberix.android.account.util;

import android.util.Log;

/**
 * Log of the account SDK, written only while showing logs is on (PlatformConfig.setPid hands the
 * flag over).
 */
public class LogUtils {
    private static final String TAG = "MelbeRixAccount";
    private static boolean isShowLog = true;

    public static void setIsShowLog(boolean showLog) {
        isShowLog = showLog;
    }

    public static void d(String msg) {
        if (isShowLog) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (isShowLog) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg, Throwable tr) {
        if (isShowLog) {
            Log.e(TAG, String.valueOf(msg), tr);
        }
    }
}

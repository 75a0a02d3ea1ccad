// Stand-in for ZlwAudioRecorder (not served): its logcat helper.
package com.zlw.main.recorderlib.utils;

import android.util.Log;

public class Logger {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

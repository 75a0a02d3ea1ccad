/*
 * Wraps the private "nemo-system-config" preferences file, or any named file, and keeps one shared
 * editor for writes.
 */
package com.melberix.lunar.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melberix.lunar.MainApplication;

public class SprefUtil {

    /**
     * Created on the first getEditor call and reused after that.
     */
    public static SharedPreferences.Editor sEditor;


    public static SharedPreferences.Editor getEditor() {
        if (sEditor == null) {
            sEditor = obtain().edit();
        }
        return sEditor;
    }

    public static SharedPreferences obtain() {
        return obtain("nemo-system-config");
    }

    public static void putStatReportTime(long statReport){
        // commit writes synchronously and blocks until the value is on disk.
        getEditor().putLong("stat_report_time",statReport).commit();
    }

    public static long getStatReportTime(){
        // Until a time is stored this returns the current time, so an unset value reads as now.
        return obtain().getLong("stat_report_time", System.currentTimeMillis());
    }


    public static SharedPreferences obtain(String name) {
        return MainApplication.get().getSharedPreferences(name, Context.MODE_PRIVATE);
    }


}

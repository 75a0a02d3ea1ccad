/*
 * Wraps one private preferences file through static fields shared by all callers. getInstance
 * opens the file on first use, save writes String, Boolean or Integer values, and getString reads
 * strings back.
 */
package com.melberix.healthmanager.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class HealthManagerSPUtils {
    /**
     * Stays null until getInstance runs, so save and getString need a prior getInstance call.
     */
    public static SharedPreferences mSp;
    public static HealthManagerSPUtils instance = new HealthManagerSPUtils();

    public static HealthManagerSPUtils getInstance(Context context) {
        if (instance == null) {
            instance = new HealthManagerSPUtils();
        }
        // Only the first context supplied opens the file; later calls reuse mSp whatever context
        // they pass.
        if (mSp == null) {
            mSp = context.getSharedPreferences("sdk_health_manager_config", Context.MODE_PRIVATE);
        }
        return instance;
    }

    /**
     * Values of any other type, and null, match no branch and are not written; commit writes each
     * value at once.
     */
    public void save(String key, Object value) {
        if (value instanceof String) {
            mSp.edit().putString(key, (String) value).commit();
        } else if (value instanceof Boolean) {
            mSp.edit().putBoolean(key, (Boolean) value).commit();
        } else if (value instanceof Integer) {
            mSp.edit().putInt(key, (Integer) value).commit();
        }
    }

    public String getString(String key, String value) {
        return mSp.getString(key, value);
    }
}

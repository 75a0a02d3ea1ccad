/*
 * Every method opens the same private preferences file, named by NAME, through the given context;
 * the writes use apply, so they return before the value is written to disk. Reads return the given
 * default when the key is absent.
 */
package cn.melberix.android.account.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account SDK's stored values, in one SharedPreferences file.
 */
public class PreferencesUtil {
    private static final String NAME = "melberix_account";

    /**
     * The file is opened again on each call, so any context of the app reaches the same values.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    /**
     * Reads a long; a value stored under the same key with another type makes the platform's
     * getLong throw ClassCastException.
     */
    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}

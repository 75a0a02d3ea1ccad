/*
 * Reads and writes boolean flags in a single private SharedPreferences file named sketch_config,
 * which every method reaches through getSp.
 */
package cn.melberix.android.sketch.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    public static void putBoolean(Context context, String key, boolean value) {
        // A null context makes the write a no-op; the getters have no such check and need a
        // non-null context.
        if (context == null) {
            return;
        }
        // apply updates the in-memory values now and writes to disk in the background.
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanDefaultTrue(Context context, String key) {
        // A key that was never written reads as true here and as false in getBooleanDefaultFalse.
        return getSp(context).getBoolean(key, true);
    }

    public static boolean getBooleanDefaultFalse(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    public static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences("sketch_config", Context.MODE_PRIVATE);
    }
}

package com.melberix.sensors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SharedPreferences utilities.
 */
@SuppressLint("ApplySharedPref")
public final class SensorsSPUtil {
    
    public static String NAME_COURSE = "course";
    public static final Map<String, SensorsSPUtil> SP_UTILS_MAP = new ConcurrentHashMap<>();
    public SharedPreferences sp;
    
    /**
     * Return the single {@link SensorsSPUtil} instance.
     *
     * @return the single {@link SensorsSPUtil} instance
     */
    public static SensorsSPUtil getInstance() {
        return getInstance("", Context.MODE_PRIVATE);
    }
    
    public static SensorsSPUtil getInstance(String spName, int mode) {
        // Null, empty or all-whitespace names share the default file "SensorsSPUtil", so
        // getInstance() and getInstance("  ", mode) return the same instance.
        if (isSpace(spName)) {
            spName = "SensorsSPUtil";
        }
        SensorsSPUtil spUtils = SP_UTILS_MAP.get(spName);
        if (spUtils == null) {
            // The map is checked again inside the lock so two threads that both missed the first
            // lookup still create only one instance per name.
            synchronized (SensorsSPUtil.class) {
                spUtils = SP_UTILS_MAP.get(spName);
                if (spUtils == null) {
                    // The mode is applied only when a name is first seen; later calls with another
                    // mode get the cached instance unchanged.
                    spUtils = new SensorsSPUtil(spName, mode);
                    SP_UTILS_MAP.put(spName, spUtils);
                }
            }
        }
        return spUtils;
    }
    
    public SensorsSPUtil(String spName, int mode) {
        // SensorsHelper.context must be set before the first instance is built.
        sp = SensorsHelper.context.getSharedPreferences(spName, mode);
    }
    
    /**
     * Put the boolean value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void put(final String key, final boolean value) {
        put(key, value, false);
    }
    
    /**
     * Put the boolean value in sp.
     *
     * @param key      The key of sp.
     * @param value    The value of sp.
     * @param isCommit True to use {@link SharedPreferences.Editor#commit()},
     *                 false to use {@link SharedPreferences.Editor#apply()}.
     */
    public void put(final String key, final boolean value, final boolean isCommit) {
        // commit() writes to disk synchronously and blocks the caller; apply() returns at once and
        // writes in the background.
        if (isCommit) {
            sp.edit().putBoolean(key, value).commit();
        } else {
            sp.edit().putBoolean(key, value).apply();
        }
    }
    
    /**
     * Return the boolean value in sp.
     *
     * @param key The key of sp.
     * @return the boolean value if sp exists or false otherwise
     */
    public boolean getBoolean(final String key) {
        return getBoolean(key, false);
    }
    
    /**
     * Return the boolean value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if sp doesn't exist.
     * @return the boolean value if sp exists or {@code defaultValue} otherwise
     */
    public boolean getBoolean(final String key, final boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }
    
    /**
     * True for null, "" and strings made only of whitespace.
     */
    public static boolean isSpace(final String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
    
}

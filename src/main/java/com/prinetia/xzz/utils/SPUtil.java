/*
 * Wraps one SharedPreferences file per name and caches the wrapper in a static map, so repeated
 * getInstance calls for a name share one object. Every write goes through save, and the put,
 * remove and clear forms without a commit flag use apply. Reads pass straight to the preferences,
 * with a fixed default when none is given: "" for strings, -1 for numbers, false for booleans and
 * an empty set. Files are opened from the Application returned by Utils.getApp, so it must be
 * available before the first getInstance.
 */
package com.prinetia.xzz.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences by file name, one instance per name. put(key, value, commit) writes at once
 * with commit, else with apply.
 */
public class SPUtil {
    public static final String NAME_DEFAULT = "sp_xzz";
    /** The course module's preferences. */
    public static final String NAME_COURSE = "sp_course";
    public static final String KEY_IS_AUTO_PLAY = "key_is_auto_play";

    /**
     * Keyed by file name and only read or filled inside the synchronized getInstance, so two
     * threads asking for the same name get the same instance.
     */
    private static final Map<String, SPUtil> INSTANCES = new HashMap<>();

    private final SharedPreferences sp;

    private SPUtil(String name) {
        sp = Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance() {
        return getInstance(NAME_DEFAULT);
    }

    public static synchronized SPUtil getInstance(String name) {
        // A null or blank name falls back to the default file, so getInstance("  ") returns the
        // same instance as getInstance().
        if (name == null || name.trim().isEmpty()) name = NAME_DEFAULT;
        SPUtil sp = INSTANCES.get(name);
        if (sp == null) {
            sp = new SPUtil(name);
            INSTANCES.put(name, sp);
        }
        return sp;
    }

    /**
     * commit writes to disk on the calling thread, and its success flag is ignored here. apply
     * updates the in-memory values at once and writes to disk in the background.
     */
    private static void save(SharedPreferences.Editor editor, boolean commit) {
        if (commit) editor.commit();
        else editor.apply();
    }

    public void put(String key, String value) {
        put(key, value, false);
    }

    public void put(String key, String value, boolean commit) {
        save(sp.edit().putString(key, value), commit);
    }

    public void put(String key, int value) {
        put(key, value, false);
    }

    public void put(String key, int value, boolean commit) {
        save(sp.edit().putInt(key, value), commit);
    }

    public void put(String key, long value) {
        put(key, value, false);
    }

    public void put(String key, long value, boolean commit) {
        save(sp.edit().putLong(key, value), commit);
    }

    public void put(String key, float value) {
        put(key, value, false);
    }

    public void put(String key, float value, boolean commit) {
        save(sp.edit().putFloat(key, value), commit);
    }

    public void put(String key, boolean value) {
        put(key, value, false);
    }

    public void put(String key, boolean value, boolean commit) {
        save(sp.edit().putBoolean(key, value), commit);
    }

    public void put(String key, Set<String> values) {
        put(key, values, false);
    }

    public void put(String key, Set<String> values, boolean commit) {
        save(sp.edit().putStringSet(key, values), commit);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value, false);
    }

    /** Stores a String, Integer, Long, Float, Boolean or Set; anything else as its text. */
    @SuppressWarnings("unchecked")
    public void putValue(String key, Object value) {
        // Checked in order against the boxed types. Any other non-null value, a String included,
        // is stored as String.valueOf, e.g. a Double 1.5 is stored as the string "1.5". A null
        // value reaches putString as null, which SharedPreferences treats as removing the key.
        if (value instanceof Boolean) put(key, (boolean) (Boolean) value);
        else if (value instanceof Integer) put(key, (int) (Integer) value);
        else if (value instanceof Long) put(key, (long) (Long) value);
        else if (value instanceof Float) put(key, (float) (Float) value);
        else if (value instanceof Set) put(key, (Set<String>) value);
        else put(key, value == null ? null : String.valueOf(value));
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        // Reading a key that was stored under another type throws ClassCastException from
        // SharedPreferences.
        return sp.getString(key, defaultValue);
    }

    public int getInt(String key) {
        // A missing key and a stored -1 both return -1; use contains or the two-argument form when
        // -1 is a valid value.
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public float getFloat(String key) {
        return getFloat(key, -1f);
    }

    public float getFloat(String key, float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public Set<String> getStringSet(String key) {
        return getStringSet(key, Collections.<String>emptySet());
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        // SharedPreferences requires that the returned set not be modified, so copy it before
        // changing it.
        return sp.getStringSet(key, defaultValue);
    }

    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        remove(key, false);
    }

    public void remove(String key, boolean commit) {
        save(sp.edit().remove(key), commit);
    }

    public void clear() {
        clear(false);
    }

    public void clear(boolean commit) {
        save(sp.edit().clear(), commit);
    }
}

/*
 * Each call looks the class and method up again by reflection. Any failure, such as a missing
 * class or blocked access, gives an empty string from get and def from getInt.
 */
package com.dralatro.personalsettingauth.util;

import java.lang.reflect.Method;

/**
 * Reads system properties (android.os.SystemProperties, hidden API) by reflection.
 */
public class SystemPropertiesInvoke {

    public static String get(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }

    public static int getInt(String key, int def) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method getInt = c.getMethod("getInt", String.class, int.class);
            // The reflected call returns a boxed Integer, which is unboxed here.
            return (Integer) getInt.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}

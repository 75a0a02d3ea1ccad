/*
 * Identifies the phone maker by case-insensitive substring matches on Build.MANUFACTURER and
 * Build.BRAND together.
 */
package cn.melberix.android.sketch.utils;

import android.os.Build;

/**
 * The phone maker, for the vendor notch APIs.
 */
public class RomUtils {

    private static boolean is(String... names) {
        // Joined with a space so a name found in either field matches; any one of the given names
        // is enough.
        String maker = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase();
        for (String name : names) {
            if (maker.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuawei() {
        return is("huawei", "honor");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isXiaomi() {
        return is("xiaomi", "redmi");
    }
}

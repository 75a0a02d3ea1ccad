package com.melberix.pythonmobile.utils;

import android.os.Build;

public class PermissionUtil {
    /** Runtime permissions (and so denials) exist from Android 6.0 on. */
    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}

/*
 * Reads the screen size from the resources' display metrics, which follow the current orientation,
 * and the status bar height from the platform's dimen resource.
 */
package cn.melberix.android.sketch.utils;

import android.content.Context;

/**
 * Screen and status bar sizes in px.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An identifier of 0 means the resource is missing, so 0 is returned.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

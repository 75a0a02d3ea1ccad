/*
 * Reads screen facts from the context's current resources: the pixel height from the display
 * metrics, and whether the screen is landscape from the configuration.
 */
package com.melberix.toolssdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class CMToolsScreenUtils {

    /**
     * 获取屏幕总高
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The value follows the current orientation, so the same device gives a different height
        // after it rotates.
        return displayMetrics.heightPixels;
    }

    /**
     * 是否是横屏
     */
    public static boolean isLandscape(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

/*
 * Small static helpers for popups: dp-to-pixel conversion, window and app sizes from the system, a
 * point-in-rect test that includes the edges, layout direction, and unwrapping a context to its
 * activity.
 */
package com.lanreza.commonui.xpopup.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**
 * Sizes and geometry for popups.
 */
public class XPopupUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest value for non-negative input: 10dp
        // at density 2.75 is 27.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The window's width in pixels. */
    public static int getWindowWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return context.getResources().getDisplayMetrics().widthPixels;
        return wm.getCurrentWindowMetrics().getBounds().width();
    }

    /** The app's usable height in pixels (without the navigation bar). */
    public static int getAppHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static boolean isInRect(float x, float y, Rect rect) {
        // All four edges count as inside, and a null rect is never hit.
        return rect != null && x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom;
    }

    public static boolean isLayoutRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static Activity context2Activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Reached when the chain ends at a context that is not a wrapper, without passing an
        // Activity on the way.
        return null;
    }
}

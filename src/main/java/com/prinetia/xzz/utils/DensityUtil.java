/*
 * Converts between dp and px using the display density, adding 0.5 before truncating so that
 * results round to the nearest value. Example: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
 */
package com.prinetia.xzz.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp/px conversions, rounded to the nearest pixel.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        // A null context falls back to the system display metrics.
        float density = (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    public static int dp2px(float dpValue) {
        // Uses only the system metrics, ignoring any density set on the app's own resources.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float density = (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics().density;
        return (int) (pxValue / density + 0.5f);
    }
}

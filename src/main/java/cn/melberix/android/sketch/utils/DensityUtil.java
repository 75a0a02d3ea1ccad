package cn.melberix.android.sketch.utils;

import android.content.res.Resources;

/**
 * dp to px at the device density, for code without a context.
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Detects a display notch using three vendor-specific checks and reports true if any one of them
 * does. A null context gives false.
 */
package cn.melberix.android.sketch.utils;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class ToolUtils {
    public static boolean hasNotch(Context context) {
        if (context == null) {
            return false;
        }
        // The checks short-circuit: later ones run only while earlier ones return false.
        return hasNotchInOppo(context) || hasNotchInHW(context) || hasNotchInViVo(context);
    }

    /**
     * 判断OPPO刘海屏
     */
    public static boolean hasNotchInOppo(Context context) {
        // A plain system-feature lookup that needs no reflection.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 判断vivo刘海屏
     */
    public static boolean hasNotchInViVo(Context context) {
        boolean ret = false;
        // The class and method are found by reflection, so on a device without them loadClass or
        // getMethod throws and the result stays false.
        try {
            Class<?> FtFeature = context.getClassLoader().loadClass("com.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, 0x00000020);
        } catch (Exception ignore) {
            Log.e("ToolUtils", "hasNotchInViVo Exception");
        } finally {
            // Returning from finally yields ret in every case, even after an exception, so this
            // method never throws.
            return ret;
        }
    }

    /**
     * 判断华为刘海屏
     */
    public static boolean hasNotchInHW(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The static method is invoked with the class as receiver, which reflection ignores
            // for static methods.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            Log.e("ToolUtils", "hasNotchInHW Exception");
        } finally {
            // As in hasNotchInViVo, the finally return means any failure yields false rather than
            // an exception.
            return ret;
        }
    }
}

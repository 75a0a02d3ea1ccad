/*
 * Asks the vendor's HwNotchSizeUtil class by reflection whether the screen has a notch and how big
 * it is, and turns that size into one rect centred on the top edge.
 */
package cn.melberix.android.sketch.notchlib.impl;

import android.app.Activity;
import android.graphics.Rect;

import cn.melberix.android.sketch.notchlib.INotchScreen;

import java.util.Collections;

/**
 * Huawei (Android 8): the notch that HwNotchSizeUtil reports.
 */
public class HuaweiNotchScreen implements INotchScreen {

    @Override
    public boolean hasNotch(Activity activity) {
        try {
            Class<?> util = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // The method is static, so the class passed as receiver is ignored; a missing class or
            // any reflection failure reports no notch.
            return (Boolean) util.getMethod("hasNotchInScreen").invoke(util);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Width and height as HwNotchSizeUtil gives them, centred at the top.
     */
    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback callback) {
        // Stays at zero size when the lookup fails, giving an empty rect at the screen's
        // horizontal centre.
        int[] size = {0, 0};
        try {
            Class<?> util = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            size = (int[]) util.getMethod("getNotchSize").invoke(util);
        } catch (Exception ignored) {
        }
        // Centres the notch, e.g. a 200 px wide notch on a 1080 px screen gives left 440 and right
        // 640.
        int left = (activity.getResources().getDisplayMetrics().widthPixels - size[0]) / 2;
        callback.onResult(Collections.singletonList(new Rect(left, 0, left + size[0], size[1])));
    }
}

/*
 * Detects the notch through the vendor's FtFeature class by reflection and reports a fixed
 * dp-sized rect centred at the top.
 */
package cn.melberix.android.sketch.notchlib.impl;

import android.app.Activity;
import android.graphics.Rect;

import cn.melberix.android.sketch.notchlib.INotchScreen;

import java.util.Collections;

/**
 * vivo (Android 8): the notch that FtFeature announces.
 */
public class VivoNotchScreen implements INotchScreen {

    @Override
    public boolean hasNotch(Activity activity) {
        try {
            Class<?> feature = activity.getClassLoader().loadClass("android.util.FtFeature");
            // A missing class or any reflection failure counts as no notch.
            return (Boolean) feature.getMethod("isFeatureSupport", int.class).invoke(feature, 0x20);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * vivo's notch: 100 x 27 dp, centred at the top.
     */
    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback callback) {
        float density = activity.getResources().getDisplayMetrics().density;
        // Converted to px at the display density and truncated, e.g. density 3 gives 300 x 81 px,
        // and on a 1080 px screen left 390.
        int[] size = {(int) (100 * density), (int) (27 * density)};
        int left = (activity.getResources().getDisplayMetrics().widthPixels - size[0]) / 2;
        callback.onResult(Collections.singletonList(new Rect(left, 0, left + size[0], size[1])));
    }
}

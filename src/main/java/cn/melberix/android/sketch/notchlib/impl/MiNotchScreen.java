/*
 * Detects the notch through a system property read by reflection and, with no size to ask for,
 * estimates it as a top-centred rect a third of the screen wide and a status bar high.
 */
package cn.melberix.android.sketch.notchlib.impl;

import android.app.Activity;
import android.graphics.Rect;

import cn.melberix.android.sketch.notchlib.INotchScreen;

import java.util.Collections;

/**
 * Xiaomi (Android 8): the notch that the ro.miui.notch property announces.
 */
public class MiNotchScreen implements INotchScreen {

    @Override
    public boolean hasNotch(Activity activity) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            // SystemProperties is reached by reflection; the property defaults to 0, only the
            // value 1 counts as a notch, and any exception counts as none.
            return (Integer) properties.getMethod("getInt", String.class, int.class).invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Xiaomi's notch: as wide as the screen's middle third, as high as the status bar.
     */
    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback callback) {
        // E.g. a 1080 px wide screen gives a 360 px wide notch starting at left 360.
        int[] size = {activity.getResources().getDisplayMetrics().widthPixels / 3, statusBarHeight(activity)};
        int left = (activity.getResources().getDisplayMetrics().widthPixels - size[0]) / 2;
        callback.onResult(Collections.singletonList(new Rect(left, 0, left + size[0], size[1])));
    }

    private static int statusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An identifier of 0 means the platform resource is absent, giving a zero-height rect.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}

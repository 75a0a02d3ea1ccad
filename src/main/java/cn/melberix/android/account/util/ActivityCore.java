package cn.melberix.android.account.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;

import java.lang.reflect.Field;

/**
 * Works around Android 8.0 refusing a fixed orientation to a translucent or floating activity.
 */
public class ActivityCore {

    public static boolean isTranslucentOrFloating(Activity activity) {
        TypedArray ta = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent,
                android.R.attr.windowIsFloating, android.R.attr.windowSwipeToDismiss});
        boolean result = ta.getBoolean(0, false) || ta.getBoolean(1, false)
                || (!ta.hasValue(0) && ta.getBoolean(2, false));
        ta.recycle();
        return result;
    }

    /**
     * Clears the requested orientation of the activity's info before the platform checks it.
     */
    public static boolean fixOrientation(Activity activity) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            return true;
        } catch (Exception e) {
            LogUtils.e("fixOrientation", e);
            return false;
        }
    }
}

// Stand-in for PictureSelector (not served): whether an activity can still show things.
package com.luck.picture.lib.utils;

import android.app.Activity;

public class ActivityCompatHelper {
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}

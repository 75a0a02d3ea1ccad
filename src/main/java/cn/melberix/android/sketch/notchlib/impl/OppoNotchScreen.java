package cn.melberix.android.sketch.notchlib.impl;

import android.app.Activity;
import android.graphics.Rect;

import cn.melberix.android.sketch.notchlib.INotchScreen;

import java.util.Collections;

/**
 * OPPO (Android 8): the notch that the system feature announces.
 */
public class OppoNotchScreen implements INotchScreen {

    @Override
    public boolean hasNotch(Activity activity) {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * OPPO's notch: 324 x 80 px, centred at the top.
     */
    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback callback) {
        int[] size = {324, 80};
        int left = (activity.getResources().getDisplayMetrics().widthPixels - size[0]) / 2;
        callback.onResult(Collections.singletonList(new Rect(left, 0, left + size[0], size[1])));
    }
}

/*
 * Reads the display cutout from the window insets and passes its bounding rects to the callback
 * once the decor view can report them.
 */
package cn.melberix.android.sketch.notchlib.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import cn.melberix.android.sketch.notchlib.INotchScreen;

/**
 * Android 9 and up: the cutout that the window insets report.
 */
@TargetApi(28)
public class AndroidPNotchScreen implements INotchScreen {

    @Override
    public boolean hasNotch(Activity activity) {
        // Returns true for every activity; a missing cutout shows up only as a null list in
        // getNotchRect.
        return true;
    }

    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback callback) {
        final View decorView = activity.getWindow().getDecorView();
        // Posted so the insets are read after the decor view is attached; before that
        // getRootWindowInsets can be null, and the callback then receives null.
        decorView.post(() -> {
            WindowInsets insets = decorView.getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            callback.onResult(cutout == null ? null : cutout.getBoundingRects());
        });
    }
}

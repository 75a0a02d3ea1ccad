/*
 * Registers itself as a global layout listener on the decor view between start and close, computes
 * the keyboard height on every layout pass, and forwards it with the orientation only when it
 * differs from the last value.
 */
package cn.melberix.android.sketch.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Measures the soft keyboard as the part of the window that the visible frame leaves out at the
 * bottom, and reports each change.
 */
public class KeyboardHeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Activity activity;
    private KeyboardHeightObserver observer;
    /**
     * Starts at -1 so the first layout always reports, even a height of 0.
     */
    private int lastHeight = -1;

    public KeyboardHeightProvider(Activity activity) {
        this.activity = activity;
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    public void start() {
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void close() {
        // Pairs with start; while registered, the tree observer holds this listener and through it
        // the activity.
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        observer = null;
    }

    @Override
    public void onGlobalLayout() {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        // Root height minus the visible frame's bottom, e.g. 2000 - 1200 = 800; clamped at 0
        // should the frame reach past the root.
        int height = Math.max(0, decor.getRootView().getHeight() - visible.bottom);
        if (height != lastHeight) {
            lastHeight = height;
            if (observer != null) {
                observer.onKeyboardHeightChanged(height, activity.getResources().getConfiguration().orientation);
            }
        }
    }
}

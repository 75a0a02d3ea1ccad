/*
 * Measures the soft keyboard's height from the window's layout. start hooks onGlobalLayout into
 * the activity's decor view; on each layout pass it works out the covered strip at the bottom and
 * passes any changed value, with the orientation, to the observer. close unhooks the listener and
 * drops the observer, and a later start hooks it again.
 */
package com.melberix.creativecenter.callback;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the soft keyboard's height while started: the part of the window that the visible
 * frame leaves uncovered at the bottom, on every layout change of the window.
 */
public class KeyboardHeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Activity activity;
    private KeyboardHeightObserver observer;
    private View rootView;
    /**
     * The last reported height; -1 makes the first layout pass report, even when the height is 0.
     */
    private int lastHeight = -1;

    public KeyboardHeightProvider(Activity activity) {
        this.activity = activity;
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    public void start() {
        // A second call to start adds no second listener.
        if (rootView != null || activity == null) return;
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void close() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            rootView = null;
        }
        observer = null;
    }

    @Override
    public void onGlobalLayout() {
        if (rootView == null) return;
        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);
        // A root 2000 px high with a visible frame ending at 1200 gives 800. The value is clamped
        // at 0, so a frame reaching past the root never reports a negative height.
        int keyboardHeight = Math.max(0, rootView.getRootView().getHeight() - frame.bottom);
        // Layout passes that leave the height unchanged are not reported.
        if (keyboardHeight == lastHeight) return;
        lastHeight = keyboardHeight;
        if (observer != null) {
            observer.onKeyboardHeightChanged(keyboardHeight, activity.getResources().getConfiguration().orientation);
        }
    }
}

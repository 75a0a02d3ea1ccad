/*
 * Shows or hides the soft keyboard for one view, and follows the keyboard's height by measuring it
 * again on every global layout of an activity's decor view. Listeners live in a static map keyed
 * by the owner view's identity hash, so an owner has at most one listener, and it stays attached
 * until removeLayoutChangeListener runs for that owner.
 */
package com.lanreza.commonui.xpopup.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard: show or hide it for a view, and follow its height on an activity's window
 * (height = the window's bottom minus the bottom of the visible frame).
 */
public class KeyboardUtils {

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    /**
     * Guarded by synchronizing on itself.
     */
    private static final SparseArray<ViewTreeObserver.OnGlobalLayoutListener> LISTENERS = new SparseArray<>();

    public static void showSoftInput(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A view that cannot take focus would ignore requestFocus, so focusability is turned on
        // first.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void hideSoftInput(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static int keyboardHeight(View decorView) {
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        int delta = decorView.getBottom() - frame.bottom;
        // Example: a decor bottom of 2400 and a visible bottom of 1500 give 900; a visible frame
        // reaching past the decor bottom gives 0, not a negative height.
        return Math.max(delta, 0);
    }

    /**
     * Calls listener with the keyboard height each time it changes, until
     * removeLayoutChangeListener(decorView, owner) is called for the same owner.
     */
    public static void registerSoftInputChangedListener(Activity activity, View owner, OnSoftInputChangedListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        // Seeded with the current height so that only later changes are reported; it is an array
        // because the lambda cannot reassign a captured local.
        final int[] last = {keyboardHeight(decorView)};
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
            int height = keyboardHeight(decorView);
            if (height != last[0]) {
                last[0] = height;
                listener.onSoftInputChanged(height);
            }
        };
        // Drops any earlier listener for this owner, so registering again replaces that listener
        // instead of adding a second one.
        removeLayoutChangeListener(decorView, owner);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        synchronized (LISTENERS) {
            LISTENERS.put(System.identityHashCode(owner), layoutListener);
        }
    }

    public static void removeLayoutChangeListener(View decorView, View owner) {
        if (decorView == null || owner == null) return;
        ViewTreeObserver.OnGlobalLayoutListener layoutListener;
        synchronized (LISTENERS) {
            int key = System.identityHashCode(owner);
            layoutListener = LISTENERS.get(key);
            LISTENERS.remove(key);
        }
        // There is nothing to detach when the owner never registered or was already removed.
        if (layoutListener != null) decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}

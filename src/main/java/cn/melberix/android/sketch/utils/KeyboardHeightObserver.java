package cn.melberix.android.sketch.utils;

/**
 * Told the soft keyboard's height (0 when hidden) and the screen orientation.
 */
public interface KeyboardHeightObserver {
    void onKeyboardHeightChanged(int height, int orientation);
}

package cn.melberix.ui.photoview;

/**
 * A callback to be invoked when a fling gesture is detected.
 *
 */
public interface OnSingleFlingListener {}

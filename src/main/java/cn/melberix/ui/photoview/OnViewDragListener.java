package cn.melberix.ui.photoview;

/**
 * A callback to be invoked when the photo is experiencing a drag event
 */
public interface OnViewDragListener {}

/*
 * Defines an empty interface; implementers have nothing to override or provide.
 */
package cn.melberix.ui.photoview;

public interface OnPhotoTapListener {}

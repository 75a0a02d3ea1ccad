/*
 * Declares a listener type with no methods, so implementing it requires no code.
 */
package cn.melberix.ui.photoview;

public interface OnOutsidePhotoTapListener {}

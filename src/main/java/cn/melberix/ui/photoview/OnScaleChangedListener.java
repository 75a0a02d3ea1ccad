/*
 * Empty interface: it declares no methods, so any class can implement it.
 */
package cn.melberix.ui.photoview;

public interface OnScaleChangedListener {}

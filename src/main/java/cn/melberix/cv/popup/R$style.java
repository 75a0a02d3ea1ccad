/*
 * Single integer identifier for the transparent dialog style used by popups.
 */
package cn.melberix.cv.popup;

public final class R$style {
  public static final int CvPop_XPopup_TransparentDialog = 2131951862;
}

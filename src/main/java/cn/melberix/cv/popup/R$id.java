/*
 * Integer identifiers for the views that host each kind of popup, plus the drawer layout and its
 * content container, kept as named constants so code can find those views without raw numbers.
 */
package cn.melberix.cv.popup;

public final class R$id {
  public static final int attachPopupContainer = 2131362089;
  
  public static final int bottomPopupContainer = 2131362276;
  
  public static final int bubbleContainer = 2131362370;
  
  public static final int centerPopupContainer = 2131362462;
  
  public static final int drawerContentContainer = 2131362969;
  
  public static final int drawerLayout = 2131362970;
  
  public static final int fullPopupContainer = 2131363302;
  
  public static final int positionPopupContainer = 2131364716;
}

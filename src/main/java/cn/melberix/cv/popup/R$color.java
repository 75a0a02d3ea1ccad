/*
 * Integer identifiers for the popup's light and dark colors and list divider colors, exposed as
 * constants so code can name them.
 */
package cn.melberix.cv.popup;

public final class R$color {
  public static final int cvpop_xpopup_dark_color = 2131100202;
  
  public static final int cvpop_xpopup_light_color = 2131100203;
  
  public static final int cvpop_xpopup_list_dark_divider = 2131100204;
  
  public static final int cvpop_xpopup_list_divider = 2131100205;
}

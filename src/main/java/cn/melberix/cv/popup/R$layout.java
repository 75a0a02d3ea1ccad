/*
 * Integer identifiers for the layouts behind each popup variant, one constant per variant, so code
 * can pick a popup's layout by naming a field rather than repeating its number.
 */
package cn.melberix.cv.popup;

public final class R$layout {
  public static final int cvpop_xpopup_attach_popup_view = 2131558905;
  
  public static final int cvpop_xpopup_bottom_popup_view = 2131558907;
  
  public static final int cvpop_xpopup_bubble_attach_popup_view = 2131558908;
  
  public static final int cvpop_xpopup_center_popup_view = 2131558912;
  
  public static final int cvpop_xpopup_drawer_popup_view = 2131558914;
  
  public static final int cvpop_xpopup_fullscreen_popup_view = 2131558915;
  
  public static final int cvpop_xpopup_partshadow_popup_view = 2131558917;
  
  public static final int cvpop_xpopup_position_popup_view = 2131558918;
}

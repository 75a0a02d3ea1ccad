/*
 * Points the common UI popup and drawer layout IDs at the host app's generated layout resources in
 * com.m.qr.R.layout, so both share values.
 */
package com.lanreza.commonui;

public final class R$layout {

    public static final int nemocommon_attach_popup_view = com.m.qr.R.layout.nemocommon_attach_popup_view;
    public static final int nemocommon_bottom_popup_view = com.m.qr.R.layout.nemocommon_bottom_popup_view;
    public static final int nemocommon_center_popup_view = com.m.qr.R.layout.nemocommon_center_popup_view;
    public static final int nemocommon_drawer_popup_view = com.m.qr.R.layout.nemocommon_drawer_popup_view;
}

/*
 * Points the popup container and drawer view IDs of the common UI package at the host app's
 * generated resource IDs in com.m.qr.R.id.
 */
package com.lanreza.commonui;

public final class R$id {

    public static final int attachPopupContainer = com.m.qr.R.id.attachPopupContainer;
    public static final int bottomPopupContainer = com.m.qr.R.id.bottomPopupContainer;
    public static final int centerPopupContainer = com.m.qr.R.id.centerPopupContainer;
    public static final int drawerContentContainer = com.m.qr.R.id.drawerContentContainer;
    public static final int drawerLayout = com.m.qr.R.id.drawerLayout;
}

/*
 * Holds the integer resource ID of the bottom share layout.
 */
package com.melberix.share;

public final class R$layout
{
    public static final int share_layout_bottom_share = 2131559803;
}

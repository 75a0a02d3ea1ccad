/*
 * Integer resource ids for the interactive video module's overlay and transparent colors.
 */
package com.melberix.interact_video;

public final class R$color {

    public static final int color_33000000 = 2131100025;
    public static final int float_view_overlay_color_module = 2131100335;
    public static final int interact_video_transparent = 2131100404;
}

/*
 * Holds color resource IDs; each value names a color resource and must be resolved, for example
 * with ContextCompat.getColor, before it is used for painting.
 */
package com.melberix.creativecenter;

public final class R$color {
    /**
     * The hex-like part of the name is only a name; the field holds an ID, not a packed ARGB
     * color.
     */
    public static final int creative_60FFF = 2131100168;

    public static final int creative_FF7D6DB0 = 2131100169;

    public static final int creative_FFF = 2131100170;

    public static final int creative_keyboard_key_done_text_color = 2131100172;

    public static final int creative_keyboard_key_special_text_color = 2131100173;

    public static final int creative_keyboard_key_text_color = 2131100174;

    public static final int creative_shimmer_color = 2131100176;

    public static final int creative_text_unable = 2131100177;

    public static final int creative_text_upload_unable = 2131100179;

    public static final int creative_transparent20F = 2131100180;

    public static final int sketch_white = 2131100658;
}

/*
 * Holds animation resource IDs as compile-time int constants, which javac copies into every class
 * that uses them; callers pass an ID to a loader such as AnimationUtils.loadAnimation to get the
 * actual animation.
 */
package com.melberix.creativecenter;

public final class R$anim {
    public static final int bottom_in = 2130771993;

    public static final int bottom_out = 2130771994;

    public static final int creative_alpha_in_preview = 2130772022;

    public static final int creative_alpha_out_preview = 2130772023;

    public static final int creative_common_exit_top = 2130772026;

    public static final int creative_common_in_bottom = 2130772027;

    public static final int creative_exit_bottom = 2130772028;

    public static final int creative_from_bottom = 2130772029;

    public static final int creative_material_collection_loading_bg = 2130772030;

    public static final int creative_material_exit_top = 2130772031;
}

/*
 * Integer resource ids for the 7, 8, 14 and 16 dp dimensions.
 */
package com.melberix.interact_video;

public final class R$dimen {

    public static final int dp_14 = 2131165616;
    public static final int dp_7 = 2131165918;
    public static final int pad_dp_16 = 2131166448;
    public static final int pad_dp_8 = 2131167059;
}

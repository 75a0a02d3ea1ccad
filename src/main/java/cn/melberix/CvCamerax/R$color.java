/*
 * Holds generated integer resource ID constants for two colors, color_EB4534 and white.
 */
package cn.melberix.CvCamerax;

public final class R$color {
    public static final int color_EB4534 = 2131100063;
    public static final int white = 2131100825;
}

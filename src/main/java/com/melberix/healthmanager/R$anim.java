/*
 * Integer resource ids for the package's two fast fade animations.
 */
package com.melberix.healthmanager;

public final class R$anim {

    public static final int fast_fade_in = 2130772047;
    public static final int fast_fade_out = 2130772048;
}

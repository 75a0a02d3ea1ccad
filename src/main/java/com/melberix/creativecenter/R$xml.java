/*
 * Holds two int identifiers for keyboard names, on consecutive values.
 */
package com.melberix.creativecenter;

public final class R$xml {
    public static final int creative_keyboard_normal = 2132082688;
    public static final int creative_keyboard_normal_mode_change = 2132082689;
}

/*
 * Holds a single compile-time int constant, app_name, in the string resource class.
 */
package com.melberix.capture;

public final class R$string {
    public static final int app_name = 2131886170;
}

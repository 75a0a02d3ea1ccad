/*
 * Holds one compile-time int identifier, creative_toast_dialog, copied into callers.
 */
package com.melberix.creativecenter;

public final class R$style {
    public static final int creative_toast_dialog = 2131952527;
}

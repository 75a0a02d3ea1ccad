/*
 * Holds the integer drawable resource ID of the share logo.
 */
package com.melberix.share;

public final class R$drawable
{
    public static final int share_logo = 2131234145;
}

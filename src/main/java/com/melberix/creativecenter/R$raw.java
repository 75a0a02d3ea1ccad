/*
 * Holds one int constant that identifies a raw resource by name.
 */
package com.melberix.creativecenter;

public final class R$raw {
  public static final int creative_record_countdown = 2131820555;
}

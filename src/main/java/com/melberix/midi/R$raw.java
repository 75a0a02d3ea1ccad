/*
 * Identifies the midi module's raw resource files by int id.
 */
package com.melberix.midi;

/** @noinspection ALL*/
public final class R$raw {
  public static final int midi_demo=0x7f11002b;
  /**
   * Each style name here appears twice, once with demo_ after midi_ and once without, for example
   * midi_demo_jueshi and midi_jueshi; midi_demo alone has no suffix, so a caller maps each style
   * to two separate ids.
   */
  public static final int midi_demo_fangke=0x7f11002c;
  public static final int midi_demo_jueshi=0x7f11002d;
  public static final int midi_demo_lading=0x7f11002e;
  public static final int midi_demo_wuqu=0x7f11002f;
  public static final int midi_demo_xiha=0x7f110030;
  public static final int midi_demo_yaogun=0x7f110031;
  public static final int midi_fangke=0x7f110032;
  public static final int midi_jueshi=0x7f110033;
  public static final int midi_lading=0x7f110034;
  public static final int midi_wuqu=0x7f110035;
  public static final int midi_xiha=0x7f110036;
  public static final int midi_yaogun=0x7f110037;
}

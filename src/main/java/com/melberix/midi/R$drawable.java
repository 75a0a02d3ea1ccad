/*
 * Holds int resource ids for the midi module's drawable images, one constant per image, for code
 * to pass to Android resource lookups. Each field is a compile-time constant, so javac copies its
 * value into every class that reads it, and a changed value reaches those classes only after they
 * are recompiled.
 */
package com.melberix.midi;

/** @noinspection ALL*/
public final class R$drawable {
  public static final int midi_bg_4_4e1695=0x7f080b51;
  public static final int midi_bg_4_5d27a1=0x7f080b52;
  public static final int midi_bg_4_665d27a1=0x7f080b53;
  public static final int midi_ic_beat=0x7f080b5b;
  public static final int midi_ic_preview_dance=0x7f080b5e;
  public static final int midi_ic_preview_dianyin=0x7f080b5f;
  public static final int midi_ic_preview_funk=0x7f080b60;
  public static final int midi_ic_preview_jazz=0x7f080b61;
  public static final int midi_ic_preview_jita=0x7f080b62;
  public static final int midi_ic_preview_latin=0x7f080b63;
  public static final int midi_ic_preview_mengjing=0x7f080b64;
  public static final int midi_ic_preview_piano=0x7f080b65;
  public static final int midi_ic_preview_pop=0x7f080b66;
  public static final int midi_ic_preview_rock=0x7f080b67;
  public static final int midi_ic_preview_xiaochou=0x7f080b68;
  public static final int midi_ic_preview_youxi=0x7f080b69;
  public static final int midi_icon_quite_pop=0x7f080b6c;
  /**
   * The four mode images form on and off pairs for the normal and pro modes, so a toggle needs
   * both ids of one pair.
   */
  public static final int midi_mode_normal_off=0x7f080b6d;
  public static final int midi_mode_normal_on=0x7f080b6e;
  public static final int midi_mode_pro_off=0x7f080b6f;
  public static final int midi_mode_pro_on=0x7f080b70;
  public static final int midi_selector_start_img=0x7f080b7a;
  public static final int midi_selector_stop_img=0x7f080b7b;
}

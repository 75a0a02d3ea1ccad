/*
 * Gives each midi module screen, list row, popup and view layout an int id for inflation, with
 * phone and pad variants kept as separate constants.
 */
package com.melberix.midi;

/** @noinspection ALL*/
public final class R$layout {
  /**
   * Most _pad names have a plain partner, for example midi_activity_midiplayer 0x7f0d0489 and
   * midi_activity_midiplayer_pad 0x7f0d048a, so the caller decides which of the two ids to
   * inflate; nothing in this class picks one.
   */
  public static final int midi_activity_midiplayer=0x7f0d0489;
  public static final int midi_activity_midiplayer_pad=0x7f0d048a;
  public static final int midi_activity_setting=0x7f0d048b;
  public static final int midi_activity_setting_pad=0x7f0d048c;
  public static final int midi_creative_custom_dialog_create=0x7f0d048d;
  public static final int midi_item_accompany=0x7f0d0490;
  public static final int midi_item_accompany_pad=0x7f0d0491;
  public static final int midi_item_instrument=0x7f0d0492;
  public static final int midi_item_instrument_pad=0x7f0d0493;
  public static final int midi_item_piano=0x7f0d0494;
  public static final int midi_item_piano_pad=0x7f0d0495;
  public static final int midi_keyboard_pop=0x7f0d0496;
  public static final int midi_layout_beat=0x7f0d0497;
  public static final int midi_layout_beat_pad=0x7f0d0498;
  /**
   * midi_pop_full_common_pad has no plain counterpart in this class.
   */
  public static final int midi_pop_full_common_pad=0x7f0d0499;
  public static final int midi_pop_fullscreen_block_help_pad_v22=0x7f0d049a;
  public static final int midi_pop_fullscreen_block_help_v22=0x7f0d049b;
  public static final int midi_pop_fullscreen_edit=0x7f0d049c;
  public static final int midi_view_piano=0x7f0d049d;
  public static final int midi_view_piano_pad=0x7f0d049e;
}

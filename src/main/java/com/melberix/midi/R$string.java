/*
 * Maps each user-visible text of the midi module to an int id; the words are resolved through
 * Android's Resources when read, so one id yields whichever translation the device locale selects.
 */
package com.melberix.midi;

/** @noinspection ALL*/
public final class R$string {
  public static final int midi_clean=0x7f120648;
  public static final int midi_clean_notice=0x7f120649;
  /**
   * Style and instrument labels such as midi_clown, midi_jazz and midi_piano are interleaved with
   * dialog and notice texts, since the constants are sorted by name rather than grouped by use.
   */
  public static final int midi_clown=0x7f12064a;
  public static final int midi_confirm=0x7f12064c;
  public static final int midi_dance_music=0x7f12064d;
  public static final int midi_default_midi_name=0x7f12064e;
  /**
   * midi_default_midi_name_with_index is a separate id from midi_default_midi_name (0x7f12064f
   * against 0x7f12064e), so choosing between the plain and indexed default name is up to the
   * caller.
   */
  public static final int midi_default_midi_name_with_index=0x7f12064f;
  public static final int midi_delete_notice=0x7f120651;
  public static final int midi_dreamland=0x7f120652;
  public static final int midi_electric_sound=0x7f120653;
  public static final int midi_enter_name=0x7f120654;
  public static final int midi_exit=0x7f120655;
  public static final int midi_funk=0x7f120657;
  public static final int midi_game=0x7f120658;
  public static final int midi_guitar=0x7f120659;
  public static final int midi_hip_pop=0x7f12065a;
  public static final int midi_jazz=0x7f12065b;
  public static final int midi_keep=0x7f12065c;
  public static final int midi_keep_editing=0x7f12065d;
  public static final int midi_latin=0x7f12065e;
  public static final int midi_name_already_exists=0x7f120664;
  public static final int midi_name_can_not_be_empty=0x7f120665;
  public static final int midi_no_accompaniment=0x7f120667;
  public static final int midi_no_note_to_play=0x7f120669;
  public static final int midi_piano=0x7f12066c;
  public static final int midi_quite_notice=0x7f12066d;
  public static final int midi_rock_roll=0x7f12066f;
}

/*
 * Names every mipmap image of the midi module as an int id: 22 numbered loop frames, then note
 * images and piano images keyed by register and number. The ids are plain constants, so any
 * ordering a caller needs, such as playing the loop frames in sequence, must come from how the
 * caller arranges them.
 */
package com.melberix.midi;

/** @noinspection ALL*/
public final class R$mipmap {
  /**
   * The frames midi_loop_00000 to midi_loop_00021 have consecutive ids, 0x7f0e0207 to 0x7f0e021c,
   * since 0x207 plus 21 is 0x21c; code that steps through them by adding an index depends on this
   * numbering, while an array of the named constants keeps its order by name.
   */
  public static final int midi_loop_00000=0x7f0e0207;
  public static final int midi_loop_00001=0x7f0e0208;
  public static final int midi_loop_00002=0x7f0e0209;
  public static final int midi_loop_00003=0x7f0e020a;
  public static final int midi_loop_00004=0x7f0e020b;
  public static final int midi_loop_00005=0x7f0e020c;
  public static final int midi_loop_00006=0x7f0e020d;
  public static final int midi_loop_00007=0x7f0e020e;
  public static final int midi_loop_00008=0x7f0e020f;
  public static final int midi_loop_00009=0x7f0e0210;
  public static final int midi_loop_00010=0x7f0e0211;
  public static final int midi_loop_00011=0x7f0e0212;
  public static final int midi_loop_00012=0x7f0e0213;
  public static final int midi_loop_00013=0x7f0e0214;
  public static final int midi_loop_00014=0x7f0e0215;
  public static final int midi_loop_00015=0x7f0e0216;
  public static final int midi_loop_00016=0x7f0e0217;
  public static final int midi_loop_00017=0x7f0e0218;
  public static final int midi_loop_00018=0x7f0e0219;
  public static final int midi_loop_00019=0x7f0e021a;
  public static final int midi_loop_00020=0x7f0e021b;
  public static final int midi_loop_00021=0x7f0e021c;
  /**
   * Id order follows the names sorted as text, so midi_note_high11 (0x7f0e021e) sits between high1
   * (0x7f0e021d) and high2 (0x7f0e021f); adding one to high1 yields high11, not high2.
   */
  public static final int midi_note_high1=0x7f0e021d;
  public static final int midi_note_high11=0x7f0e021e;
  public static final int midi_note_high2=0x7f0e021f;
  public static final int midi_note_high3=0x7f0e0220;
  public static final int midi_note_high4=0x7f0e0221;
  public static final int midi_note_high5=0x7f0e0222;
  public static final int midi_note_high6=0x7f0e0223;
  public static final int midi_note_high7=0x7f0e0224;
  /**
   * midi_note_light is the only note image without a register and number.
   */
  public static final int midi_note_light=0x7f0e0225;
  public static final int midi_note_low1=0x7f0e0226;
  public static final int midi_note_low2=0x7f0e0227;
  public static final int midi_note_low3=0x7f0e0228;
  public static final int midi_note_low4=0x7f0e0229;
  public static final int midi_note_low5=0x7f0e022a;
  public static final int midi_note_low6=0x7f0e022b;
  public static final int midi_note_low7=0x7f0e022c;
  public static final int midi_note_mid1=0x7f0e022d;
  public static final int midi_note_mid2=0x7f0e022e;
  public static final int midi_note_mid3=0x7f0e022f;
  public static final int midi_note_mid4=0x7f0e0230;
  public static final int midi_note_mid5=0x7f0e0231;
  public static final int midi_note_mid6=0x7f0e0232;
  public static final int midi_note_mid7=0x7f0e0233;
  /**
   * The piano set spells the middle register as middle where the note set uses mid, so code that
   * builds resource names from a register prefix needs a different word for each set.
   */
  public static final int midi_piano_high1=0x7f0e0234;
  public static final int midi_piano_high11=0x7f0e0235;
  public static final int midi_piano_high2=0x7f0e0236;
  public static final int midi_piano_high3=0x7f0e0237;
  public static final int midi_piano_high4=0x7f0e0238;
  public static final int midi_piano_high5=0x7f0e0239;
  public static final int midi_piano_high6=0x7f0e023a;
  public static final int midi_piano_high7=0x7f0e023b;
  public static final int midi_piano_low1=0x7f0e023c;
  public static final int midi_piano_low2=0x7f0e023d;
  public static final int midi_piano_low3=0x7f0e023e;
  public static final int midi_piano_low4=0x7f0e023f;
  public static final int midi_piano_low5=0x7f0e0240;
  public static final int midi_piano_low6=0x7f0e0241;
  public static final int midi_piano_low7=0x7f0e0242;
  public static final int midi_piano_middle1=0x7f0e0243;
  public static final int midi_piano_middle2=0x7f0e0244;
  public static final int midi_piano_middle3=0x7f0e0245;
  public static final int midi_piano_middle4=0x7f0e0246;
  public static final int midi_piano_middle5=0x7f0e0247;
  public static final int midi_piano_middle6=0x7f0e0248;
  public static final int midi_piano_middle7=0x7f0e0249;
}

/*
 * Lists the int view ids that the midi module's layouts and code share, so a view lookup and the
 * layout that declares the view agree on one number; like the other resource classes, callers
 * inline these compile-time constants.
 */
package com.melberix.midi;

/** @noinspection ALL*/
public final class R$id {
  /**
   * Short generic names such as background, left, right and root are single constants here, so
   * every layout in the module that uses one of these names gets the same number.
   */
  public static final int background=0x7f0a0158;
  public static final int blur=0x7f0a01db;
  public static final int cl_root=0x7f0a0315;
  public static final int close=0x7f0a034d;
  public static final int edit=0x7f0a04b7;
  public static final int empty_note=0x7f0a04f0;
  public static final int fl_content=0x7f0a05a4;
  public static final int img=0x7f0a06cd;
  public static final int iv=0x7f0a0730;
  public static final int iv_back=0x7f0a077c;
  public static final int iv_clean=0x7f0a07a5;
  public static final int iv_close=0x7f0a07a7;
  public static final int iv_edit=0x7f0a07de;
  public static final int iv_goto_first=0x7f0a07fe;
  public static final int iv_help=0x7f0a0813;
  /**
   * The mode ids come in parallel normal and pro members under the iv_, rl_ and tv_ prefixes, so
   * code addressing both modes takes the matching pair from each prefix.
   */
  public static final int iv_normal_mode=0x7f0a0869;
  public static final int iv_piano=0x7f0a0875;
  public static final int iv_piano_switch=0x7f0a0876;
  public static final int iv_pro_mode=0x7f0a0887;
  public static final int iv_setting=0x7f0a08b9;
  public static final int iv_start=0x7f0a08d3;
  public static final int left=0x7f0a0945;
  public static final int line=0x7f0a095f;
  public static final int ll_beat=0x7f0a0988;
  public static final int right=0x7f0a0c39;
  public static final int rl_normal_mode=0x7f0a0c70;
  public static final int rl_pro_mode=0x7f0a0c76;
  public static final int root=0x7f0a0c97;
  public static final int rv_accompany=0x7f0a0cbe;
  public static final int rv_instrument=0x7f0a0cd4;
  public static final int rv_piano=0x7f0a0ce2;
  public static final int tv=0x7f0a0fb0;
  public static final int tv_beat_num=0x7f0a1003;
  public static final int tv_cancel=0x7f0a1013;
  public static final int tv_complete=0x7f0a1031;
  public static final int tv_confirm=0x7f0a1032;
  public static final int tv_content=0x7f0a1036;
  public static final int tv_info=0x7f0a10a7;
  public static final int tv_midi_name=0x7f0a10ea;
  public static final int tv_nomal_mode=0x7f0a10fe;
  public static final int tv_notice=0x7f0a1103;
  public static final int tv_pro_mode=0x7f0a112e;
  public static final int tv_title=0x7f0a11b3;
  public static final int v_midi=0x7f0a1241;
  public static final int v_none=0x7f0a1243;
  public static final int v_piano=0x7f0a1245;
  public static final int view_beat=0x7f0a12aa;
  public static final int web=0x7f0a131a;
}

/*
 * Gives each layout name a fixed int identifier as a public static final field, so other code can
 * refer to a layout by constant instead of by a literal number. No two fields share a value, so
 * each constant picks out exactly one layout. Values increase down the list but are not
 * consecutive.
 */
package com.melberix.creativecenter;

public final class R$layout {
  /**
   * This is a static final int set from a literal, so it is a compile-time constant that javac
   * copies into every class that uses it. A changed value only reaches those callers once they are
   * recompiled too, and the same holds for every field here.
   */
  public static final int creative_activity_extension_categories = 2131558735;

  public static final int creative_activity_keyboard_pop = 2131558736;

  public static final int creative_activity_local_audio = 2131558737;

  public static final int creative_activity_material = 2131558738;

  /**
   * Three variants sit side by side with adjacent values: 2131558739, 2131558740 and 2131558741.
   * Code that chooses among them must name the field it wants, because no shared base value or
   * offset is defined here.
   */
  public static final int creative_activity_new_main = 2131558739;

  public static final int creative_activity_new_main_for_fragment = 2131558740;

  public static final int creative_activity_new_main_landscape = 2131558741;

  public static final int creative_activity_recorder = 2131558742;

  /**
   * The pad variant is exactly one above its plain counterpart (2131558742 + 1 = 2131558743), but
   * that spacing is not a rule of this class, so do not derive either one from the other by
   * arithmetic.
   */
  public static final int creative_activity_recorder_pad = 2131558743;

  public static final int creative_activity_upload_preview = 2131558744;

  public static final int creative_bcm_fragment = 2131558745;

  public static final int creative_custom_dialog_create = 2131558746;

  /**
   * The value jumps from 2131558746 to 2131558749, skipping two numbers, so loops or range checks
   * that assume consecutive ids would misread this table.
   */
  public static final int creative_item_adapter_change_sound_footer = 2131558749;

  public static final int creative_item_adapter_change_style = 2131558750;

  public static final int creative_item_adapter_change_style_footer = 2131558751;

  public static final int creative_item_adapter_material_actor = 2131558752;

  public static final int creative_item_adapter_material_background = 2131558753;

  public static final int creative_item_adapter_material_left = 2131558754;

  public static final int creative_item_adapter_material_loading = 2131558755;

  public static final int creative_item_adapter_material_text = 2131558756;

  public static final int creative_item_adapter_material_uplaod = 2131558757;

  public static final int creative_item_adapter_theme_detail = 2131558758;

  public static final int creative_item_assist_info = 2131558759;

  public static final int creative_item_assist_info_pad = 2131558760;

  public static final int creative_item_debug_list = 2131558761;

  public static final int creative_item_debug_list_choose = 2131558762;

  public static final int creative_item_debug_variable = 2131558763;

  public static final int creative_item_edit_background = 2131558764;

  public static final int creative_item_edit_empty = 2131558765;

  public static final int creative_item_edit_role = 2131558766;

  public static final int creative_item_fullscreen_actor_list = 2131558767;

  public static final int creative_item_pop_block_actor = 2131558768;

  public static final int creative_item_scene_edit = 2131558769;

  public static final int creative_item_scene_edit_debug = 2131558770;

  public static final int creative_item_upload_preview = 2131558771;

  public static final int creative_keyboard_container = 2131558772;

  /**
   * Another gap, from 2131558772 to 2131558775, means a neighbouring field cannot be found by
   * adding one.
   */
  public static final int creative_layout_hanshubar = 2131558775;

  public static final int creative_layout_item_theme_list = 2131558776;

  public static final int creative_layout_material_bottom = 2131558777;

  public static final int creative_layout_material_collect = 2131558778;

  public static final int creative_layout_material_item = 2131558779;

  public static final int creative_layout_material_recorder = 2131558780;

  public static final int creative_layout_material_sound = 2131558781;

  public static final int creative_layout_material_sound_pop = 2131558782;

  public static final int creative_layout_material_sound_pop_pad = 2131558783;

  public static final int creative_layout_material_top = 2131558784;

  public static final int creative_layout_pop_selected_material = 2131558785;

  public static final int creative_layout_pop_selected_material_pad = 2131558786;

  public static final int creative_layout_screenselect = 2131558787;

  /**
   * Values skip from 2131558787 to 2131558790, and the three sidebar variants that follow are then
   * consecutive again.
   */
  public static final int creative_layout_sidebar = 2131558790;

  public static final int creative_layout_sidebar_for_fragment = 2131558791;

  public static final int creative_layout_sidebar_for_fragment_pad = 2131558792;

  public static final int creative_layout_stage_dashboard = 2131558793;

  public static final int creative_layout_toast_dialog = 2131558794;

  public static final int creative_load_bcm_error = 2131558795;

  public static final int creative_mis_activity_defaultv2 = 2131558796;

  public static final int creative_mis_activity_defaultv2_pad = 2131558797;

  public static final int creative_mis_fragment_multi_imagev2 = 2131558798;

  public static final int creative_mis_list_item_camerav2 = 2131558799;

  public static final int creative_mis_list_item_folderv2 = 2131558800;

  public static final int creative_mis_list_item_image_v2 = 2131558801;

  /**
   * A gap of one comes before this field (2131558801 to 2131558803) and another after its pad pair
   * (2131558804 to 2131558806), breaking the run of consecutive values.
   */
  public static final int creative_pop_assist_mode_remind = 2131558803;

  public static final int creative_pop_assist_mode_remind_pad = 2131558804;

  public static final int creative_pop_assistor_sync_completed = 2131558806;

  public static final int creative_pop_bcm_progress = 2131558807;

  public static final int creative_pop_bcm_progress_pad = 2131558808;

  public static final int creative_pop_block_actor = 2131558809;

  public static final int creative_pop_can_not_delete_extension = 2131558810;

  public static final int creative_pop_choose_image_folder = 2131558811;

  public static final int creative_pop_current_actors = 2131558812;

  /**
   * Fields follow the order of their values, which puts the pad form ahead of the plain one for
   * this pair (2131558813, then 2131558814). This is unlike the recorder pair, where the plain
   * form comes first.
   */
  public static final int creative_pop_fullscreen_block_help_pad_v22 = 2131558813;

  public static final int creative_pop_fullscreen_block_help_v22 = 2131558814;

  public static final int creative_pop_fullscreen_change_style = 2131558815;

  public static final int creative_pop_fullscreen_change_style_pad = 2131558816;

  public static final int creative_pop_fullscreen_edit = 2131558817;

  public static final int creative_pop_fullscreen_edit_long = 2131558818;

  public static final int creative_pop_fullscreen_edit_pad = 2131558819;

  /**
   * Because each field is a constant expression, it can serve as a case label in a switch over
   * layout ids. Two labels with the same value would not compile, and all values here are
   * distinct.
   */
  public static final int creative_pop_fullscreen_edit_with_custom_keyboard = 2131558820;

  public static final int creative_pop_fullscreen_guide_rework = 2131558821;

  public static final int creative_pop_fullscreen_guide_video = 2131558822;

  public static final int creative_pop_fullscreen_help_center = 2131558823;

  public static final int creative_pop_fullscreen_select_sound = 2131558824;

  public static final int creative_pop_fullscreen_select_sound_pad = 2131558825;

  public static final int creative_pop_fullscreen_theme_detail = 2131558826;

  public static final int creative_pop_fullscreen_theme_detail_pad = 2131558827;

  public static final int creative_pop_fullscreen_theme_list = 2131558828;

  public static final int creative_pop_fullscreen_theme_list_pad = 2131558829;

  public static final int creative_pop_share_assist_code = 2131558830;

  public static final int creative_pop_share_assist_code_pad = 2131558831;

  public static final int creative_pop_vcs_assist = 2131558832;

  public static final int creative_pop_vcs_assist_pad = 2131558833;

  public static final int creative_pop_vcs_menu = 2131558834;

  public static final int creative_pop_vcs_menu_pad = 2131558835;

  public static final int creative_pw_theme_download = 2131558836;

  /**
   * The values skip around this field, from 2131558836 to 2131558838 and then on to 2131558841.
   */
  public static final int creative_rn_waiting = 2131558838;

  public static final int creative_skeleton_item_theme = 2131558841;

  public static final int creative_skeleton_item_theme_list = 2131558842;

  public static final int creative_skeleton_item_theme_list_pad = 2131558843;

  public static final int creative_skeleton_theme_title = 2131558844;

  public static final int creative_skeleton_theme_title_pad = 2131558845;

  public static final int creative_toast = 2131558846;

  public static final int creative_view_cm_keyboard = 2131558847;

  public static final int creative_view_cm_keyboard_disc = 2131558848;

  /**
   * A gap comes before this field (2131558848 to 2131558850), and another follows the create_role
   * field (2131558852 to 2131558854).
   */
  public static final int creative_view_cm_switch = 2131558850;

  public static final int creative_view_create_debug = 2131558851;

  public static final int creative_view_create_role = 2131558852;

  public static final int creative_view_extension_category = 2131558854;

  public static final int creative_view_fullscreen_bottom = 2131558855;

  public static final int creative_view_fullscreen_left = 2131558856;

  public static final int creative_view_play_music = 2131558857;

  public static final int creative_view_recorder_controller = 2131558858;

  /**
   * This is the largest value in the class, 2131558859, and the smallest is 2131558735 on the
   * first field. Every id falls in that span, but not every number in it is used.
   */
  public static final int creative_view_recorder_controller_pad = 2131558859;
}

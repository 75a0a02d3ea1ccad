package com.melberix.lunar;

/**
 * Holds the integer ids of drawable resources, one constant per name. Each value must equal the id
 * that the packaged resource table gives that name. If a value is edited here alone, lookups such
 * as Resources.getDrawable return a different image or throw Resources.NotFoundException. These
 * are static final int fields set to constant expressions, so Java copies the numbers into every
 * class that uses them. Any change to a value needs all users rebuilt, or they keep the old
 * number. The fields are plain ints, so passing one where a string, color or layout id is expected
 * still compiles. It then fails or resolves to the wrong thing only at run time.
 */
public final class R$drawable {
    /**
     * Ids follow the Android resource id layout. The top byte 0x7f is the application package. The
     * next byte 0x08 is the resource type, shared by every field in this class. The low 16 bits
     * are the entry index. Entries rise by exactly one per field, in name order. Adding or
     * removing a drawable whose name sorts earlier therefore shifts every later id. Do not store
     * these numbers in saved data, preferences or anything that must survive a rebuild; store the
     * name and resolve it again.
     */
    public static final int shape_device_removable = 0x7f080d12;
    public static final int shape_device_removable_pad = 0x7f080d13;
    public static final int shape_device_unremovable = 0x7f080d14;
    public static final int shape_device_unremovable_pad = 0x7f080d15;
    public static final int shape_e1dafc_9 = 0x7f080d16;
    public static final int shape_edit_role_bg_bottom_normal = 0x7f080d17;
    public static final int shape_edit_role_bg_bottom_select = 0x7f080d18;
    public static final int shape_edit_role_bg_normal = 0x7f080d19;
    public static final int shape_edit_role_bg_select = 0x7f080d1a;
    public static final int shape_efecfc_16 = 0x7f080d1b;
    public static final int shape_f25f2c_8 = 0x7f080d1c;
    public static final int shape_f3632f_20 = 0x7f080d1d;
    public static final int shape_ffcb29_9 = 0x7f080d1e;
    public static final int shape_ffdbceff_12 = 0x7f080d1f;
    public static final int shape_ffe6e9eb_13 = 0x7f080d20;
    public static final int shape_fff2eeff_12 = 0x7f080d21;
    public static final int shape_ffffff_12 = 0x7f080d22;
    public static final int shape_ffffff_7 = 0x7f080d23;
    public static final int shape_ffffffff_radius_16 = 0x7f080d24;
    public static final int shape_general_btn_left = 0x7f080d25;
    public static final int shape_general_pop_mask = 0x7f080d26;
    public static final int shape_grade_selector_half = 0x7f080d27;
    public static final int shape_gray_round = 0x7f080d28;
    public static final int shape_half_circle_normal = 0x7f080d29;
    public static final int shape_half_circle_pressed = 0x7f080d2a;
    public static final int shape_heart_normal = 0x7f080d2b;
    public static final int shape_heart_pressed = 0x7f080d2c;
    public static final int shape_icon_stroke = 0x7f080d2d;
    public static final int shape_ink_btn = 0x7f080d2e;
    public static final int shape_line_normal = 0x7f080d2f;
    public static final int shape_line_pressed = 0x7f080d30;
    public static final int shape_metrial_bg_bottom = 0x7f080d31;
    public static final int shape_moon_normal = 0x7f080d32;
    public static final int shape_moon_pressed = 0x7f080d33;
    public static final int shape_pentagon_normal = 0x7f080d34;
    public static final int shape_pentagon_pressed = 0x7f080d35;
    public static final int shape_pikcolor_bg = 0x7f080d36;
    public static final int shape_progressbar_progress = 0x7f080d37;
    public static final int shape_progressbar_progress_pad = 0x7f080d38;
    public static final int shape_python_bottom_rect = 0x7f080d39;
    public static final int shape_python_top_rect = 0x7f080d3a;
    public static final int shape_rectabgle_4dd8d8d8_bg = 0x7f080d3b;
    public static final int shape_rectangle_normal = 0x7f080d3c;
    public static final int shape_rectangle_pressed = 0x7f080d3d;
    public static final int shape_round_rectangle_normal = 0x7f080d3e;
    public static final int shape_round_rectangle_pressed = 0x7f080d3f;
    public static final int shape_scoll_bar_bg = 0x7f080d40;
    public static final int shape_scrollbar = 0x7f080d41;
    public static final int shape_share_pop = 0x7f080d42;
    public static final int shape_share_pop_item_bg = 0x7f080d43;
    public static final int shape_skip_66000000_r200 = 0x7f080d44;
    public static final int shape_skip_66000000_r234_pad = 0x7f080d45;
    public static final int shape_skip_line = 0x7f080d46;
    public static final int shape_source_tab_bg = 0x7f080d47;
    public static final int shape_star_normal = 0x7f080d48;
    public static final int shape_star_pressed = 0x7f080d49;
    public static final int shape_toast_error = 0x7f080d4a;
    public static final int shape_toast_pad_error = 0x7f080d4b;
    public static final int shape_toast_pad_success = 0x7f080d4c;
    public static final int shape_toast_pad_warn = 0x7f080d4d;
    public static final int shape_toast_success = 0x7f080d4e;
    public static final int shape_toast_warn = 0x7f080d4f;
    public static final int shape_trapezoid_normal = 0x7f080d50;
    public static final int shape_trapezoid_pressed = 0x7f080d51;
    public static final int shape_triangle_normal = 0x7f080d52;
    public static final int shape_triangle_pressed = 0x7f080d53;
    public static final int shape_upload_progressbar_progress = 0x7f080d54;
    public static final int shape_upload_progressbar_progress_v5 = 0x7f080d55;
    public static final int share_certificate_bg = 0x7f080d56;
    public static final int share_cover_default = 0x7f080d57;
    public static final int share_general_pop_close = 0x7f080d58;
    public static final int share_ic_close = 0x7f080d59;
    public static final int share_icon = 0x7f080d5a;
    public static final int share_icon_key = 0x7f080d5b;
    public static final int share_icon_link = 0x7f080d5c;
    public static final int share_icon_memory_share = 0x7f080d5d;
    public static final int share_icon_qq_share = 0x7f080d5e;
    public static final int share_icon_wechat_share = 0x7f080d5f;
    public static final int share_kn_failed = 0x7f080d60;
    public static final int share_logo = 0x7f080d61;
    public static final int share_shape_share_pop = 0x7f080d62;
    public static final int share_shape_share_pop_item_bg = 0x7f080d63;
    public static final int shop_purple_bg_left = 0x7f080d64;
    public static final int shop_purple_bg_middle = 0x7f080d65;
    public static final int shop_purple_bg_right = 0x7f080d66;
    public static final int shop_red_bg_left = 0x7f080d67;
    public static final int shop_red_bg_middle = 0x7f080d68;
    public static final int shop_red_bg_right = 0x7f080d69;
    public static final int sketch_bg = 0x7f080d6a;
    public static final int sketch_checkbox_style = 0x7f080d6b;
    public static final int sketch_dialog = 0x7f080d6c;
    public static final int sketch_icon_progress_cut_help = 0x7f080d6d;
    public static final int sketch_progress_cut_help = 0x7f080d6e;
    public static final int sketch_tabs_back_paint = 0x7f080d6f;
    public static final int sketch_tabs_center = 0x7f080d70;
    public static final int sketch_tabs_cut_out = 0x7f080d71;
    public static final int sketch_tabs_figure = 0x7f080d72;
    public static final int sketch_tabs_flip = 0x7f080d73;
    public static final int sketch_tabs_paintbrush = 0x7f080d74;
    public static final int sketch_tabs_text = 0x7f080d75;
    public static final int sketch_tabs_text_color = 0x7f080d76;
    public static final int sketch_toast = 0x7f080d77;
    public static final int small_triangle_yellow = 0x7f080d78;
    public static final int source_guide = 0x7f080d79;
    public static final int source_space_tab_menu = 0x7f080d7a;
    public static final int source_tab_triangle = 0x7f080d7b;
    public static final int sp_04000000_17 = 0x7f080d7c;
    public static final int sp_48207d_20 = 0x7f080d7d;
    public static final int sp_7245fe_20 = 0x7f080d7e;
    public static final int sp_7f000000_10 = 0x7f080d7f;
    public static final int sp_7f52ce_24 = 0x7f080d80;
    public static final int sp_cccccc_18 = 0x7f080d81;
    public static final int sp_dcd2fc_8 = 0x7f080d82;
    public static final int sp_f6f3fa_8 = 0x7f080d83;
    public static final int sp_ffa82f_24 = 0x7f080d84;
    public static final int sp_ffaf40_16 = 0x7f080d85;
    public static final int sp_ffbf00_20 = 0x7f080d86;
    public static final int sp_fff1ecff_17 = 0x7f080d87;
    public static final int sp_fff7dc_8 = 0x7f080d88;
    public static final int sp_ffffff_16 = 0x7f080d89;
    public static final int sp_ffffff_16_pad = 0x7f080d8a;
    public static final int sp_ffffff_18 = 0x7f080d8b;
    public static final int sp_ffffff_25 = 0x7f080d8c;
    public static final int sp_ffffff_8 = 0x7f080d8d;
    /**
     * Each splash image comes as a plain name and a _pad name. The paired ids differ by one only
     * because the names sort next to each other. Choose between them by constant, not by adding
     * one to the other id.
     */
    public static final int splash_actor = 0x7f080d8e;
    public static final int splash_actor_pad = 0x7f080d8f;
    public static final int splash_background2 = 0x7f080d90;
    public static final int splash_background2_pad = 0x7f080d91;
    public static final int splash_cover = 0x7f080d92;
    public static final int splash_cover_pad = 0x7f080d93;
    public static final int splash_ip_icon = 0x7f080d94;
    public static final int splash_slogan2 = 0x7f080d95;
    public static final int splash_slogan2_pad = 0x7f080d96;
    public static final int sr_camera_bg = 0x7f080d97;
    public static final int ss_back = 0x7f080d98;
    public static final int ss_back_new = 0x7f080d99;
    public static final int ss_close = 0x7f080d9a;
    public static final int ss_course_period_bg = 0x7f080d9b;
    public static final int ss_cp_item_about_to_open_selected = 0x7f080d9c;
    public static final int ss_cp_item_about_to_open_unselected = 0x7f080d9d;
    public static final int ss_cp_item_closed_selected = 0x7f080d9e;
    public static final int ss_cp_item_closed_unselected = 0x7f080d9f;
    public static final int ss_cp_item_opening_selected = 0x7f080da0;
    public static final int ss_cp_item_opening_unselected = 0x7f080da1;
    public static final int ss_cp_item_selected_bg = 0x7f080da2;
    public static final int ss_cp_item_unselected_unable_bg = 0x7f080da3;
    public static final int ss_cs_icon = 0x7f080da4;
    public static final int ss_head_bg = 0x7f080da5;
    public static final int ss_head_top_bg = 0x7f080da6;
    public static final int ss_open = 0x7f080da7;
    public static final int ss_popup_close = 0x7f080da8;
    public static final int ss_rl_arrive_bg = 0x7f080da9;
    public static final int ss_rl_default_avatar_blue = 0x7f080daa;
    public static final int ss_rl_default_avatar_red = 0x7f080dab;
    public static final int ss_rl_default_avatar_yellow = 0x7f080dac;
    public static final int ss_rl_first_bg = 0x7f080dad;
    public static final int ss_rl_homework_bg = 0x7f080dae;
    public static final int ss_rl_second_bg = 0x7f080daf;
    public static final int ss_rl_sub_item_arrive_icon = 0x7f080db0;
    public static final int ss_rl_sub_item_homework_icon = 0x7f080db1;
    public static final int ss_rl_sub_item_video_icon = 0x7f080db2;
    public static final int ss_rl_third_bg = 0x7f080db3;
    public static final int ss_rl_video_bg = 0x7f080db4;
    public static final int star = 0x7f080db5;
    public static final int star_selector = 0x7f080db6;
    public static final int start_record_icon = 0x7f080db7;
    public static final int start_small_record_icon = 0x7f080db8;
    public static final int status_flag = 0x7f080db9;
    public static final int step_split = 0x7f080dba;
    public static final int stop_record_icon = 0x7f080dbb;
    public static final int stop_small_record_icon = 0x7f080dbc;
    public static final int study_center_course_complete = 0x7f080dbd;
    public static final int study_center_course_teacher = 0x7f080dbe;
    public static final int study_center_course_time = 0x7f080dbf;
    public static final int study_center_round_ico = 0x7f080dc0;
    public static final int study_progress_bg = 0x7f080dc1;
    public static final int swipe_refresh_loading = 0x7f080dc2;
    public static final int switch_check_selector = 0x7f080dc3;
    public static final int switch_track_on = 0x7f080dc4;
    public static final int swlector_click_btn = 0x7f080dc5;
    public static final int system_keyboard = 0x7f080dc6;
    public static final int t_bg = 0x7f080dc7;
    public static final int t_play = 0x7f080dc8;
    public static final int tag_new = 0x7f080dc9;
    public static final int tangram_linearscrollview_indicator = 0x7f080dca;
    public static final int tangram_linearscrollview_indicator_bg = 0x7f080dcb;
    public static final int tcaptcha_white_bg = 0x7f080dcc;
    public static final int teacher_icon_ring = 0x7f080dcd;
    public static final int teacher_welcome_bg = 0x7f080dce;
    public static final int test = 0x7f080dcf;
    public static final int test_custom_background = 0x7f080dd0;
    public static final int test_level_drawable = 0x7f080dd1;
    public static final int text_sex = 0x7f080dd2;
    public static final int thumb = 0x7f080dd3;
    public static final int thumb_pad = 0x7f080dd4;
    public static final int tips_switch_list_module = 0x7f080dd5;
    public static final int toast = 0x7f080dd6;
    public static final int toast_bg_green = 0x7f080dd7;
    public static final int toast_bg_green_pad = 0x7f080dd8;
    public static final int toast_bg_red = 0x7f080dd9;
    public static final int toast_bg_red_pad = 0x7f080dda;
    public static final int toast_bg_yellow = 0x7f080ddb;
    public static final int toast_bg_yellow_pad = 0x7f080ddc;
    public static final int toast_ic_common_pad_v2_bg = 0x7f080ddd;
    public static final int toast_ic_common_v2_bg = 0x7f080dde;
    public static final int toast_ic_failed_v2 = 0x7f080ddf;
    public static final int toast_ic_green = 0x7f080de0;
    public static final int toast_ic_normal_v2 = 0x7f080de1;
    public static final int toast_ic_red = 0x7f080de2;
    public static final int toast_ic_warn_v2 = 0x7f080de3;
    public static final int toast_ic_yellow = 0x7f080de4;
    public static final int toast_loading = 0x7f080de5;
    public static final int toast_shape_corner = 0x7f080de6;
    public static final int tool_window_dialog_188x58_bg = 0x7f080de7;
    public static final int toolsdk_ai_cutout = 0x7f080de8;
    public static final int toolsdk_album_button_conor = 0x7f080de9;
    public static final int toolsdk_arrow_down = 0x7f080dea;
    public static final int toolsdk_back = 0x7f080deb;
    public static final int toolsdk_back_black = 0x7f080dec;
    public static final int toolsdk_bg_000030_corner_8 = 0x7f080ded;
    public static final int toolsdk_bg_add_new_element = 0x7f080dee;
    public static final int toolsdk_bg_ai_image_clear_canvas = 0x7f080def;
    public static final int toolsdk_bg_ai_image_retry_btn = 0x7f080df0;
    public static final int toolsdk_bg_cicle_fff8502a = 0x7f080df1;
    public static final int toolsdk_bg_edit_list = 0x7f080df2;
    public static final int toolsdk_bg_edit_list_2 = 0x7f080df3;
    public static final int toolsdk_bg_edit_list_alpha_90 = 0x7f080df4;
    public static final int toolsdk_bg_load_error = 0x7f080df5;
    public static final int toolsdk_bg_load_error_2 = 0x7f080df6;
    public static final int toolsdk_bg_pen_range = 0x7f080df7;
    public static final int toolsdk_bg_pop_ai_generate_progress = 0x7f080df8;
    public static final int toolsdk_bg_select_ai_image_mode = 0x7f080df9;
    public static final int toolsdk_bg_select_ai_image_small = 0x7f080dfa;
    public static final int toolsdk_bg_select_mode_pad = 0x7f080dfb;
    public static final int toolsdk_bg_select_mode_phone = 0x7f080dfc;
    public static final int toolsdk_bg_test_universe_ship = 0x7f080dfd;
    public static final int toolsdk_bg_test_universe_ship_round = 0x7f080dfe;
    public static final int toolsdk_bg_white_bottom_r16 = 0x7f080dff;
    /**
     * The entry index carries over from 0x0dff to 0x0e00 here. This is an ordinary increment
     * within the same type, not the start of a new range, and the ordering by name continues
     * unbroken.
     */
    public static final int toolsdk_bg_white_r16 = 0x7f080e00;
    public static final int toolsdk_bg_white_round_rect = 0x7f080e01;
    public static final int toolsdk_bg_work_publish = 0x7f080e02;
    public static final int toolsdk_button_bg = 0x7f080e03;
    public static final int toolsdk_camera_cut_done = 0x7f080e04;
    public static final int toolsdk_camera_kn_rotation = 0x7f080e05;
    public static final int toolsdk_camera_kn_switch = 0x7f080e06;
    public static final int toolsdk_camera_revocation = 0x7f080e07;
    public static final int toolsdk_check_cancel = 0x7f080e08;
    public static final int toolsdk_checkbox_disable_blue = 0x7f080e09;
    public static final int toolsdk_checkbox_off_blue = 0x7f080e0a;
    public static final int toolsdk_checkbox_on_blue = 0x7f080e0b;
    public static final int toolsdk_code_lab_video_tips = 0x7f080e0c;
    public static final int toolsdk_corner_up_left_disable = 0x7f080e0d;
    public static final int toolsdk_corner_up_left_enable = 0x7f080e0e;
    public static final int toolsdk_corner_up_right_disable = 0x7f080e0f;
    public static final int toolsdk_cursor_drawable = 0x7f080e10;
    public static final int toolsdk_gradient_black_0_80 = 0x7f080e11;
    public static final int toolsdk_ic_album = 0x7f080e12;
    public static final int toolsdk_ic_back = 0x7f080e13;
    public static final int toolsdk_ic_block_roll = 0x7f080e14;
    public static final int toolsdk_ic_change = 0x7f080e15;
    public static final int toolsdk_ic_checked = 0x7f080e16;
    public static final int toolsdk_ic_corner_up_right_enable = 0x7f080e17;
    public static final int toolsdk_ic_correct = 0x7f080e18;
    public static final int toolsdk_ic_default_image = 0x7f080e19;
    public static final int toolsdk_ic_eraser_normal = 0x7f080e1a;
    public static final int toolsdk_ic_eraser_selected = 0x7f080e1b;
    public static final int toolsdk_ic_exit_black = 0x7f080e1c;
    public static final int toolsdk_ic_folder_selected = 0x7f080e1d;
    public static final int toolsdk_ic_lock_white_bg_grey = 0x7f080e1e;
    public static final int toolsdk_ic_media_play_white = 0x7f080e1f;
    public static final int toolsdk_ic_media_stop_white = 0x7f080e20;
    public static final int toolsdk_ic_pencil_normal = 0x7f080e21;
    public static final int toolsdk_ic_pencil_selected = 0x7f080e22;
    public static final int toolsdk_ic_take_photo = 0x7f080e23;
    public static final int toolsdk_ic_transform_horizontal = 0x7f080e24;
    public static final int toolsdk_ic_transform_rotate = 0x7f080e25;
    public static final int toolsdk_ic_transform_vertical = 0x7f080e26;
    public static final int toolsdk_ic_uncheck = 0x7f080e27;
    public static final int toolsdk_ic_unlock_white_bg_grey = 0x7f080e28;
    public static final int toolsdk_icn_add_btn = 0x7f080e29;
    public static final int toolsdk_icn_blocktype_variable_act = 0x7f080e2a;
    public static final int toolsdk_icn_close_btn = 0x7f080e2b;
    public static final int toolsdk_icn_keyboard_act = 0x7f080e2c;
    public static final int toolsdk_icn_keyboard_nor = 0x7f080e2d;
    public static final int toolsdk_icn_variable_character = 0x7f080e2e;
    public static final int toolsdk_icn_variable_character_act = 0x7f080e2f;
    public static final int toolsdk_icn_variable_character_nor = 0x7f080e30;
    public static final int toolsdk_icon_ai_check = 0x7f080e31;
    public static final int toolsdk_icon_ai_confirm_btn = 0x7f080e32;
    public static final int toolsdk_icon_ai_creation_btn = 0x7f080e33;
    public static final int toolsdk_icon_ai_empty_image = 0x7f080e34;
    public static final int toolsdk_icon_ai_oval_btn = 0x7f080e35;
    public static final int toolsdk_icon_ai_rect_btn = 0x7f080e36;
    public static final int toolsdk_icon_ai_refresh = 0x7f080e37;
    public static final int toolsdk_icon_ai_star = 0x7f080e38;
    public static final int toolsdk_icon_ai_trash = 0x7f080e39;
    public static final int toolsdk_icon_backpack_white = 0x7f080e3a;
    public static final int toolsdk_icon_cat_blue = 0x7f080e3b;
    public static final int toolsdk_icon_cat_red = 0x7f080e3c;
    public static final int toolsdk_icon_cat_yellow = 0x7f080e3d;
    public static final int toolsdk_icon_close_1 = 0x7f080e3e;
    public static final int toolsdk_icon_close_2 = 0x7f080e3f;
    public static final int toolsdk_icon_close_3 = 0x7f080e40;
    public static final int toolsdk_icon_close_4 = 0x7f080e41;
    public static final int toolsdk_icon_close_web = 0x7f080e42;
    public static final int toolsdk_icon_correct_white = 0x7f080e43;
    public static final int toolsdk_icon_create_nav_quite = 0x7f080e44;
    public static final int toolsdk_icon_edit_pencil = 0x7f080e45;
    public static final int toolsdk_icon_equalizer = 0x7f080e46;
    public static final int toolsdk_icon_eraser = 0x7f080e47;
    public static final int toolsdk_icon_fade_in_close = 0x7f080e48;
    public static final int toolsdk_icon_fade_in_open = 0x7f080e49;
    public static final int toolsdk_icon_fade_out_close = 0x7f080e4a;
    public static final int toolsdk_icon_fade_out_open = 0x7f080e4b;
    public static final int toolsdk_icon_global_variable = 0x7f080e4c;
    public static final int toolsdk_icon_history_white = 0x7f080e4d;
    public static final int toolsdk_icon_icn_add = 0x7f080e4e;
    public static final int toolsdk_icon_info_attention = 0x7f080e4f;
    public static final int toolsdk_icon_lefter = 0x7f080e50;
    /**
     * The loading frames 00000 to 00038 take 39 consecutive ids, so frame n is this id plus n. For
     * example, frame 00010 is 0x7f080e51 + 10 = 0x7f080e5b. That sum holds only while no other
     * drawable name sorts between these frames. Looking each frame up by its own constant, or by
     * name, does not depend on it.
     */
    public static final int toolsdk_icon_loading_00000 = 0x7f080e51;
    public static final int toolsdk_icon_loading_00001 = 0x7f080e52;
    public static final int toolsdk_icon_loading_00002 = 0x7f080e53;
    public static final int toolsdk_icon_loading_00003 = 0x7f080e54;
    public static final int toolsdk_icon_loading_00004 = 0x7f080e55;
    public static final int toolsdk_icon_loading_00005 = 0x7f080e56;
    public static final int toolsdk_icon_loading_00006 = 0x7f080e57;
    public static final int toolsdk_icon_loading_00007 = 0x7f080e58;
    public static final int toolsdk_icon_loading_00008 = 0x7f080e59;
    public static final int toolsdk_icon_loading_00009 = 0x7f080e5a;
    public static final int toolsdk_icon_loading_00010 = 0x7f080e5b;
    public static final int toolsdk_icon_loading_00011 = 0x7f080e5c;
    public static final int toolsdk_icon_loading_00012 = 0x7f080e5d;
    public static final int toolsdk_icon_loading_00013 = 0x7f080e5e;
    public static final int toolsdk_icon_loading_00014 = 0x7f080e5f;
    public static final int toolsdk_icon_loading_00015 = 0x7f080e60;
    public static final int toolsdk_icon_loading_00016 = 0x7f080e61;
    public static final int toolsdk_icon_loading_00017 = 0x7f080e62;
    public static final int toolsdk_icon_loading_00018 = 0x7f080e63;
    public static final int toolsdk_icon_loading_00019 = 0x7f080e64;
    public static final int toolsdk_icon_loading_00020 = 0x7f080e65;
    public static final int toolsdk_icon_loading_00021 = 0x7f080e66;
    public static final int toolsdk_icon_loading_00022 = 0x7f080e67;
    public static final int toolsdk_icon_loading_00023 = 0x7f080e68;
    public static final int toolsdk_icon_loading_00024 = 0x7f080e69;
    public static final int toolsdk_icon_loading_00025 = 0x7f080e6a;
    public static final int toolsdk_icon_loading_00026 = 0x7f080e6b;
    public static final int toolsdk_icon_loading_00027 = 0x7f080e6c;
    public static final int toolsdk_icon_loading_00028 = 0x7f080e6d;
    public static final int toolsdk_icon_loading_00029 = 0x7f080e6e;
    public static final int toolsdk_icon_loading_00030 = 0x7f080e6f;
    public static final int toolsdk_icon_loading_00031 = 0x7f080e70;
    public static final int toolsdk_icon_loading_00032 = 0x7f080e71;
    public static final int toolsdk_icon_loading_00033 = 0x7f080e72;
    public static final int toolsdk_icon_loading_00034 = 0x7f080e73;
    public static final int toolsdk_icon_loading_00035 = 0x7f080e74;
    public static final int toolsdk_icon_loading_00036 = 0x7f080e75;
    public static final int toolsdk_icon_loading_00037 = 0x7f080e76;
    /**
     * This is the last loading frame. A loop over frames 0 to 38 from the first frame's id ends at
     * 0x7f080e51 + 38 = 0x7f080e77. Going one step further reaches whatever name sorts next, not
     * another frame.
     */
    public static final int toolsdk_icon_loading_00038 = 0x7f080e77;
}

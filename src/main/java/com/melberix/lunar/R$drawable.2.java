package com.melberix.lunar;

/**
 * Each constant is an Android resource ID of the form 0xPPTTEEEE. 0x7f is the application package,
 * 0x08 is the type byte shared by every drawable here, and the low 16 bits are the entry index.
 * The values come from the resource build and must match the resource table packaged with it. A
 * hand-edited value resolves to some other drawable or to none. These are static final int fields
 * with constant initializers, so javac copies the numbers into every class that reads them. A
 * changed ID only reaches those callers after they are recompiled. Because the numbering follows
 * the current set of names, adding or removing a drawable can shift every later entry. A numeric
 * ID stored outside the running build may then point at a different drawable.
 */
public final class R$drawable {
	/**
	 * Entry 0x05c3 (1475) follows straight on from creative_yellow_01_000032 = 0x7f0805c2 at the
	 * bottom of the class. Names starting with "cr" sort before names starting with "cs", and that
	 * sort order, not the position in this file, decides the numbering.
	 */
	public static final int cs_bg_solid7245ff_radius4 = 0x7f0805c3;
	public static final int cs_bg_solidff5b57_radius8 = 0x7f0805c4;
	public static final int cs_bg_solidffbf00_radius4 = 0x7f0805c5;
	public static final int cs_cloud_left = 0x7f0805c6;
	public static final int cs_ic_album_disable_photo_work = 0x7f0805c7;
	public static final int cs_ic_album_photo_work = 0x7f0805c8;
	public static final int cs_ic_close_normal_photo_work_comment = 0x7f0805c9;
	public static final int cs_ic_close_pressed_photo_work_comment = 0x7f0805ca;
	public static final int cs_ic_close_selector_photo_work = 0x7f0805cb;
	public static final int cs_ic_transition_element = 0x7f0805cc;
	public static final int cs_ic_transition_left = 0x7f0805cd;
	public static final int cs_ic_transition_logo = 0x7f0805ce;
	public static final int cs_ic_transition_right = 0x7f0805cf;
	public static final int cs_icon_yzl = 0x7f0805d0;
	public static final int cs_math_nav = 0x7f0805d1;
	public static final int cs_photo_work_guide_bg = 0x7f0805d2;
	public static final int cs_photo_work_non_new_user_guide_bg = 0x7f0805d3;
	public static final int cs_quit = 0x7f0805d4;
	public static final int cs_quit_course = 0x7f0805d5;
	public static final int cs_quit_new = 0x7f0805d6;
	public static final int cs_replay_record_video = 0x7f0805d7;
	public static final int cs_video_time_thumb = 0x7f0805d8;
	public static final int curriculum_course_no_complete = 0x7f0805d9;
	public static final int curriculum_round_ico = 0x7f0805da;
	public static final int curriculum_round_ico2 = 0x7f0805db;
	public static final int custom_progressbar = 0x7f0805dc;
	public static final int custom_progressbar1 = 0x7f0805dd;
	public static final int custom_progressbar_blue = 0x7f0805de;
	public static final int cv_bg_gradient_red_btn_h_48 = 0x7f0805df;
	public static final int cv_bg_gradient_red_btn_h_48_pad = 0x7f0805e0;
	public static final int cv_ic_permission_popup_close = 0x7f0805e1;
	public static final int cvcamerax_icon_permission_audio = 0x7f0805e2;
	public static final int cvcamerax_icon_permission_camera = 0x7f0805e3;
	public static final int default_head_view = 0x7f0805e4;
	public static final int default_photo = 0x7f0805e5;
	public static final int default_scroll_handle_bottom = 0x7f0805e6;
	public static final int default_scroll_handle_left = 0x7f0805e7;
	public static final int default_scroll_handle_right = 0x7f0805e8;
	public static final int default_scroll_handle_top = 0x7f0805e9;
	public static final int default_user_avatar = 0x7f0805ea;
	public static final int design_fab_background = 0x7f0805eb;
	public static final int design_ic_visibility = 0x7f0805ec;
	public static final int design_ic_visibility_off = 0x7f0805ed;
	public static final int design_password_eye = 0x7f0805ee;
	public static final int design_snackbar_background = 0x7f0805ef;
	public static final int dialog_button = 0x7f0805f0;
	public static final int dialog_work_style_ic_close = 0x7f0805f1;
	public static final int dropdown_icon = 0x7f0805f2;
	public static final int ease_send_message_et_bg = 0x7f0805f3;
	public static final int ec_cd_icon = 0x7f0805f4;
	public static final int edit = 0x7f0805f5;
	public static final int edit_shade_bottom = 0x7f0805f6;
	public static final int edit_shade_top = 0x7f0805f7;
	public static final int editor_back_icon = 0x7f0805f8;
	public static final int editor_common_loading_bg = 0x7f0805f9;
	public static final int editor_upgrade_loading = 0x7f0805fa;
	public static final int editor_user_info = 0x7f0805fb;
	public static final int emoji_backspace = 0x7f0805fc;
	public static final int emoji_ios_category_activities = 0x7f0805fd;
	public static final int emoji_ios_category_animalsandnature = 0x7f0805fe;
	public static final int emoji_ios_category_flags = 0x7f0805ff;
	public static final int emoji_ios_category_foodanddrink = 0x7f080600;
	public static final int emoji_ios_category_objects = 0x7f080601;
	public static final int emoji_ios_category_smileysandpeople = 0x7f080602;
	public static final int emoji_ios_category_symbols = 0x7f080603;
	public static final int emoji_ios_category_travelandplaces = 0x7f080604;
	/**
	 * Names are sorted as strings, not as numbers, so emoji_ios_sheet_10 through
	 * emoji_ios_sheet_19 sit between sheet_1 and sheet_2 in ID order. Adding an index to
	 * emoji_ios_sheet_0 gives the matching sheet only for 0 and 1. For example, 0x7f080605 + 2 =
	 * 0x7f080607, which is emoji_ios_sheet_10, not emoji_ios_sheet_2. Code that needs sheet n has
	 * to go through the named field or a table built from the fields, never through arithmetic on
	 * sheet_0.
	 */
	public static final int emoji_ios_sheet_0 = 0x7f080605;
	public static final int emoji_ios_sheet_1 = 0x7f080606;
	public static final int emoji_ios_sheet_10 = 0x7f080607;
	public static final int emoji_ios_sheet_11 = 0x7f080608;
	public static final int emoji_ios_sheet_12 = 0x7f080609;
	public static final int emoji_ios_sheet_13 = 0x7f08060a;
	public static final int emoji_ios_sheet_14 = 0x7f08060b;
	public static final int emoji_ios_sheet_15 = 0x7f08060c;
	public static final int emoji_ios_sheet_16 = 0x7f08060d;
	public static final int emoji_ios_sheet_17 = 0x7f08060e;
	public static final int emoji_ios_sheet_18 = 0x7f08060f;
	public static final int emoji_ios_sheet_19 = 0x7f080610;
	/**
	 * emoji_ios_sheet_2 lies 12 entries past emoji_ios_sheet_0 (0x0611 - 0x0605 = 12), because
	 * sheet_1 and sheet_10 to sheet_19 sort ahead of it. The same pattern repeats for sheet_3 and
	 * onward. Each single-digit sheet comes right after the two-digit sheets that share its first
	 * digit.
	 */
	public static final int emoji_ios_sheet_2 = 0x7f080611;
	public static final int emoji_ios_sheet_20 = 0x7f080612;
	public static final int emoji_ios_sheet_21 = 0x7f080613;
	public static final int emoji_ios_sheet_22 = 0x7f080614;
	public static final int emoji_ios_sheet_23 = 0x7f080615;
	public static final int emoji_ios_sheet_24 = 0x7f080616;
	public static final int emoji_ios_sheet_25 = 0x7f080617;
	public static final int emoji_ios_sheet_26 = 0x7f080618;
	public static final int emoji_ios_sheet_27 = 0x7f080619;
	public static final int emoji_ios_sheet_28 = 0x7f08061a;
	public static final int emoji_ios_sheet_29 = 0x7f08061b;
	public static final int emoji_ios_sheet_3 = 0x7f08061c;
	public static final int emoji_ios_sheet_30 = 0x7f08061d;
	public static final int emoji_ios_sheet_31 = 0x7f08061e;
	public static final int emoji_ios_sheet_32 = 0x7f08061f;
	public static final int emoji_ios_sheet_33 = 0x7f080620;
	public static final int emoji_ios_sheet_34 = 0x7f080621;
	public static final int emoji_ios_sheet_35 = 0x7f080622;
	public static final int emoji_ios_sheet_36 = 0x7f080623;
	public static final int emoji_ios_sheet_37 = 0x7f080624;
	public static final int emoji_ios_sheet_38 = 0x7f080625;
	public static final int emoji_ios_sheet_39 = 0x7f080626;
	public static final int emoji_ios_sheet_4 = 0x7f080627;
	public static final int emoji_ios_sheet_40 = 0x7f080628;
	public static final int emoji_ios_sheet_41 = 0x7f080629;
	public static final int emoji_ios_sheet_42 = 0x7f08062a;
	public static final int emoji_ios_sheet_43 = 0x7f08062b;
	public static final int emoji_ios_sheet_44 = 0x7f08062c;
	public static final int emoji_ios_sheet_45 = 0x7f08062d;
	public static final int emoji_ios_sheet_46 = 0x7f08062e;
	public static final int emoji_ios_sheet_47 = 0x7f08062f;
	public static final int emoji_ios_sheet_48 = 0x7f080630;
	public static final int emoji_ios_sheet_49 = 0x7f080631;
	public static final int emoji_ios_sheet_5 = 0x7f080632;
	public static final int emoji_ios_sheet_50 = 0x7f080633;
	public static final int emoji_ios_sheet_6 = 0x7f080634;
	public static final int emoji_ios_sheet_7 = 0x7f080635;
	public static final int emoji_ios_sheet_8 = 0x7f080636;
	public static final int emoji_ios_sheet_9 = 0x7f080637;
	public static final int emoji_recent = 0x7f080638;
	public static final int empty_photo_lr = 0x7f080639;
	public static final int exo_controls_fastforward = 0x7f08063a;
	public static final int exo_controls_fullscreen_enter = 0x7f08063b;
	public static final int exo_controls_fullscreen_exit = 0x7f08063c;
	public static final int exo_controls_next = 0x7f08063d;
	public static final int exo_controls_pause = 0x7f08063e;
	public static final int exo_controls_play = 0x7f08063f;
	public static final int exo_controls_previous = 0x7f080640;
	public static final int exo_controls_repeat_all = 0x7f080641;
	public static final int exo_controls_repeat_off = 0x7f080642;
	public static final int exo_controls_repeat_one = 0x7f080643;
	public static final int exo_controls_rewind = 0x7f080644;
	public static final int exo_controls_shuffle_off = 0x7f080645;
	public static final int exo_controls_shuffle_on = 0x7f080646;
	public static final int exo_controls_vr = 0x7f080647;
	public static final int exo_edit_mode_logo = 0x7f080648;
	public static final int exo_ic_audiotrack = 0x7f080649;
	public static final int exo_ic_check = 0x7f08064a;
	public static final int exo_ic_chevron_left = 0x7f08064b;
	public static final int exo_ic_chevron_right = 0x7f08064c;
	public static final int exo_ic_default_album_image = 0x7f08064d;
	public static final int exo_ic_forward = 0x7f08064e;
	public static final int exo_ic_fullscreen_enter = 0x7f08064f;
	public static final int exo_ic_fullscreen_exit = 0x7f080650;
	public static final int exo_ic_pause_circle_filled = 0x7f080651;
	public static final int exo_ic_play_circle_filled = 0x7f080652;
	public static final int exo_ic_rewind = 0x7f080653;
	public static final int exo_ic_settings = 0x7f080654;
	public static final int exo_ic_skip_next = 0x7f080655;
	public static final int exo_ic_skip_previous = 0x7f080656;
	public static final int exo_ic_speed = 0x7f080657;
	public static final int exo_ic_subtitle_off = 0x7f080658;
	public static final int exo_ic_subtitle_on = 0x7f080659;
	public static final int exo_icon_circular_play = 0x7f08065a;
	public static final int exo_icon_fastforward = 0x7f08065b;
	public static final int exo_icon_fullscreen_enter = 0x7f08065c;
	public static final int exo_icon_fullscreen_exit = 0x7f08065d;
	public static final int exo_icon_next = 0x7f08065e;
	public static final int exo_icon_pause = 0x7f08065f;
	public static final int exo_icon_play = 0x7f080660;
	public static final int exo_icon_previous = 0x7f080661;
	public static final int exo_icon_repeat_all = 0x7f080662;
	public static final int exo_icon_repeat_off = 0x7f080663;
	public static final int exo_icon_repeat_one = 0x7f080664;
	public static final int exo_icon_rewind = 0x7f080665;
	public static final int exo_icon_shuffle_off = 0x7f080666;
	public static final int exo_icon_shuffle_on = 0x7f080667;
	public static final int exo_icon_stop = 0x7f080668;
	public static final int exo_icon_vr = 0x7f080669;
	public static final int exo_notification_fastforward = 0x7f08066a;
	public static final int exo_notification_next = 0x7f08066b;
	public static final int exo_notification_pause = 0x7f08066c;
	public static final int exo_notification_play = 0x7f08066d;
	public static final int exo_notification_previous = 0x7f08066e;
	public static final int exo_notification_rewind = 0x7f08066f;
	public static final int exo_notification_small_icon = 0x7f080670;
	public static final int exo_notification_stop = 0x7f080671;
	public static final int exo_rounded_rectangle = 0x7f080672;
	public static final int exo_styled_controls_audiotrack = 0x7f080673;
	public static final int exo_styled_controls_check = 0x7f080674;
	public static final int exo_styled_controls_fastforward = 0x7f080675;
	public static final int exo_styled_controls_fullscreen_enter = 0x7f080676;
	public static final int exo_styled_controls_fullscreen_exit = 0x7f080677;
	public static final int exo_styled_controls_next = 0x7f080678;
	public static final int exo_styled_controls_overflow_hide = 0x7f080679;
	public static final int exo_styled_controls_overflow_show = 0x7f08067a;
	public static final int exo_styled_controls_pause = 0x7f08067b;
	public static final int exo_styled_controls_play = 0x7f08067c;
	public static final int exo_styled_controls_previous = 0x7f08067d;
	public static final int exo_styled_controls_repeat_all = 0x7f08067e;
	public static final int exo_styled_controls_repeat_off = 0x7f08067f;
	public static final int exo_styled_controls_repeat_one = 0x7f080680;
	public static final int exo_styled_controls_rewind = 0x7f080681;
	public static final int exo_styled_controls_settings = 0x7f080682;
	public static final int exo_styled_controls_shuffle_off = 0x7f080683;
	public static final int exo_styled_controls_shuffle_on = 0x7f080684;
	public static final int exo_styled_controls_speed = 0x7f080685;
	public static final int exo_styled_controls_subtitle_off = 0x7f080686;
	public static final int exo_styled_controls_subtitle_on = 0x7f080687;
	public static final int exo_styled_controls_vr = 0x7f080688;
	public static final int ext_app_countdown_action_bg = 0x7f080689;
	public static final int ext_app_countdown_duration_bg = 0x7f08068a;
	public static final int ext_app_countdown_duration_edittext_cursor_bg = 0x7f08068b;
	public static final int ext_app_iclicker_plus = 0x7f08068c;
	public static final int ext_app_iclicker_surplus = 0x7f08068d;
	public static final int ext_app_icon_checked = 0x7f08068e;
	public static final int ext_app_icon_countdown_close = 0x7f08068f;
	public static final int ext_app_icon_uncheck = 0x7f080690;
	public static final int extend_banner_image_default = 0x7f080691;
	public static final int fcr_announcement_bg = 0x7f080692;
	public static final int fcr_announcement_icon_delete = 0x7f080693;
	public static final int fcr_announcement_icon_modify = 0x7f080694;
	public static final int fcr_announcement_white_round_bg = 0x7f080695;
	public static final int fcr_announcement_white_round_corner_bg = 0x7f080696;
	public static final int fcr_bg_circle = 0x7f080697;
	public static final int fcr_black_popup_bg = 0x7f080698;
	public static final int fcr_blue_round_bg = 0x7f080699;
	public static final int fcr_board_bg = 0x7f08069a;
	public static final int fcr_brand_react_bg = 0x7f08069b;
	public static final int fcr_chat_icon_red = 0x7f08069c;
	public static final int fcr_chatview_input_bg = 0x7f08069d;
	public static final int fcr_clod_disk_search_layout_bg = 0x7f08069e;
	public static final int fcr_cloud_disk_alf_ic = 0x7f08069f;
	public static final int fcr_cloud_disk_audio_ic = 0x7f0806a0;
	public static final int fcr_cloud_disk_list_item_divider = 0x7f0806a1;
	public static final int fcr_cloud_disk_pdf_ic = 0x7f0806a2;
	public static final int fcr_cloud_disk_pic_ic = 0x7f0806a3;
	public static final int fcr_cloud_disk_ppt_ic = 0x7f0806a4;
	public static final int fcr_cloud_disk_search_clear = 0x7f0806a5;
	public static final int fcr_cloud_disk_search_text_cursor = 0x7f0806a6;
	public static final int fcr_cloud_disk_txt_ic = 0x7f0806a7;
	public static final int fcr_cloud_disk_unknown_ic = 0x7f0806a8;
	public static final int fcr_cloud_disk_video_ic = 0x7f0806a9;
	public static final int fcr_cloud_disk_word_ic = 0x7f0806aa;
	public static final int fcr_cloud_disk_xls_ic = 0x7f0806ab;
	public static final int fcr_cloud_refresh = 0x7f0806ac;
	public static final int fcr_cloud_search = 0x7f0806ad;
	public static final int fcr_dialog_circle_close = 0x7f0806ae;
	public static final int fcr_ease_send_message_et_bg = 0x7f0806af;
	public static final int fcr_gou_alart = 0x7f0806b0;
	public static final int fcr_gou_alart_line = 0x7f0806b1;
	public static final int fcr_gou_close = 0x7f0806b2;
	public static final int fcr_hands_wave = 0x7f0806b3;
	public static final int fcr_header_room_back = 0x7f0806b4;
	public static final int fcr_input_send_btn_enable = 0x7f0806b5;
	public static final int fcr_input_send_btn_unenable = 0x7f0806b6;
	public static final int fcr_join_copy_id = 0x7f0806b7;
	public static final int fcr_lecturer_role_bg = 0x7f0806b8;
	public static final int fcr_logout_btn_bg = 0x7f0806b9;
	public static final int fcr_message_float_bg = 0x7f0806ba;
	public static final int fcr_mobile_check0 = 0x7f0806bb;
	public static final int fcr_mobile_check1 = 0x7f0806bc;
	public static final int fcr_mobile_check2 = 0x7f0806bd;
	public static final int fcr_normal_role_bg = 0x7f0806be;
	public static final int fcr_notify_mute_msg_item_bg = 0x7f0806bf;
	public static final int fcr_option_asking_icon_bg = 0x7f0806c0;
	public static final int fcr_option_icon_bg = 0x7f0806c1;
	public static final int fcr_option_icon_bg_active = 0x7f0806c2;
	public static final int fcr_option_icon_bg_normal = 0x7f0806c3;
	public static final int fcr_option_icon_bg_rect = 0x7f0806c4;
	public static final int fcr_option_icon_setting_icon = 0x7f0806c5;
	public static final int fcr_option_icon_whiteboard_bg = 0x7f0806c6;
	public static final int fcr_option_icon_whiteboard_bg_active = 0x7f0806c7;
	public static final int fcr_option_icon_whiteboard_bg_normal = 0x7f0806c8;
	public static final int fcr_popup_bg = 0x7f0806c9;
	public static final int fcr_popup_bg2 = 0x7f0806ca;
	public static final int fcr_receivenetwork = 0x7f0806cb;
	public static final int fcr_record_icon_red = 0x7f0806cc;
	public static final int fcr_recv_msg_bg = 0x7f0806cd;
	public static final int fcr_room_copy_icon = 0x7f0806ce;
	public static final int fcr_room_link_icon = 0x7f0806cf;
	public static final int fcr_roster_top_bg = 0x7f0806d0;
	public static final int fcr_send_msg_bg = 0x7f0806d1;
	public static final int fcr_sendnetwork = 0x7f0806d2;
	public static final int fcr_share_half_react_bg = 0x7f0806d3;
	public static final int fcr_share_room_close = 0x7f0806d4;
	public static final int fcr_share_room_link_bg = 0x7f0806d5;
	public static final int fcr_status_bar_bg = 0x7f0806d6;
	public static final int fcr_tanhao_alart = 0x7f0806d7;
	public static final int fcr_video_bg = 0x7f0806d8;
	public static final int fcr_video_container_bg = 0x7f0806d9;
	public static final int fcr_video_item_bg = 0x7f0806da;
	public static final int fcr_video_list_bg = 0x7f0806db;
	public static final int fcr_video_place_holder = 0x7f0806dc;
	public static final int fcr_web_view_close = 0x7f0806dd;
	public static final int fcr_web_view_enlarge = 0x7f0806de;
	public static final int fcr_web_view_refresh = 0x7f0806df;
	public static final int fcr_webview_widget_bg_top = 0x7f0806e0;
	public static final int fcr_white_round_bg = 0x7f0806e1;
	public static final int figure_moon = 0x7f0806e2;
	public static final int fly_anim = 0x7f0806e3;
	public static final int frame_wechat_code = 0x7f0806e4;
	public static final int frame_wechat_code_pad = 0x7f0806e5;
	public static final int full_emoji_back = 0x7f0806e6;
	public static final int general_pop_close = 0x7f0806e7;
	public static final int gif_expression_666 = 0x7f0806e8;
	public static final int gif_expression_call = 0x7f0806e9;
	public static final int gif_expression_cheer = 0x7f0806ea;
	public static final int gif_expression_doubt = 0x7f0806eb;
	public static final int gif_expression_excellent = 0x7f0806ec;
	public static final int gif_expression_faint = 0x7f0806ed;
	public static final int gif_expression_funny = 0x7f0806ee;
	public static final int gif_expression_great = 0x7f0806ef;
	public static final int gif_expression_guitar = 0x7f0806f0;
	public static final int gif_expression_help = 0x7f0806f1;
	public static final int gif_expression_phone = 0x7f0806f2;
	public static final int gif_expression_relyon = 0x7f0806f3;
	public static final int gif_expression_rocket = 0x7f0806f4;
	public static final int gif_expression_roll = 0x7f0806f5;
	public static final int gif_expression_thanks = 0x7f0806f6;
	public static final int gif_load_more = 0x7f0806f7;
	public static final int gif_loading = 0x7f0806f8;
	public static final int gif_loading_first = 0x7f0806f9;
	public static final int gif_loadmore = 0x7f0806fa;
	/**
	 * All suffixes in this run have two digits, so string order and numeric order agree. The IDs
	 * 0x7f0806fb to 0x7f080704 are consecutive in suffix order, so gif_mine_create_n =
	 * gif_mine_create_29 + (n - 29). For example, gif_mine_create_33 = 0x7f0806fb + 4 =
	 * 0x7f0806ff. This only holds while every suffix in the group keeps the same digit count. A
	 * suffix such as 100 or 9 would sort into a different place.
	 */
	public static final int gif_mine_create_29 = 0x7f0806fb;
	public static final int gif_mine_create_30 = 0x7f0806fc;
	public static final int gif_mine_create_31 = 0x7f0806fd;
	public static final int gif_mine_create_32 = 0x7f0806fe;
	public static final int gif_mine_create_33 = 0x7f0806ff;
	public static final int gif_mine_create_34 = 0x7f080700;
	public static final int gif_mine_create_35 = 0x7f080701;
	public static final int gif_mine_create_36 = 0x7f080702;
	public static final int gif_mine_create_37 = 0x7f080703;
	public static final int gif_mine_create_38 = 0x7f080704;
	/**
	 * The like run starts at 0x7f080705, directly after gif_mine_create_38 = 0x7f080704.
	 * Neighbouring name groups leave no gap between them, so a range check written against one
	 * group's last ID would also accept the next group's first one. Within this run,
	 * gif_mine_like_n = 0x7f080705 + (n - 29) for n from 29 to 35.
	 */
	public static final int gif_mine_like_29 = 0x7f080705;
	public static final int gif_mine_like_30 = 0x7f080706;
	public static final int gif_mine_like_31 = 0x7f080707;
	public static final int gif_mine_like_32 = 0x7f080708;
	public static final int gif_mine_like_33 = 0x7f080709;
	public static final int gif_mine_like_34 = 0x7f08070a;
	public static final int gif_mine_like_35 = 0x7f08070b;
	/**
	 * The view run covers suffixes 23 to 33, all with two digits, so gif_mine_view_n = 0x7f08070c
	 * + (n - 23). For example, gif_mine_view_28 = 0x7f08070c + 5 = 0x7f080711. The run starts at a
	 * lower suffix than the create and like runs, so an index shared across the three groups does
	 * not line up with the same offset in each one.
	 */
	public static final int gif_mine_view_23 = 0x7f08070c;
	public static final int gif_mine_view_24 = 0x7f08070d;
	public static final int gif_mine_view_25 = 0x7f08070e;
	public static final int gif_mine_view_26 = 0x7f08070f;
	public static final int gif_mine_view_27 = 0x7f080710;
	public static final int gif_mine_view_28 = 0x7f080711;
	public static final int gif_mine_view_29 = 0x7f080712;
	public static final int gif_mine_view_30 = 0x7f080713;
	public static final int gif_mine_view_31 = 0x7f080714;
	public static final int gif_mine_view_32 = 0x7f080715;
	public static final int gif_mine_view_33 = 0x7f080716;
	public static final int gif_refresh = 0x7f080717;
	public static final int gif_upload = 0x7f080718;
	public static final int glide_error_76x76 = 0x7f080719;
	public static final int glide_place_76x76 = 0x7f08071a;
	public static final int go_on_study_button_decor = 0x7f08071b;
	public static final int go_on_study_button_decor_disabled = 0x7f08071c;
	public static final int go_on_study_button_decor_pad = 0x7f08071d;
	public static final int googleg_disabled_color_18 = 0x7f08071e;
	public static final int googleg_standard_color_18 = 0x7f08071f;
	public static final int grade_item_bg = 0x7f080720;
	public static final int grade_selected_layer = 0x7f080721;
	public static final int grade_selected_layer_pad = 0x7f080722;
	public static final int gradient_card_bg = 0x7f080723;
	public static final int graduation = 0x7f080724;
	public static final int gray_radius = 0x7f080725;
	public static final int gray_thumb = 0x7f080726;
	public static final int gray_thumb_pad = 0x7f080727;
	/**
	 * This block is declared after gray_thumb_pad, but its IDs 0x7f0805bc to 0x7f0805c2 are the
	 * lowest in the class. Field order in this file is not ID order, so the first field is not the
	 * smallest ID and the last field is not the largest. Across the whole class the entries run
	 * from 0x05bc to 0x0727 with no gaps: 0x0727 - 0x05bc + 1 = 364, which equals the number of
	 * fields. The six-digit zero-padded suffix makes string order match numeric order, so
	 * creative_yellow_01_000026 + k is frame 26 + k for k from 0 to 6.
	 */
	public static final int creative_yellow_01_000026 = 0x7f0805bc;
	public static final int creative_yellow_01_000027 = 0x7f0805bd;
	public static final int creative_yellow_01_000028 = 0x7f0805be;
	public static final int creative_yellow_01_000029 = 0x7f0805bf;
	public static final int creative_yellow_01_000030 = 0x7f0805c0;
	public static final int creative_yellow_01_000031 = 0x7f0805c1;
	/**
	 * 0x7f0805c2 is the entry just below cs_bg_solid7245ff_radius4 at the top of the class.
	 * Together with creative_yellow_01_000026 at 0x7f0805bc, it closes the contiguous range that
	 * the rest of the fields continue.
	 */
	public static final int creative_yellow_01_000032 = 0x7f0805c2;
}

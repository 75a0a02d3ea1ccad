package com.melberix.lunar;

public final class R {

    public static final class layout {

        public static final int _center_impl_loading = 0x7f0d0000;

        public static final int _center_popup_view = 0x7f0d0001;

        public static final int _xpopup_adapter_text = 0x7f0d0002;

        public static final int _xpopup_adapter_text_match = 0x7f0d0003;

        public static final int _xpopup_attach_impl_list = 0x7f0d0004;

        public static final int _xpopup_attach_popup_view = 0x7f0d0005;

        public static final int _xpopup_bottom_impl_list = 0x7f0d0006;

        public static final int _xpopup_bottom_popup_view = 0x7f0d0007;

        public static final int _xpopup_bubble_attach_popup_view = 0x7f0d0008;

        public static final int _xpopup_center_impl_confirm = 0x7f0d0009;

        public static final int _xpopup_center_impl_list = 0x7f0d000a;

        public static final int _xpopup_center_impl_loading = 0x7f0d000b;

        public static final int _xpopup_center_popup_view = 0x7f0d000c;

        public static final int _xpopup_divider = 0x7f0d000d;

        public static final int _xpopup_drawer_popup_view = 0x7f0d000e;

        public static final int _xpopup_fullscreen_popup_view = 0x7f0d000f;

        public static final int _xpopup_image_viewer_popup_view = 0x7f0d0010;

        public static final int _xpopup_partshadow_popup_view = 0x7f0d0011;

        public static final int _xpopup_position_popup_view = 0x7f0d0012;

        public static final int _xpopup_top_popup_view = 0x7f0d0013;

        public static final int abc_action_bar_title_item = 0x7f0d0014;

        public static final int abc_action_bar_up_container = 0x7f0d0015;

        public static final int abc_action_menu_item_layout = 0x7f0d0016;

        public static final int abc_action_menu_layout = 0x7f0d0017;

        public static final int abc_action_mode_bar = 0x7f0d0018;

        public static final int abc_action_mode_close_item_material = 0x7f0d0019;

        public static final int abc_activity_chooser_view = 0x7f0d001a;

        public static final int abc_activity_chooser_view_list_item = 0x7f0d001b;

        public static final int abc_alert_dialog_button_bar_material = 0x7f0d001c;

        public static final int abc_alert_dialog_material = 0x7f0d001d;

        public static final int abc_alert_dialog_title_material = 0x7f0d001e;

        public static final int abc_cascading_menu_item_layout = 0x7f0d001f;

        public static final int abc_dialog_title_material = 0x7f0d0020;

        public static final int abc_expanded_menu_layout = 0x7f0d0021;

        public static final int abc_list_menu_item_checkbox = 0x7f0d0022;

        public static final int abc_list_menu_item_icon = 0x7f0d0023;

        public static final int abc_list_menu_item_layout = 0x7f0d0024;

        public static final int abc_list_menu_item_radio = 0x7f0d0025;

        public static final int abc_popup_menu_header_item_layout = 0x7f0d0026;

        public static final int abc_popup_menu_item_layout = 0x7f0d0027;

        public static final int abc_screen_content_include = 0x7f0d0028;

        public static final int abc_screen_simple = 0x7f0d0029;

        public static final int abc_screen_simple_overlay_action_mode = 0x7f0d002a;

        public static final int abc_screen_toolbar = 0x7f0d002b;

        public static final int abc_search_dropdown_item_icons_2line = 0x7f0d002c;

        public static final int abc_search_view = 0x7f0d002d;

        public static final int abc_select_dialog_material = 0x7f0d002e;

        public static final int abc_tooltip = 0x7f0d002f;

        public static final int activity_about = 0x7f0d0030;

        public static final int activity_about_pad = 0x7f0d0031;

        public static final int activity_account_login = 0x7f0d0032;

        public static final int activity_account_login_pad = 0x7f0d0033;

        public static final int activity_agora_class_1v1 = 0x7f0d0034;

        public static final int activity_agora_class_large = 0x7f0d0035;

        public static final int activity_agora_class_large_record = 0x7f0d0036;

        public static final int activity_agora_class_large_vocational = 0x7f0d0037;

        public static final int activity_agora_class_small = 0x7f0d0038;

        public static final int activity_ai = 0x7f0d0039;

        public static final int activity_ai_chat_practice = 0x7f0d003a;

        public static final int activity_ai_pad = 0x7f0d003b;

        public static final int activity_audio_check = 0x7f0d003c;

        public static final int activity_avatar_edit = 0x7f0d003d;

        public static final int activity_avatar_edit_pad = 0x7f0d003e;

        public static final int activity_background = 0x7f0d003f;

        public static final int activity_bcm_photo_coding = 0x7f0d0040;

        public static final int activity_bind_phone = 0x7f0d0041;

        public static final int activity_bind_phone_from_login = 0x7f0d0042;

        public static final int activity_bind_phone_from_login_pad = 0x7f0d0043;

        public static final int activity_bind_phone_pad = 0x7f0d0044;

        public static final int activity_bind_wx = 0x7f0d0045;

        public static final int activity_bind_wx_code = 0x7f0d0046;

        public static final int activity_bind_wx_code_pad = 0x7f0d0047;

        public static final int activity_bind_wx_pad = 0x7f0d0048;

        public static final int activity_black = 0x7f0d0049;

        public static final int activity_captcha_nextdata = 0x7f0d004a;

        public static final int activity_captcha_tc = 0x7f0d004b;

        public static final int activity_capture = 0x7f0d004c;

        public static final int activity_change_phone = 0x7f0d004d;

        public static final int activity_change_phone_pad = 0x7f0d004e;

        public static final int activity_cloud = 0x7f0d004f;

        public static final int activity_cloud_pad = 0x7f0d0050;

        public static final int activity_cloud_search = 0x7f0d0051;

        public static final int activity_cloud_search_pad = 0x7f0d0052;

        public static final int activity_code_login = 0x7f0d0053;

        public static final int activity_course_atta = 0x7f0d0054;

        public static final int activity_course_h5 = 0x7f0d0055;

        public static final int activity_course_live = 0x7f0d0056;

        public static final int activity_cut = 0x7f0d0057;

        public static final int activity_device_manage = 0x7f0d0058;

        public static final int activity_device_manage_pad = 0x7f0d0059;

        public static final int activity_edit = 0x7f0d005a;

        public static final int activity_endisable_service = 0x7f0d005b;

        public static final int activity_findpassword = 0x7f0d005c;

        public static final int activity_findpassword_pad = 0x7f0d005d;

        public static final int activity_first = 0x7f0d005e;

        public static final int activity_first_pad = 0x7f0d005f;

        public static final int activity_fragment_container = 0x7f0d0060;

        public static final int activity_fragment_container_pad = 0x7f0d0061;

        public static final int activity_general_pdf = 0x7f0d0062;

        public static final int activity_general_pdf_pad = 0x7f0d0063;

        public static final int activity_get_back_password = 0x7f0d0064;

        public static final int activity_h5_live = 0x7f0d0065;

        public static final int activity_h5_simple = 0x7f0d0066;

        public static final int activity_health_manager_config = 0x7f0d0067;

        public static final int activity_health_manager_cover = 0x7f0d0068;

        public static final int activity_health_manager_cover_pad = 0x7f0d0069;

        public static final int activity_health_manager_dialog = 0x7f0d006a;

        public static final int activity_health_manager_dialog_pad = 0x7f0d006b;

        public static final int activity_health_manager_log = 0x7f0d006c;

        public static final int activity_home_work = 0x7f0d006d;

        public static final int activity_icutview = 0x7f0d006e;

        public static final int activity_interact_preview = 0x7f0d006f;

        public static final int activity_keyboard_pop = 0x7f0d0070;

        public static final int activity_keyboard_pop_sketch = 0x7f0d0071;

        public static final int activity_kids = 0x7f0d0072;

        public static final int activity_kn = 0x7f0d0073;

        public static final int activity_link_work = 0x7f0d0074;

        public static final int activity_login_new = 0x7f0d0075;

        public static final int activity_login_new_pad = 0x7f0d0076;

        public static final int activity_lunar_bcm_demo = 0x7f0d0077;

        public static final int activity_main_pad = 0x7f0d0078;

        public static final int activity_main_v2 = 0x7f0d0079;

        public static final int activity_media_test = 0x7f0d007a;

        public static final int activity_mine_work = 0x7f0d007b;

        public static final int activity_mine_work_pad = 0x7f0d007c;

        public static final int activity_native_search = 0x7f0d007d;

        public static final int activity_new_bcm_v3 = 0x7f0d007e;

        public static final int activity_new_course_step = 0x7f0d007f;

        public static final int activity_no_editor_explanation = 0x7f0d0080;

        public static final int activity_pdfactivity = 0x7f0d0081;

        public static final int activity_python = 0x7f0d0082;

        public static final int activity_qr_layout = 0x7f0d0083;

        public static final int activity_qr_layout_pad = 0x7f0d0084;

        public static final int activity_register_v2 = 0x7f0d0085;

        public static final int activity_run_check = 0x7f0d0086;

        public static final int activity_run_check_pad = 0x7f0d0087;

        public static final int activity_setpassword = 0x7f0d0088;

        public static final int activity_setpassword_pad = 0x7f0d0089;

        public static final int activity_setting = 0x7f0d008a;

        public static final int activity_setting_pad = 0x7f0d008b;

        public static final int activity_share_bitmap_edit = 0x7f0d008c;

        public static final int activity_share_product = 0x7f0d008d;

        public static final int activity_sketch = 0x7f0d008e;

        public static final int activity_sketch2 = 0x7f0d008f;

        public static final int activity_switch_env = 0x7f0d0090;

        public static final int activity_switch_tools_sdk_env = 0x7f0d0091;

        public static final int activity_take_pic = 0x7f0d0092;

        public static final int activity_tools_player = 0x7f0d0093;

        public static final int activity_update_information = 0x7f0d0094;

        public static final int activity_update_information_new = 0x7f0d0095;

        public static final int activity_update_information_new_pad = 0x7f0d0096;

        public static final int activity_update_information_pad = 0x7f0d0097;

        public static final int ad_view = 0x7f0d0098;

        public static final int after_comment = 0x7f0d0099;

        public static final int agora_chat_item_layout = 0x7f0d009a;

        public static final int agora_chat_layout = 0x7f0d009b;

        public static final int agora_chat_tab_public_layout = 0x7f0d009c;

        public static final int agora_countdown_widget_content = 0x7f0d009d;

        public static final int agora_custom_dialog_layout = 0x7f0d009e;

        public static final int agora_dialog_layout = 0x7f0d009f;

        public static final int agora_edu_appliance_item = 0x7f0d00a0;

        public static final int agora_edu_applicance_componet = 0x7f0d00a1;

        public static final int agora_edu_carousel_control_component = 0x7f0d00a2;

        public static final int agora_edu_hand_component = 0x7f0d00a3;

        public static final int agora_edu_hand_component_v1 = 0x7f0d00a4;

        public static final int agora_edu_handsup_list_component = 0x7f0d00a5;

        public static final int agora_edu_handsup_toast_popup_component = 0x7f0d00a6;

        public static final int agora_edu_head_component = 0x7f0d00a7;

        public static final int agora_edu_large_window_container_component = 0x7f0d00a8;

        public static final int agora_edu_loading_dialog = 0x7f0d00a9;

        public static final int agora_edu_options_component = 0x7f0d00aa;

        public static final int agora_edu_reward_window = 0x7f0d00ab;

        public static final int agora_edu_roster_popup_component = 0x7f0d00ac;

        public static final int agora_edu_screen_share_componet = 0x7f0d00ad;

        public static final int agora_edu_setting_component = 0x7f0d00ae;

        public static final int agora_edu_setting_popup_component = 0x7f0d00af;

        public static final int agora_edu_tab_component = 0x7f0d00b0;

        public static final int agora_edu_tabgroup_component = 0x7f0d00b1;

        public static final int agora_edu_teach_aid_container_component = 0x7f0d00b2;

        public static final int agora_edu_title_component = 0x7f0d00b3;

        public static final int agora_edu_userlist_video_component = 0x7f0d00b4;

        public static final int agora_edu_userlist_video_item = 0x7f0d00b5;

        public static final int agora_edu_userlist_video_item_v2 = 0x7f0d00b6;

        public static final int agora_edu_video_component = 0x7f0d00b7;

        public static final int agora_edu_video_group_component = 0x7f0d00b8;

        public static final int agora_edu_wb_color_item = 0x7f0d00b9;

        public static final int agora_edu_whiteboard_componet = 0x7f0d00ba;

        public static final int agora_edu_whiteboard_control = 0x7f0d00bb;

        public static final int agora_edu_whiteboard_options_component = 0x7f0d00bc;

        public static final int agora_group_photo_widget_content = 0x7f0d00bd;

        public static final int agora_grouping_leave_layout = 0x7f0d00be;

        public static final int agora_grouping_return_or_leave_layout = 0x7f0d00bf;

        public static final int agora_handsup_list_dialog_listitem = 0x7f0d00c0;

        public static final int agora_handup_toast_dialog_layout2 = 0x7f0d00c1;

        public static final int agora_iclicker_answer_result = 0x7f0d00c2;

        public static final int agora_iclicker_student = 0x7f0d00c3;

        public static final int agora_iclicker_teacher = 0x7f0d00c4;

        public static final int agora_iclicker_widget_content = 0x7f0d00c5;

        public static final int agora_kick_dialog_radio_layout = 0x7f0d00c6;

        public static final int agora_loading_view = 0x7f0d00c7;

        public static final int agora_loading_view_dialog = 0x7f0d00c8;

        public static final int agora_option_handsup_list_popup_layout = 0x7f0d00c9;

        public static final int agora_right_to_left_layout = 0x7f0d00ca;

        public static final int agora_roll_call_widget_content = 0x7f0d00cb;

        public static final int agora_snackbar_layout = 0x7f0d00cc;

        public static final int agora_tablayout_item = 0x7f0d00cd;

        public static final int agora_teacher_option_dialog_layout = 0x7f0d00ce;

        public static final int agora_teacher_option_item_layout = 0x7f0d00cf;

        public static final int agora_toast_board_permission_layout = 0x7f0d00d0;

        public static final int agora_toast_layout = 0x7f0d00d1;

        public static final int agora_userlist_dialog_layout = 0x7f0d00d2;

        public static final int agora_userlist_dialog_list_item = 0x7f0d00d3;

        public static final int agora_userlist_largeclass_dialog_layout = 0x7f0d00d4;

        public static final int agora_userlist_largeclass_dialog_list_item = 0x7f0d00d5;

        public static final int agora_vote_widget_content = 0x7f0d00d6;

        public static final int agora_whiteborad_widget = 0x7f0d00d7;

        public static final int agora_widget_vote_build_choice_layout = 0x7f0d00d8;

        public static final int ai_solve_camera_layout = 0x7f0d00d9;

        public static final int ai_solve_camera_layout_pad = 0x7f0d00da;

        public static final int ai_solve_result_layout = 0x7f0d00db;

        public static final int ai_solve_result_layout_pad = 0x7f0d00dc;

        public static final int assist_bcm_help_banner_view = 0x7f0d00dd;

        public static final int assist_bcm_help_video_view = 0x7f0d00de;

        public static final int assist_drag_guide_view = 0x7f0d00df;

        public static final int assist_finish_check = 0x7f0d00e0;

        public static final int assist_help_view = 0x7f0d00e1;

        public static final int assist_tips_view = 0x7f0d00e2;

        public static final int atest = 0x7f0d00e3;

        public static final int auth_ink_layout = 0x7f0d00e4;

        public static final int auth_layout = 0x7f0d00e5;

        public static final int banner = 0x7f0d00e6;

        public static final int base_layout_loading_fullscreen = 0x7f0d00e7;

        public static final int base_layout_video_upload_cancel = 0x7f0d00e8;

        public static final int base_layout_video_upload_cancel_pad = 0x7f0d00e9;

        public static final int base_layout_video_uploading = 0x7f0d00ea;

        public static final int base_layout_video_uploading_pad = 0x7f0d00eb;

        public static final int base_ui_load_empty_layout = 0x7f0d00ec;

        public static final int base_ui_load_error_layout = 0x7f0d00ed;

        public static final int base_ui_load_net_error_layout = 0x7f0d00ee;

        public static final int base_zc_ui_layout_loading = 0x7f0d00ef;

        public static final int bcm_activity_quit_view = 0x7f0d00f0;

        public static final int bcm_activity_quit_view_pad = 0x7f0d00f1;

        public static final int bcm_ctrl_view = 0x7f0d00f2;

        public static final int bcm_help_banner_view = 0x7f0d00f3;

        public static final int bcm_help_video_ctrl_view = 0x7f0d00f4;

        public static final int bcm_help_video_view = 0x7f0d00f5;

        public static final int bcm_icon_quit_view = 0x7f0d00f6;

        public static final int bcm_icon_quit_view_pad = 0x7f0d00f7;

        public static final int bcm_quit_view = 0x7f0d00f8;

        public static final int bcm_quit_view_pad = 0x7f0d00f9;

        public static final int bcm_share_view = 0x7f0d00fa;

        public static final int bcm_simple_quit_view = 0x7f0d00fb;

        public static final int bcm_submit_success_view = 0x7f0d00fc;

        public static final int bind_phone_failed = 0x7f0d00fd;

        public static final int bind_phone_failed_for_pad = 0x7f0d00fe;

        public static final int brvah_quick_view_load_more = 0x7f0d00ff;

        public static final int c_activity_curriculum = 0x7f0d0100;

        public static final int c_activity_curriculum_pad = 0x7f0d0101;

        public static final int c_fragment_curriculum = 0x7f0d0102;

        public static final int c_fragment_curriculum_pad = 0x7f0d0103;

        public static final int c_item_curriculum_title = 0x7f0d0104;

        public static final int c_item_curriculum_title_pad = 0x7f0d0105;

        public static final int c_page_footer = 0x7f0d0106;

        public static final int c_page_header_pad = 0x7f0d0107;

        public static final int c_section_content = 0x7f0d0108;

        public static final int c_section_content_pad = 0x7f0d0109;

        public static final int c_section_title = 0x7f0d010a;

        public static final int c_section_title_pad = 0x7f0d010b;

        public static final int camera_preview_overlay = 0x7f0d010c;

        public static final int card_adapter = 0x7f0d010d;

        public static final int card_share_dialog_v2 = 0x7f0d010e;

        public static final int cardview = 0x7f0d010f;

        public static final int cd_activity = 0x7f0d0110;

        public static final int cd_double_item = 0x7f0d0111;

        public static final int cd_double_item_pad = 0x7f0d0112;

        public static final int cd_double_view = 0x7f0d0113;

        public static final int cd_double_view_pad = 0x7f0d0114;

        public static final int cd_single_item = 0x7f0d0115;

        public static final int cd_single_view = 0x7f0d0116;

        public static final int ceremony_certificate = 0x7f0d0117;

        public static final int cert_page_item = 0x7f0d0118;

        public static final int class_quit_top_item = 0x7f0d0119;

        public static final int class_quit_top_item_pad = 0x7f0d011a;

        public static final int class_reminder_view = 0x7f0d011b;

        public static final int cloud_graph_fragment = 0x7f0d011c;

        public static final int cloud_graph_fragment_pad = 0x7f0d011d;

        public static final int cloud_python_fragment = 0x7f0d011e;

        public static final int cloud_python_fragment_pad = 0x7f0d011f;

        public static final int cloud_python_item = 0x7f0d0120;

        public static final int cloud_python_item_pad = 0x7f0d0121;

        public static final int cm_app_update_layout = 0x7f0d0122;

        public static final int cm_app_update_layout_pad = 0x7f0d0123;

        public static final int cmplayer_layout_buffer_loading = 0x7f0d0124;

        public static final int cmplayer_layout_buffer_loading_pad = 0x7f0d0125;

        public static final int cmplayer_layout_buffer_loading_with_speed = 0x7f0d0126;

        public static final int cmplayer_layout_buffer_loading_with_speed_pad = 0x7f0d0127;

        public static final int cmplayer_layout_complete_view = 0x7f0d0128;

        public static final int cmplayer_layout_complete_view_with_text = 0x7f0d0129;

        public static final int cmplayer_layout_error_v2 = 0x7f0d012a;

        public static final int cmplayer_layout_error_v2_pad = 0x7f0d012b;

        public static final int cmplayer_layout_error_view = 0x7f0d012c;

        public static final int cmplayer_layout_error_view_inclass = 0x7f0d012d;

        public static final int cmplayer_layout_prepare_view = 0x7f0d012e;

        public static final int cmplayer_layout_preview_controller = 0x7f0d012f;

        public static final int cmplayer_layout_standard_controller = 0x7f0d0130;

        public static final int cmplayer_layout_title_view = 0x7f0d0131;

        public static final int cmplayer_layout_vod_control_view = 0x7f0d0132;

        public static final int cmplyer_layout_gesture_control_view = 0x7f0d0133;

        public static final int cmvideo_layout_complete_view = 0x7f0d0134;

        public static final int cmvideo_layout_error_view = 0x7f0d0135;

        public static final int cmvideo_layout_gesture_control_view = 0x7f0d0136;

        public static final int cmvideo_layout_live_control_view = 0x7f0d0137;

        public static final int cmvideo_layout_prepare_view = 0x7f0d0138;

        public static final int cmvideo_layout_screen_shot_view = 0x7f0d0139;

        public static final int cmvideo_layout_standard_controller = 0x7f0d013a;

        public static final int cmvideo_layout_title_view = 0x7f0d013b;

        public static final int cmvideo_layout_vod_control_view = 0x7f0d013c;

        public static final int comment_item = 0x7f0d013d;

        public static final int comment_option_dialog = 0x7f0d013e;

        public static final int commit_error_pop = 0x7f0d013f;

        public static final int common_dialog = 0x7f0d0140;

        public static final int content_pop_sourceegg_tip = 0x7f0d0141;

        public static final int content_pop_sourceegg_tip_pad = 0x7f0d0142;

        public static final int content_tip_sourceegg_to_earn = 0x7f0d0143;

        public static final int content_tip_sourceegg_to_earn_pad = 0x7f0d0144;

        public static final int course_activity_web = 0x7f0d0145;

        public static final int course_card_go_back = 0x7f0d0146;

        public static final int course_complete_ad_view = 0x7f0d0147;

        public static final int course_progress_bar = 0x7f0d0148;

        public static final int course_progress_bar_pad = 0x7f0d0149;

        public static final int course_table_guide = 0x7f0d014a;

        public static final int course_web_foot = 0x7f0d014b;

        public static final int course_web_head = 0x7f0d014c;

        public static final int create_assist_window = 0x7f0d014d;

        public static final int creation_banner_view = 0x7f0d014e;

        public static final int creative_activity_extension_categories = 0x7f0d014f;

        public static final int creative_activity_keyboard_pop = 0x7f0d0150;

        public static final int creative_activity_local_audio = 0x7f0d0151;

        public static final int creative_activity_material = 0x7f0d0152;

        public static final int creative_activity_new_main = 0x7f0d0153;

        public static final int creative_activity_new_main_for_fragment = 0x7f0d0154;

        public static final int creative_activity_new_main_landscape = 0x7f0d0155;

        public static final int creative_activity_recorder = 0x7f0d0156;

        public static final int creative_activity_recorder_pad = 0x7f0d0157;

        public static final int creative_activity_upload_preview = 0x7f0d0158;

        public static final int creative_bcm_fragment = 0x7f0d0159;

        public static final int creative_custom_dialog_create = 0x7f0d015a;

        public static final int creative_custom_dialog_create_two = 0x7f0d015b;

        public static final int creative_custom_dialog_one = 0x7f0d015c;

        public static final int creative_item_adapter_change_sound_footer = 0x7f0d015d;

        public static final int creative_item_adapter_change_style = 0x7f0d015e;

        public static final int creative_item_adapter_change_style_footer = 0x7f0d015f;

        public static final int creative_item_adapter_material_actor = 0x7f0d0160;

        public static final int creative_item_adapter_material_background = 0x7f0d0161;

        public static final int creative_item_adapter_material_left = 0x7f0d0162;

        public static final int creative_item_adapter_material_loading = 0x7f0d0163;

        public static final int creative_item_adapter_material_text = 0x7f0d0164;

        public static final int creative_item_adapter_material_uplaod = 0x7f0d0165;

        public static final int creative_item_adapter_theme_detail = 0x7f0d0166;

        public static final int creative_item_assist_info = 0x7f0d0167;

        public static final int creative_item_assist_info_pad = 0x7f0d0168;

        public static final int creative_item_debug_list = 0x7f0d0169;

        public static final int creative_item_debug_list_choose = 0x7f0d016a;

        public static final int creative_item_debug_variable = 0x7f0d016b;

        public static final int creative_item_edit_background = 0x7f0d016c;

        public static final int creative_item_edit_empty = 0x7f0d016d;

        public static final int creative_item_edit_role = 0x7f0d016e;

        public static final int creative_item_fullscreen_actor_list = 0x7f0d016f;

        public static final int creative_item_pop_block_actor = 0x7f0d0170;

        public static final int creative_item_scene_edit = 0x7f0d0171;

        public static final int creative_item_scene_edit_debug = 0x7f0d0172;

        public static final int creative_item_upload_preview = 0x7f0d0173;

        public static final int creative_keyboard_container = 0x7f0d0174;

        public static final int creative_layout_bcm_web = 0x7f0d0175;

        public static final int creative_layout_fullscreen_bottom = 0x7f0d0176;

        public static final int creative_layout_hanshubar = 0x7f0d0177;

        public static final int creative_layout_item_theme_list = 0x7f0d0178;

        public static final int creative_layout_material_bottom = 0x7f0d0179;

        public static final int creative_layout_material_collect = 0x7f0d017a;

        public static final int creative_layout_material_item = 0x7f0d017b;

        public static final int creative_layout_material_recorder = 0x7f0d017c;

        public static final int creative_layout_material_sound = 0x7f0d017d;

        public static final int creative_layout_material_sound_pop = 0x7f0d017e;

        public static final int creative_layout_material_sound_pop_pad = 0x7f0d017f;

        public static final int creative_layout_material_top = 0x7f0d0180;

        public static final int creative_layout_pop_selected_material = 0x7f0d0181;

        public static final int creative_layout_pop_selected_material_pad = 0x7f0d0182;

        public static final int creative_layout_screenselect = 0x7f0d0183;

        public static final int creative_layout_share_debug = 0x7f0d0184;

        public static final int creative_layout_share_debug_pad = 0x7f0d0185;

        public static final int creative_layout_sidebar = 0x7f0d0186;

        public static final int creative_layout_sidebar_for_fragment = 0x7f0d0187;

        public static final int creative_layout_sidebar_for_fragment_pad = 0x7f0d0188;

        public static final int creative_layout_stage_dashboard = 0x7f0d0189;

        public static final int creative_layout_toast_dialog = 0x7f0d018a;

        public static final int creative_load_bcm_error = 0x7f0d018b;

        public static final int creative_mis_activity_defaultv2 = 0x7f0d018c;

        public static final int creative_mis_activity_defaultv2_pad = 0x7f0d018d;

        public static final int creative_mis_fragment_multi_imagev2 = 0x7f0d018e;

        public static final int creative_mis_list_item_camerav2 = 0x7f0d018f;

        public static final int creative_mis_list_item_folderv2 = 0x7f0d0190;

        public static final int creative_mis_list_item_image_v2 = 0x7f0d0191;

        public static final int creative_pop_assist_bcm_menu = 0x7f0d0192;

        public static final int creative_pop_assist_mode_remind = 0x7f0d0193;

        public static final int creative_pop_assist_mode_remind_pad = 0x7f0d0194;

        public static final int creative_pop_assistor_menu = 0x7f0d0195;

        public static final int creative_pop_assistor_sync_completed = 0x7f0d0196;

        public static final int creative_pop_bcm_progress = 0x7f0d0197;

        public static final int creative_pop_bcm_progress_pad = 0x7f0d0198;

        public static final int creative_pop_block_actor = 0x7f0d0199;

        public static final int creative_pop_can_not_delete_extension = 0x7f0d019a;

        public static final int creative_pop_choose_image_folder = 0x7f0d019b;

        public static final int creative_pop_current_actors = 0x7f0d019c;

        public static final int creative_pop_fullscreen_block_help_pad_v22 = 0x7f0d019d;

        public static final int creative_pop_fullscreen_block_help_v22 = 0x7f0d019e;

        public static final int creative_pop_fullscreen_change_style = 0x7f0d019f;

        public static final int creative_pop_fullscreen_change_style_pad = 0x7f0d01a0;

        public static final int creative_pop_fullscreen_edit = 0x7f0d01a1;

        public static final int creative_pop_fullscreen_edit_long = 0x7f0d01a2;

        public static final int creative_pop_fullscreen_edit_pad = 0x7f0d01a3;

        public static final int creative_pop_fullscreen_edit_with_custom_keyboard = 0x7f0d01a4;

        public static final int creative_pop_fullscreen_guide_rework = 0x7f0d01a5;

        public static final int creative_pop_fullscreen_guide_video = 0x7f0d01a6;

        public static final int creative_pop_fullscreen_help_center = 0x7f0d01a7;

        public static final int creative_pop_fullscreen_select_sound = 0x7f0d01a8;

        public static final int creative_pop_fullscreen_select_sound_pad = 0x7f0d01a9;

        public static final int creative_pop_fullscreen_theme_detail = 0x7f0d01aa;

        public static final int creative_pop_fullscreen_theme_detail_pad = 0x7f0d01ab;

        public static final int creative_pop_fullscreen_theme_list = 0x7f0d01ac;

        public static final int creative_pop_fullscreen_theme_list_pad = 0x7f0d01ad;

        public static final int creative_pop_share_assist_code = 0x7f0d01ae;

        public static final int creative_pop_share_assist_code_pad = 0x7f0d01af;

        public static final int creative_pop_vcs_assist = 0x7f0d01b0;

        public static final int creative_pop_vcs_assist_pad = 0x7f0d01b1;

        public static final int creative_pop_vcs_menu = 0x7f0d01b2;

        public static final int creative_pop_vcs_menu_pad = 0x7f0d01b3;

        public static final int creative_pw_theme_download = 0x7f0d01b4;

        public static final int creative_revoke_redo_frame_layout = 0x7f0d01b5;

        public static final int creative_rn_waiting = 0x7f0d01b6;

        public static final int creative_side_bar = 0x7f0d01b7;

        public static final int creative_side_bar_fragment = 0x7f0d01b8;

        public static final int creative_skeleton_item_theme = 0x7f0d01b9;

        public static final int creative_skeleton_item_theme_list = 0x7f0d01ba;

        public static final int creative_skeleton_item_theme_list_pad = 0x7f0d01bb;

        public static final int creative_skeleton_theme_title = 0x7f0d01bc;

        public static final int creative_skeleton_theme_title_pad = 0x7f0d01bd;

        public static final int creative_toast = 0x7f0d01be;

        public static final int creative_view_cm_keyboard = 0x7f0d01bf;

        public static final int creative_view_cm_keyboard_disc = 0x7f0d01c0;

        public static final int creative_view_cm_select_screen = 0x7f0d01c1;

        public static final int creative_view_cm_switch = 0x7f0d01c2;

        public static final int creative_view_create_debug = 0x7f0d01c3;

        public static final int creative_view_create_role = 0x7f0d01c4;

        public static final int creative_view_dash_board = 0x7f0d01c5;

        public static final int creative_view_extension_category = 0x7f0d01c6;

        public static final int creative_view_fullscreen_bottom = 0x7f0d01c7;

        public static final int creative_view_fullscreen_left = 0x7f0d01c8;

        public static final int creative_view_play_music = 0x7f0d01c9;

        public static final int creative_view_recorder_controller = 0x7f0d01ca;

        public static final int creative_view_recorder_controller_pad = 0x7f0d01cb;

        public static final int creative_xpopup_top_popup_view = 0x7f0d01cc;

        public static final int cs_fragment_ai = 0x7f0d01cd;

        public static final int cs_fragment_ai_pad = 0x7f0d01ce;

        public static final int cs_fragment_ctrl_video_step = 0x7f0d01cf;

        public static final int cs_fragment_h5 = 0x7f0d01d0;

        public static final int cs_fragment_h5_question_template = 0x7f0d01d1;

        public static final int cs_fragment_kids_ai = 0x7f0d01d2;

        public static final int cs_fragment_normal_video_step = 0x7f0d01d3;

        public static final int cs_fragment_photo_work = 0x7f0d01d4;

        public static final int cs_fragment_photograph = 0x7f0d01d5;

        public static final int cs_fragment_question = 0x7f0d01d6;

        public static final int cs_fragment_questionanswer = 0x7f0d01d7;

        public static final int cs_guide_to_previous_next = 0x7f0d01d8;

        public static final int cs_guide_to_video_type_touch_area = 0x7f0d01d9;

        public static final int cs_live_view = 0x7f0d01da;

        public static final int cs_photo_work_non_new_user_guide_view = 0x7f0d01db;

        public static final int cs_view_action_reward = 0x7f0d01dc;

        public static final int cs_view_approach = 0x7f0d01dd;

        public static final int cs_view_close_remind = 0x7f0d01de;

        public static final int cs_view_controller = 0x7f0d01df;

        public static final int cs_view_controller_pad = 0x7f0d01e0;

        public static final int cs_view_creation_loading = 0x7f0d01e1;

        public static final int cs_view_left_right_control = 0x7f0d01e2;

        public static final int cs_view_link_complete = 0x7f0d01e3;

        public static final int cs_view_link_complete_pad = 0x7f0d01e4;

        public static final int cs_view_live_complete = 0x7f0d01e5;

        public static final int cs_view_transition = 0x7f0d01e6;

        public static final int cs_view_transition_portrait = 0x7f0d01e7;

        public static final int cs_view_water_mark = 0x7f0d01e8;

        public static final int curriculum_guide = 0x7f0d01e9;

        public static final int curriculum_guide_pad = 0x7f0d01ea;

        public static final int custom_dialog = 0x7f0d01eb;

        public static final int custom_dialog_one = 0x7f0d01ec;

        public static final int custom_tab_view = 0x7f0d01ed;

        public static final int custom_view_toast_tv = 0x7f0d01ee;

        public static final int custom_view_toast_tv_pad = 0x7f0d01ef;

        public static final int cv_dialog_permission_description = 0x7f0d01f0;

        public static final int cv_dialog_permission_description_pad = 0x7f0d01f1;

        public static final int cv_dialog_permission_set = 0x7f0d01f2;

        public static final int cv_dialog_permission_set_pad = 0x7f0d01f3;

        public static final int cvcamera_layout_permission = 0x7f0d01f4;

        public static final int cvcamera_layout_permission_pad = 0x7f0d01f5;

        public static final int cvpop_xpopup_adapter_text = 0x7f0d01f6;

        public static final int cvpop_xpopup_adapter_text_match = 0x7f0d01f7;

        public static final int cvpop_xpopup_attach_impl_list = 0x7f0d01f8;

        public static final int cvpop_xpopup_attach_popup_view = 0x7f0d01f9;

        public static final int cvpop_xpopup_bottom_impl_list = 0x7f0d01fa;

        public static final int cvpop_xpopup_bottom_popup_view = 0x7f0d01fb;

        public static final int cvpop_xpopup_bubble_attach_popup_view = 0x7f0d01fc;

        public static final int cvpop_xpopup_center_impl_confirm = 0x7f0d01fd;

        public static final int cvpop_xpopup_center_impl_list = 0x7f0d01fe;

        public static final int cvpop_xpopup_center_impl_loading = 0x7f0d01ff;

        public static final int cvpop_xpopup_center_popup_view = 0x7f0d0200;

        public static final int cvpop_xpopup_divider = 0x7f0d0201;

        public static final int cvpop_xpopup_drawer_popup_view = 0x7f0d0202;

        public static final int cvpop_xpopup_fullscreen_popup_view = 0x7f0d0203;

        public static final int cvpop_xpopup_image_viewer_popup_view = 0x7f0d0204;

        public static final int cvpop_xpopup_partshadow_popup_view = 0x7f0d0205;

        public static final int cvpop_xpopup_position_popup_view = 0x7f0d0206;

        public static final int design_bottom_navigation_item = 0x7f0d0207;

        public static final int design_bottom_sheet_dialog = 0x7f0d0208;

        public static final int design_layout_snackbar = 0x7f0d0209;

        public static final int design_layout_snackbar_include = 0x7f0d020a;

        public static final int design_layout_tab_icon = 0x7f0d020b;

        public static final int design_layout_tab_text = 0x7f0d020c;

        public static final int design_menu_item_action_area = 0x7f0d020d;

        public static final int design_navigation_item = 0x7f0d020e;

        public static final int design_navigation_item_header = 0x7f0d020f;

        public static final int design_navigation_item_separator = 0x7f0d0210;

        public static final int design_navigation_item_subheader = 0x7f0d0211;

        public static final int design_navigation_menu = 0x7f0d0212;

        public static final int design_navigation_menu_item = 0x7f0d0213;

        public static final int design_text_input_end_icon = 0x7f0d0214;

        public static final int design_text_input_start_icon = 0x7f0d0215;

        public static final int device_empty = 0x7f0d0216;

        public static final int device_empty_pad = 0x7f0d0217;

        public static final int device_list_title = 0x7f0d0218;

        public static final int device_list_title_pad = 0x7f0d0219;

        public static final int dialog = 0x7f0d021a;

        public static final int dialog_agreement = 0x7f0d021b;

        public static final int dialog_agreement_pad = 0x7f0d021c;

        public static final int dialog_app_update_progress = 0x7f0d021d;

        public static final int dialog_binded_other_wx = 0x7f0d021e;

        public static final int dialog_cat_coin_share = 0x7f0d021f;

        public static final int dialog_cat_coin_share_pad = 0x7f0d0220;

        public static final int dialog_contact_teacher = 0x7f0d0221;

        public static final int dialog_content = 0x7f0d0222;

        public static final int dialog_content_source_egg_claim = 0x7f0d0223;

        public static final int dialog_content_source_egg_claim_pad = 0x7f0d0224;

        public static final int dialog_course_add_teacher = 0x7f0d0225;

        public static final int dialog_course_add_teacher_pad = 0x7f0d0226;

        public static final int dialog_course_purchase_contact_wx_help = 0x7f0d0227;

        public static final int dialog_detection_phone = 0x7f0d0228;

        public static final int dialog_detection_phone_pad = 0x7f0d0229;

        public static final int dialog_edit_user_name = 0x7f0d022a;

        public static final int dialog_edit_user_name_pad = 0x7f0d022b;

        public static final int dialog_exit_edit = 0x7f0d022c;

        public static final int dialog_exit_sketch = 0x7f0d022d;

        public static final int dialog_festival = 0x7f0d022e;

        public static final int dialog_finish_class = 0x7f0d022f;

        public static final int dialog_finish_class_pad = 0x7f0d0230;

        public static final int dialog_generate_kids = 0x7f0d0231;

        public static final int dialog_generate_kids_pad = 0x7f0d0232;

        public static final int dialog_generate_kn = 0x7f0d0233;

        public static final int dialog_generate_kn_failed = 0x7f0d0234;

        public static final int dialog_generate_kn_pad = 0x7f0d0235;

        public static final int dialog_generate_miao = 0x7f0d0236;

        public static final int dialog_generate_miao_landscape = 0x7f0d0237;

        public static final int dialog_generate_miao_landscape_pad = 0x7f0d0238;

        public static final int dialog_generate_miao_pad = 0x7f0d0239;

        public static final int dialog_generate_python = 0x7f0d023a;

        public static final int dialog_generate_python_pad = 0x7f0d023b;

        public static final int dialog_grade_selector_half = 0x7f0d023c;

        public static final int dialog_grade_selector_half_pad = 0x7f0d023d;

        public static final int dialog_h5_take_photo = 0x7f0d023e;

        public static final int dialog_harmony_auto_rotate = 0x7f0d023f;

        public static final int dialog_harmony_auto_rotate_pad = 0x7f0d0240;

        public static final int dialog_home_work_cat_coin = 0x7f0d0241;

        public static final int dialog_home_work_cat_coin_pad = 0x7f0d0242;

        public static final int dialog_input = 0x7f0d0243;

        public static final int dialog_link_complete_pop = 0x7f0d0244;

        public static final int dialog_live_class_begin = 0x7f0d0245;

        public static final int dialog_loading_course_navigate = 0x7f0d0246;

        public static final int dialog_login_force_refresh_code_pad = 0x7f0d0247;

        public static final int dialog_nemo_work_style = 0x7f0d0248;

        public static final int dialog_nemo_work_style_pad = 0x7f0d0249;

        public static final int dialog_next_link_status_pop = 0x7f0d024a;

        public static final int dialog_permission_description = 0x7f0d024b;

        public static final int dialog_permission_description_landscape = 0x7f0d024c;

        public static final int dialog_permission_set = 0x7f0d024d;

        public static final int dialog_permission_set_pad = 0x7f0d024e;

        public static final int dialog_policy_agreement = 0x7f0d024f;

        public static final int dialog_policy_agreement_pad = 0x7f0d0250;

        public static final int dialog_pre_study_check = 0x7f0d0251;

        public static final int dialog_pre_study_check_pad = 0x7f0d0252;

        public static final int dialog_question_cat_coin = 0x7f0d0253;

        public static final int dialog_react_upload = 0x7f0d0254;

        public static final int dialog_reload_bcm = 0x7f0d0255;

        public static final int dialog_rename = 0x7f0d0256;

        public static final int dialog_request_permission = 0x7f0d0257;

        public static final int dialog_rework = 0x7f0d0258;

        public static final int dialog_rework_success = 0x7f0d0259;

        public static final int dialog_set = 0x7f0d025a;

        public static final int dialog_share_certificate = 0x7f0d025b;

        public static final int dialog_share_miao = 0x7f0d025c;

        public static final int dialog_sketch = 0x7f0d025d;

        public static final int dialog_star_how_2_obtain = 0x7f0d025e;

        public static final int dialog_star_how_2_obtain_pad = 0x7f0d025f;

        public static final int dialog_teenager_guard = 0x7f0d0260;

        public static final int dialog_teenager_guard_pad = 0x7f0d0261;

        public static final int dialog_update_failure = 0x7f0d0262;

        public static final int dialog_update_progress = 0x7f0d0263;

        public static final int dialog_update_retry = 0x7f0d0264;

        public static final int dialog_update_success = 0x7f0d0265;

        public static final int dialog_update_tips = 0x7f0d0266;

        public static final int dialog_update_wifi = 0x7f0d0267;

        public static final int dialog_wechat_code = 0x7f0d0268;

        public static final int dialog_wechat_code_pad = 0x7f0d0269;

        public static final int dialog_wechat_code_uninstall_pad = 0x7f0d026a;

        public static final int dialog_wechat_register = 0x7f0d026b;

        public static final int dialog_wx_bind_failure = 0x7f0d026c;

        public static final int dialog_wx_bind_failure_pad = 0x7f0d026d;

        public static final int dialog_wx_binded_failure = 0x7f0d026e;

        public static final int dialog_wx_binded_failure_pad = 0x7f0d026f;

        public static final int dialog_wx_open_failure = 0x7f0d0270;

        public static final int dkplayer_layout_screen_shot_view = 0x7f0d0271;

        public static final int editor_common_loading = 0x7f0d0272;

        public static final int editor_common_loading_pad = 0x7f0d0273;

        public static final int editor_share_view = 0x7f0d0274;

        public static final int editor_share_view_pad = 0x7f0d0275;

        public static final int efficiency_certificate = 0x7f0d0276;

        public static final int em_simple_notification = 0x7f0d0277;

        public static final int emoji_adapter_item = 0x7f0d0278;

        public static final int emoji_popup_window_skin = 0x7f0d0279;

        public static final int emoji_view = 0x7f0d027a;

        public static final int emoji_view_category = 0x7f0d027b;

        public static final int empty_current_course = 0x7f0d027c;

        public static final int ep_activity = 0x7f0d027d;

        public static final int ep_activity_pad = 0x7f0d027e;

        public static final int excellent_work_certificate = 0x7f0d027f;

        public static final int exo_list_divider = 0x7f0d0280;

        public static final int exo_player_control_view = 0x7f0d0281;

        public static final int exo_player_view = 0x7f0d0282;

        public static final int exo_styled_player_control_ffwd_button = 0x7f0d0283;

        public static final int exo_styled_player_control_rewind_button = 0x7f0d0284;

        public static final int exo_styled_player_control_view = 0x7f0d0285;

        public static final int exo_styled_player_view = 0x7f0d0286;

        public static final int exo_styled_settings_list = 0x7f0d0287;

        public static final int exo_styled_settings_list_item = 0x7f0d0288;

        public static final int exo_styled_sub_settings_list_item = 0x7f0d0289;

        public static final int exo_track_selection_dialog = 0x7f0d028a;

        public static final int expand_button = 0x7f0d028b;

        public static final int experience_lesson_dialog = 0x7f0d028c;

        public static final int extend_ai_component = 0x7f0d028d;

        public static final int extend_ai_component_pad = 0x7f0d028e;

        public static final int extend_ai_item = 0x7f0d028f;

        public static final int extend_ai_item_pad = 0x7f0d0290;

        public static final int extend_banner_component = 0x7f0d0291;

        public static final int extend_banner_component_pad = 0x7f0d0292;

        public static final int extend_banner_item = 0x7f0d0293;

        public static final int extend_banner_item_pad = 0x7f0d0294;

        public static final int extend_create_component = 0x7f0d0295;

        public static final int extend_create_component_with_py = 0x7f0d0296;

        public static final int extend_create_component_with_py_pad = 0x7f0d0297;

        public static final int extend_footer_component = 0x7f0d0298;

        public static final int extend_footer_component_pad = 0x7f0d0299;

        public static final int extend_function_audio_item = 0x7f0d029a;

        public static final int extend_function_audio_item_pad = 0x7f0d029b;

        public static final int extend_function_cartoon_item = 0x7f0d029c;

        public static final int extend_function_cartoon_item_pad = 0x7f0d029d;

        public static final int extend_function_component = 0x7f0d029e;

        public static final int extend_function_component_pad = 0x7f0d029f;

        public static final int extend_function_component_video_audio = 0x7f0d02a0;

        public static final int extend_function_component_video_audio_pad = 0x7f0d02a1;

        public static final int extend_function_topic = 0x7f0d02a2;

        public static final int extend_function_video_item = 0x7f0d02a3;

        public static final int extend_function_video_item_pad = 0x7f0d02a4;

        public static final int extend_header_component = 0x7f0d02a5;

        public static final int extend_king_kong_item = 0x7f0d02a6;

        public static final int extend_king_kong_item_pad = 0x7f0d02a7;

        public static final int extend_kk_component = 0x7f0d02a8;

        public static final int extend_source_elves_component = 0x7f0d02a9;

        public static final int extend_source_elves_component_pad = 0x7f0d02aa;

        public static final int extend_title_component = 0x7f0d02ab;

        public static final int extend_title_component_pad = 0x7f0d02ac;

        public static final int fc_preview_activity = 0x7f0d02ad;

        public static final int fcr_announcement_view = 0x7f0d02ae;

        public static final int fcr_chat_total_layout = 0x7f0d02af;

        public static final int fcr_chat_view = 0x7f0d02b0;

        public static final int fcr_cloud_disk_list_item_layout = 0x7f0d02b1;

        public static final int fcr_cloud_disk_my_cloud_fragment_layout = 0x7f0d02b2;

        public static final int fcr_cloud_disk_resource_fragment_layout = 0x7f0d02b3;

        public static final int fcr_cloud_disk_tab_item_layout = 0x7f0d02b4;

        public static final int fcr_cloud_disk_widget_content = 0x7f0d02b5;

        public static final int fcr_countdown_clock_digit = 0x7f0d02b6;

        public static final int fcr_ease_chat_layout = 0x7f0d02b7;

        public static final int fcr_edu_network_component = 0x7f0d02b8;

        public static final int fcr_edu_private_component = 0x7f0d02b9;

        public static final int fcr_emoji_item = 0x7f0d02ba;

        public static final int fcr_hand_waving_layout = 0x7f0d02bb;

        public static final int fcr_iclicker_answer_list_item = 0x7f0d02bc;

        public static final int fcr_iclicker_answer_preset_item = 0x7f0d02bd;

        public static final int fcr_input_layout = 0x7f0d02be;

        public static final int fcr_notify_message_item = 0x7f0d02bf;

        public static final int fcr_recv_img_message_item = 0x7f0d02c0;

        public static final int fcr_recv_message_item = 0x7f0d02c1;

        public static final int fcr_send_img_message_item = 0x7f0d02c2;

        public static final int fcr_send_message_item = 0x7f0d02c3;

        public static final int fcr_share_dialog = 0x7f0d02c4;

        public static final int fcr_show_image_layout = 0x7f0d02c5;

        public static final int fcr_view_pager_item = 0x7f0d02c6;

        public static final int fcr_view_pager_tab_item_layout = 0x7f0d02c7;

        public static final int fcr_view_simple_clock = 0x7f0d02c8;

        public static final int fcr_vote_choice_item = 0x7f0d02c9;

        public static final int fcr_vote_result_item = 0x7f0d02ca;

        public static final int fcr_water_mark = 0x7f0d02cb;

        public static final int fcr_webview_container_component = 0x7f0d02cc;

        public static final int fcr_webview_widget_content = 0x7f0d02cd;

        public static final int fill_view = 0x7f0d02ce;

        public static final int first_commit_success_pop = 0x7f0d02cf;

        public static final int formal_lesson_card = 0x7f0d02d0;

        public static final int formal_lesson_card_small = 0x7f0d02d1;

        public static final int fragment_audio_control = 0x7f0d02d2;

        public static final int fragment_base_scan = 0x7f0d02d3;

        public static final int fragment_base_scan_pad = 0x7f0d02d4;

        public static final int fragment_bcm_interact = 0x7f0d02d5;

        public static final int fragment_bcm_interact_pad = 0x7f0d02d6;

        public static final int fragment_bcm_play = 0x7f0d02d7;

        public static final int fragment_box = 0x7f0d02d8;

        public static final int fragment_course2 = 0x7f0d02d9;

        public static final int fragment_course2_guide = 0x7f0d02da;

        public static final int fragment_course2_pad = 0x7f0d02db;

        public static final int fragment_course_detail_live_begin = 0x7f0d02dc;

        public static final int fragment_course_detail_live_delay = 0x7f0d02dd;

        public static final int fragment_course_detail_v2 = 0x7f0d02de;

        public static final int fragment_course_detail_v2_head_live = 0x7f0d02df;

        public static final int fragment_course_detail_v2_head_live_countdown = 0x7f0d02e0;

        public static final int fragment_course_detail_v2_pad = 0x7f0d02e1;

        public static final int fragment_course_download = 0x7f0d02e2;

        public static final int fragment_course_download_pad = 0x7f0d02e3;

        public static final int fragment_course_h5 = 0x7f0d02e4;

        public static final int fragment_course_list = 0x7f0d02e5;

        public static final int fragment_course_list_pad = 0x7f0d02e6;

        public static final int fragment_course_pdf = 0x7f0d02e7;

        public static final int fragment_cpp_project = 0x7f0d02e8;

        public static final int fragment_cpp_project_pad = 0x7f0d02e9;

        public static final int fragment_create = 0x7f0d02ea;

        public static final int fragment_create_pad = 0x7f0d02eb;

        public static final int fragment_cs_tart = 0x7f0d02ec;

        public static final int fragment_cut = 0x7f0d02ed;

        public static final int fragment_edit_address = 0x7f0d02ee;

        public static final int fragment_edit_address_pad = 0x7f0d02ef;

        public static final int fragment_home_course = 0x7f0d02f0;

        public static final int fragment_home_course_pad = 0x7f0d02f1;

        public static final int fragment_kids = 0x7f0d02f2;

        public static final int fragment_kids_project = 0x7f0d02f3;

        public static final int fragment_kids_project_pad = 0x7f0d02f4;

        public static final int fragment_kids_sdk = 0x7f0d02f5;

        public static final int fragment_kn = 0x7f0d02f6;

        public static final int fragment_kn_player = 0x7f0d02f7;

        public static final int fragment_kn_project = 0x7f0d02f8;

        public static final int fragment_kn_project_pad = 0x7f0d02f9;

        public static final int fragment_kn_sdk = 0x7f0d02fa;

        public static final int fragment_link_introduce = 0x7f0d02fb;

        public static final int fragment_link_introduce_pad = 0x7f0d02fc;

        public static final int fragment_mine = 0x7f0d02fd;

        public static final int fragment_mine_pad = 0x7f0d02fe;

        public static final int fragment_order_detail = 0x7f0d02ff;

        public static final int fragment_order_list = 0x7f0d0300;

        public static final int fragment_python = 0x7f0d0301;

        public static final int fragment_python_oj = 0x7f0d0302;

        public static final int fragment_python_oj_pad = 0x7f0d0303;

        public static final int fragment_python_pad = 0x7f0d0304;

        public static final int fragment_python_project = 0x7f0d0305;

        public static final int fragment_python_project_pad = 0x7f0d0306;

        public static final int fragment_qr_code_layout = 0x7f0d0307;

        public static final int fragment_qr_code_layout_pad = 0x7f0d0308;

        public static final int fragment_record_pic_control = 0x7f0d0309;

        public static final int fragment_record_pic_control_pad = 0x7f0d030a;

        public static final int fragment_record_video = 0x7f0d030b;

        public static final int fragment_record_video_control = 0x7f0d030c;

        public static final int fragment_record_video_control_pad = 0x7f0d030d;

        public static final int fragment_record_video_pad = 0x7f0d030e;

        public static final int fragment_tart = 0x7f0d030f;

        public static final int fragment_tart_pad = 0x7f0d0310;

        public static final int fragment_ui = 0x7f0d0311;

        public static final int fragment_ui_pad = 0x7f0d0312;

        public static final int fragment_upload_file = 0x7f0d0313;

        public static final int fragment_upload_file_new = 0x7f0d0314;

        public static final int fragment_video_punch_guide_graphic = 0x7f0d0315;

        public static final int fragment_video_punch_guide_graphic_pad = 0x7f0d0316;

        public static final int fragment_video_punch_guide_video = 0x7f0d0317;

        public static final int fragment_webview = 0x7f0d0318;

        public static final int grade_selector_item = 0x7f0d0319;

        public static final int grade_selector_item_pad = 0x7f0d031a;

        public static final int graduation_certificate = 0x7f0d031b;

        public static final int gt3_ll_geetest_view = 0x7f0d031c;

        public static final int gt3_overtime_progressdialog = 0x7f0d031d;

        public static final int gt3_success_progressdialog = 0x7f0d031e;

        public static final int gt3_wait_progressdialog = 0x7f0d031f;

        public static final int home_banner_component = 0x7f0d0320;

        public static final int home_banner_component_pad = 0x7f0d0321;

        public static final int home_banner_item = 0x7f0d0322;

        public static final int home_banner_item_pad = 0x7f0d0323;

        public static final int home_course_detail_component = 0x7f0d0324;

        public static final int home_course_fun_area_item_view = 0x7f0d0325;

        public static final int home_course_list_item_pad_view = 0x7f0d0326;

        public static final int home_course_list_item_view = 0x7f0d0327;

        public static final int home_course_list_more_pad_view = 0x7f0d0328;

        public static final int home_course_list_more_view = 0x7f0d0329;

        public static final int home_course_list_teacher_pad_view = 0x7f0d032a;

        public static final int home_course_list_teacher_view = 0x7f0d032b;

        public static final int home_course_live_pad_view = 0x7f0d032c;

        public static final int home_course_live_view = 0x7f0d032d;

        public static final int home_course_pad_view_function_area_empty = 0x7f0d032e;

        public static final int home_course_pad_view_function_area_horizon = 0x7f0d032f;

        public static final int home_course_pad_view_function_area_vertical = 0x7f0d0330;

        public static final int home_experience_course_component = 0x7f0d0331;

        public static final int home_footer_component = 0x7f0d0332;

        public static final int home_graphical_course_component = 0x7f0d0333;

        public static final int home_item_brand = 0x7f0d0334;

        public static final int home_item_brand_pad = 0x7f0d0335;

        public static final int home_item_experience_course = 0x7f0d0336;

        public static final int home_item_formal_course = 0x7f0d0337;

        public static final int home_list_component = 0x7f0d0338;

        public static final int home_load_more_footer = 0x7f0d0339;

        public static final int home_python_component = 0x7f0d033a;

        public static final int home_teacher_info = 0x7f0d033b;

        public static final int home_teacher_saying_component = 0x7f0d033c;

        public static final int home_ticket = 0x7f0d033d;

        public static final int home_works_item = 0x7f0d033e;

        public static final int home_works_tag_item = 0x7f0d033f;

        public static final int honer_certificate = 0x7f0d0340;

        public static final int horizontal_ui_refresh_footer = 0x7f0d0341;

        public static final int hwpush_trans_activity = 0x7f0d0342;

        public static final int im_activity_camera = 0x7f0d0343;

        public static final int im_dialog_permission_description = 0x7f0d0344;

        public static final int im_dialog_permission_description_pad = 0x7f0d0345;

        public static final int im_dialog_permission_set = 0x7f0d0346;

        public static final int im_dialog_permission_set_pad = 0x7f0d0347;

        public static final int im_fragment_camera_control = 0x7f0d0348;

        public static final int im_fragment_camera_control_pad = 0x7f0d0349;

        public static final int im_fragment_camera_preview_image = 0x7f0d034a;

        public static final int im_fragment_camera_preview_image_pad = 0x7f0d034b;

        public static final int im_fragment_camera_preview_video = 0x7f0d034c;

        public static final int im_fragment_camera_preview_video_pad = 0x7f0d034d;

        public static final int im_popup_video = 0x7f0d034e;

        public static final int im_view_audio_recorder = 0x7f0d034f;

        public static final int im_view_bottom = 0x7f0d0350;

        public static final int im_view_camera_guide_switch = 0x7f0d0351;

        public static final int im_view_camera_guide_switch_pad = 0x7f0d0352;

        public static final int im_view_camera_guide_video = 0x7f0d0353;

        public static final int im_view_camera_guide_video_pad = 0x7f0d0354;

        public static final int im_view_camera_preview_video_control = 0x7f0d0355;

        public static final int im_view_camera_preview_video_control_pad = 0x7f0d0356;

        public static final int im_view_camera_video_error = 0x7f0d0357;

        public static final int im_view_camera_video_error_pad = 0x7f0d0358;

        public static final int im_view_common_dialog = 0x7f0d0359;

        public static final int im_view_head = 0x7f0d035a;

        public static final int im_view_input_popup = 0x7f0d035b;

        public static final int im_view_item_audio = 0x7f0d035c;

        public static final int im_view_item_auto_assist = 0x7f0d035d;

        public static final int im_view_item_auto_assist_pad = 0x7f0d035e;

        public static final int im_view_item_image = 0x7f0d035f;

        public static final int im_view_item_kn_partner = 0x7f0d0360;

        public static final int im_view_item_kn_partner_role_grid = 0x7f0d0361;

        public static final int im_view_item_kn_partner_v2 = 0x7f0d0362;

        public static final int im_view_item_me_state = 0x7f0d0363;

        public static final int im_view_item_online_state = 0x7f0d0364;

        public static final int im_view_item_quick_send = 0x7f0d0365;

        public static final int im_view_item_quick_send_v2 = 0x7f0d0366;

        public static final int im_view_item_segment_line = 0x7f0d0367;

        public static final int im_view_item_system = 0x7f0d0368;

        public static final int im_view_item_text = 0x7f0d0369;

        public static final int im_view_item_time = 0x7f0d036a;

        public static final int im_view_item_unsupported = 0x7f0d036b;

        public static final int im_view_item_video = 0x7f0d036c;

        public static final int im_view_item_voice_call = 0x7f0d036d;

        public static final int im_view_media_popup = 0x7f0d036e;

        public static final int im_view_msg_layout = 0x7f0d036f;

        public static final int im_view_preview_image = 0x7f0d0370;

        public static final int im_view_preview_multi_image = 0x7f0d0371;

        public static final int im_view_video_click_watch = 0x7f0d0372;

        public static final int im_view_video_click_watch_pad = 0x7f0d0373;

        public static final int image_code_card = 0x7f0d0374;

        public static final int image_frame = 0x7f0d0375;

        public static final int ime_base_split_test_activity = 0x7f0d0376;

        public static final int ime_secondary_split_test_activity = 0x7f0d0377;

        public static final int include_back = 0x7f0d0378;

        public static final int include_bottom = 0x7f0d0379;

        public static final int include_cut_bottom = 0x7f0d037a;

        public static final int include_flip = 0x7f0d037b;

        public static final int include_pickerview_topbar = 0x7f0d037c;

        public static final int include_pickerview_topbar_pad = 0x7f0d037d;

        public static final int include_run_check_card_header = 0x7f0d037e;

        public static final int include_toolbar = 0x7f0d037f;

        public static final int include_toolbar_pad = 0x7f0d0380;

        public static final int interact_layout_gesture_control_view = 0x7f0d0381;

        public static final int interact_layout_lock_seek_bar = 0x7f0d0382;

        public static final int interact_layout_lock_seek_bar_pad = 0x7f0d0383;

        public static final int interact_layout_step_video = 0x7f0d0384;

        public static final int interact_layout_step_video_guide = 0x7f0d0385;

        public static final int interact_layout_vod_control_view = 0x7f0d0386;

        public static final int invitation_dialog = 0x7f0d0387;

        public static final int item_adapter_change_sound_footer = 0x7f0d0388;

        public static final int item_adapter_change_style_footer = 0x7f0d0389;

        public static final int item_adapter_material_text = 0x7f0d038a;

        public static final int item_ai_chat_txt_request = 0x7f0d038b;

        public static final int item_ai_chat_txt_request_pad = 0x7f0d038c;

        public static final int item_ai_chat_txt_response = 0x7f0d038d;

        public static final int item_ai_chat_txt_response_pad = 0x7f0d038e;

        public static final int item_ai_chat_unknown = 0x7f0d038f;

        public static final int item_banner_add_teacher = 0x7f0d0390;

        public static final int item_banner_add_teacher_pad = 0x7f0d0391;

        public static final int item_bottom_bar = 0x7f0d0392;

        public static final int item_cloud = 0x7f0d0393;

        public static final int item_cloud_pad = 0x7f0d0394;

        public static final int item_color_selector = 0x7f0d0395;

        public static final int item_course_card_done = 0x7f0d0396;

        public static final int item_course_card_pre = 0x7f0d0397;

        public static final int item_course_card_special = 0x7f0d0398;

        public static final int item_course_detail_title = 0x7f0d0399;

        public static final int item_course_detail_title_pad = 0x7f0d039a;

        public static final int item_course_header_view = 0x7f0d039b;

        public static final int item_course_live = 0x7f0d039c;

        public static final int item_course_live_more_pad = 0x7f0d039d;

        public static final int item_course_live_pad = 0x7f0d039e;

        public static final int item_course_live_sub_item_pad = 0x7f0d039f;

        public static final int item_course_mine = 0x7f0d03a0;

        public static final int item_course_mine_ad = 0x7f0d03a1;

        public static final int item_course_mine_ad_pad = 0x7f0d03a2;

        public static final int item_course_mine_experience = 0x7f0d03a3;

        public static final int item_course_mine_other = 0x7f0d03a4;

        public static final int item_course_mine_other_pad = 0x7f0d03a5;

        public static final int item_course_mine_other_sub_item_pad = 0x7f0d03a6;

        public static final int item_course_mine_other_v2 = 0x7f0d03a7;

        public static final int item_course_mine_other_v2_pad = 0x7f0d03a8;

        public static final int item_course_mine_recent_pad = 0x7f0d03a9;

        public static final int item_course_mine_recent_sub_item_pad = 0x7f0d03aa;

        public static final int item_course_mine_v2 = 0x7f0d03ab;

        public static final int item_course_mine_v3 = 0x7f0d03ac;

        public static final int item_cpp_homework_card = 0x7f0d03ad;

        public static final int item_cpp_homework_card_pad = 0x7f0d03ae;

        public static final int item_create = 0x7f0d03af;

        public static final int item_create_landscape = 0x7f0d03b0;

        public static final int item_create_pad = 0x7f0d03b1;

        public static final int item_debug_list_choose = 0x7f0d03b2;

        public static final int item_debug_variable = 0x7f0d03b3;

        public static final int item_device_list = 0x7f0d03b4;

        public static final int item_device_list_pad = 0x7f0d03b5;

        public static final int item_expression_choose = 0x7f0d03b6;

        public static final int item_full_player_view = 0x7f0d03b7;

        public static final int item_fullscreen_actor_list = 0x7f0d03b8;

        public static final int item_home_course_title = 0x7f0d03b9;

        public static final int item_home_excellent_student = 0x7f0d03ba;

        public static final int item_home_teacher_saying = 0x7f0d03bb;

        public static final int item_issue_search = 0x7f0d03bc;

        public static final int item_kn_homework_card = 0x7f0d03bd;

        public static final int item_kn_homework_card_pad = 0x7f0d03be;

        public static final int item_mine_course_order = 0x7f0d03bf;

        public static final int item_mine_function_text = 0x7f0d03c0;

        public static final int item_mine_function_text_pad = 0x7f0d03c1;

        public static final int item_mine_half_function = 0x7f0d03c2;

        public static final int item_module_1 = 0x7f0d03c3;

        public static final int item_module_1_pad = 0x7f0d03c4;

        public static final int item_module_2 = 0x7f0d03c5;

        public static final int item_module_2_pad = 0x7f0d03c6;

        public static final int item_module_3 = 0x7f0d03c7;

        public static final int item_module_4 = 0x7f0d03c8;

        public static final int item_module_5 = 0x7f0d03c9;

        public static final int item_module_6 = 0x7f0d03ca;

        public static final int item_module_7 = 0x7f0d03cb;

        public static final int item_module_7_pad = 0x7f0d03cc;

        public static final int item_open_lesson_rv = 0x7f0d03cd;

        public static final int item_order_delivery_info = 0x7f0d03ce;

        public static final int item_partner = 0x7f0d03cf;

        public static final int item_permission_request = 0x7f0d03d0;

        public static final int item_pop_block_actor = 0x7f0d03d1;

        public static final int item_roll_call = 0x7f0d03d2;

        public static final int item_run_check = 0x7f0d03d3;

        public static final int item_run_check_ai_camera = 0x7f0d03d4;

        public static final int item_run_check_ai_camera_pad = 0x7f0d03d5;

        public static final int item_run_check_editor = 0x7f0d03d6;

        public static final int item_run_check_editor_pad = 0x7f0d03d7;

        public static final int item_run_check_line = 0x7f0d03d8;

        public static final int item_run_check_pad = 0x7f0d03d9;

        public static final int item_run_check_permission = 0x7f0d03da;

        public static final int item_run_check_permission_pad = 0x7f0d03db;

        public static final int item_rv = 0x7f0d03dc;

        public static final int item_stroke_style = 0x7f0d03dd;

        public static final int jpush_banner = 0x7f0d03de;

        public static final int jpush_full = 0x7f0d03df;

        public static final int jpush_interstitial = 0x7f0d03e0;

        public static final int jpush_popwin_layout = 0x7f0d03e1;

        public static final int jpush_webview_layout = 0x7f0d03e2;

        public static final int kids_ai_center_popup = 0x7f0d03e3;

        public static final int kids_ai_center_popup_pad = 0x7f0d03e4;

        public static final int kids_homework_card = 0x7f0d03e5;

        public static final int kids_homework_card_pad = 0x7f0d03e6;

        public static final int kids_im_entry_view = 0x7f0d03e7;

        public static final int kn_share_view = 0x7f0d03e8;

        public static final int kn_work_share_view = 0x7f0d03e9;

        public static final int kn_work_share_view_pad = 0x7f0d03ea;

        public static final int kn_work_share_view_pad_land = 0x7f0d03eb;

        public static final int layout_add_project = 0x7f0d03ec;

        public static final int layout_add_project_landscape = 0x7f0d03ed;

        public static final int layout_add_project_pad = 0x7f0d03ee;

        public static final int layout_assist_guide = 0x7f0d03ef;

        public static final int layout_assist_view = 0x7f0d03f0;

        public static final int layout_basepickerview = 0x7f0d03f1;

        public static final int layout_bcm_web = 0x7f0d03f2;

        public static final int layout_bg_function = 0x7f0d03f3;

        public static final int layout_bg_view = 0x7f0d03f4;

        public static final int layout_bluetooth_keyboard_not_used = 0x7f0d03f5;

        public static final int layout_bluetooth_keyboard_not_used_pad = 0x7f0d03f6;

        public static final int layout_bottom_share = 0x7f0d03f7;

        public static final int layout_camerax = 0x7f0d03f8;

        public static final int layout_click_fv = 0x7f0d03f9;

        public static final int layout_container_sourceegg_tip = 0x7f0d03fa;

        public static final int layout_control_play_fv = 0x7f0d03fb;

        public static final int layout_cut_help = 0x7f0d03fc;

        public static final int layout_default_item_skeleton = 0x7f0d03fd;

        public static final int layout_figure_function = 0x7f0d03fe;

        public static final int layout_fragment_contain = 0x7f0d03ff;

        public static final int layout_general_video_activity = 0x7f0d0400;

        public static final int layout_general_vod_control_view = 0x7f0d0401;

        public static final int layout_general_web = 0x7f0d0402;

        public static final int layout_general_web_pad = 0x7f0d0403;

        public static final int layout_gesture_control_view = 0x7f0d0404;

        public static final int layout_gradient_button_v5 = 0x7f0d0405;

        public static final int layout_interact_guide = 0x7f0d0406;

        public static final int layout_interact_view_bottom_bar = 0x7f0d0407;

        public static final int layout_interact_view_bottom_bar_pad = 0x7f0d0408;

        public static final int layout_interact_view_lunar = 0x7f0d0409;

        public static final int layout_interact_view_lunar_pad = 0x7f0d040a;

        public static final int layout_interact_view_multi_lunar = 0x7f0d040b;

        public static final int layout_interact_view_multi_lunar_pad = 0x7f0d040c;

        public static final int layout_last_study_pop = 0x7f0d040d;

        public static final int layout_last_study_pop_pad = 0x7f0d040e;

        public static final int layout_loading = 0x7f0d040f;

        public static final int layout_loading_pad = 0x7f0d0410;

        public static final int layout_loading_v3 = 0x7f0d0411;

        public static final int layout_loading_v3_pad = 0x7f0d0412;

        public static final int layout_mirror_menu = 0x7f0d0413;

        public static final int layout_mult_step_vod_control_view = 0x7f0d0414;

        public static final int layout_mult_step_vod_control_view_pad = 0x7f0d0415;

        public static final int layout_no_editor_upload_view = 0x7f0d0416;

        public static final int layout_no_editor_upload_view_pad = 0x7f0d0417;

        public static final int layout_normal_complete_view = 0x7f0d0418;

        public static final int layout_normal_mult_step_vod_control_view = 0x7f0d0419;

        public static final int layout_normal_vod_control_view = 0x7f0d041a;

        public static final int layout_operate_menu = 0x7f0d041b;

        public static final int layout_pen_function = 0x7f0d041c;

        public static final int layout_photo_work_comment = 0x7f0d041d;

        public static final int layout_photo_work_take_picture = 0x7f0d041e;

        public static final int layout_photo_work_take_picture_pad = 0x7f0d041f;

        public static final int layout_pick_color = 0x7f0d0420;

        public static final int layout_play_quality_dialog = 0x7f0d0421;

        public static final int layout_play_quality_dialog_pad = 0x7f0d0422;

        public static final int layout_play_speed_dialog = 0x7f0d0423;

        public static final int layout_play_speed_dialog_pad = 0x7f0d0424;

        public static final int layout_pop_selected_material = 0x7f0d0425;

        public static final int layout_preview_image = 0x7f0d0426;

        public static final int layout_quite = 0x7f0d0427;

        public static final int layout_quite_lesson = 0x7f0d0428;

        public static final int layout_shanyan_dialog_privacy = 0x7f0d0429;

        public static final int layout_shanyan_dialog_privacy_land = 0x7f0d042a;

        public static final int layout_shanyan_loading_item = 0x7f0d042b;

        public static final int layout_shanyan_login = 0x7f0d042c;

        public static final int layout_shanyan_navigationbar_item = 0x7f0d042d;

        public static final int layout_shanyan_privacy = 0x7f0d042e;

        public static final int layout_shanyan_privacy_item = 0x7f0d042f;

        public static final int layout_shimmer = 0x7f0d0430;

        public static final int layout_slide_fv = 0x7f0d0431;

        public static final int layout_step_eye_protect_view = 0x7f0d0432;

        public static final int layout_step_eye_protect_view_pad = 0x7f0d0433;

        public static final int layout_tab = 0x7f0d0434;

        public static final int layout_tab_bottom = 0x7f0d0435;

        public static final int layout_tab_left = 0x7f0d0436;

        public static final int layout_tab_right = 0x7f0d0437;

        public static final int layout_tab_segment = 0x7f0d0438;

        public static final int layout_tab_top = 0x7f0d0439;

        public static final int layout_tab_with_icon = 0x7f0d043a;

        public static final int layout_text_function = 0x7f0d043b;

        public static final int layout_toast_dialog = 0x7f0d043c;

        public static final int layout_unlogin = 0x7f0d043d;

        public static final int layout_video_detail_title = 0x7f0d043e;

        public static final int layout_video_punch_guide_popup = 0x7f0d043f;

        public static final int layout_video_punch_guide_popup_pad = 0x7f0d0440;

        public static final int layout_video_title_view = 0x7f0d0441;

        public static final int layout_vx_code_scan = 0x7f0d0442;

        public static final int layout_xpop_edittext = 0x7f0d0443;

        public static final int left_bar_item = 0x7f0d0444;

        public static final int li_activity = 0x7f0d0445;

        public static final int li_activity_pad = 0x7f0d0446;

        public static final int live_comment_dialog = 0x7f0d0447;

        public static final int live_comment_dialog_landscape = 0x7f0d0448;

        public static final int live_hands_up_view = 0x7f0d0449;

        public static final int live_stream_item_view = 0x7f0d044a;

        public static final int live_stream_view = 0x7f0d044b;

        public static final int live_user_seat_item_view = 0x7f0d044c;

        public static final int live_user_seat_view = 0x7f0d044d;

        public static final int live_user_window = 0x7f0d044e;

        public static final int live_whiteboard_controller_part = 0x7f0d044f;

        public static final int load_bcm_error = 0x7f0d0450;

        public static final int load_bcm_error_history_item = 0x7f0d0451;

        public static final int load_bcm_error_history_pop = 0x7f0d0452;

        public static final int load_bcm_error_with_reset = 0x7f0d0453;

        public static final int load_browser_err = 0x7f0d0454;

        public static final int load_browser_err_pad = 0x7f0d0455;

        public static final int load_common_load = 0x7f0d0456;

        public static final int load_common_load_pad = 0x7f0d0457;

        public static final int load_contact_teacher = 0x7f0d0458;

        public static final int load_creation_error = 0x7f0d0459;

        public static final int load_download_top_loading = 0x7f0d045a;

        public static final int load_empty_cloud = 0x7f0d045b;

        public static final int load_empty_cloud_search = 0x7f0d045c;

        public static final int load_empty_mine = 0x7f0d045d;

        public static final int load_empty_native_1 = 0x7f0d045e;

        public static final int load_empty_native_2 = 0x7f0d045f;

        public static final int load_empty_order = 0x7f0d0460;

        public static final int load_empty_source = 0x7f0d0461;

        public static final int load_empty_work = 0x7f0d0462;

        public static final int load_empty_work_pad = 0x7f0d0463;

        public static final int load_error_cloud = 0x7f0d0464;

        public static final int load_error_common = 0x7f0d0465;

        public static final int load_error_common_pad = 0x7f0d0466;

        public static final int load_layout = 0x7f0d0467;

        public static final int load_live_empty = 0x7f0d0468;

        public static final int load_loading_center = 0x7f0d0469;

        public static final int load_more_footer = 0x7f0d046a;

        public static final int load_more_footer_pad = 0x7f0d046b;

        public static final int load_oj_result_detail_load = 0x7f0d046c;

        public static final int load_oj_result_detail_load_pad = 0x7f0d046d;

        public static final int load_server_err = 0x7f0d046e;

        public static final int load_tools_err = 0x7f0d046f;

        public static final int load_tools_err_pad = 0x7f0d0470;

        public static final int loading_view = 0x7f0d0471;

        public static final int local_webview_activity = 0x7f0d0472;

        public static final int local_webview_activity_pad = 0x7f0d0473;

        public static final int login_confirm = 0x7f0d0474;

        public static final int login_ink_layout = 0x7f0d0475;

        public static final int login_layout = 0x7f0d0476;

        public static final int login_panel = 0x7f0d0477;

        public static final int lr_activity = 0x7f0d0478;

        public static final int lr_activity_pad = 0x7f0d0479;

        public static final int main_layout = 0x7f0d047a;

        public static final int material_chip_input_combo = 0x7f0d047b;

        public static final int material_clock_display = 0x7f0d047c;

        public static final int material_clock_display_divider = 0x7f0d047d;

        public static final int material_clock_period_toggle = 0x7f0d047e;

        public static final int material_clock_period_toggle_land = 0x7f0d047f;

        public static final int material_clockface_textview = 0x7f0d0480;

        public static final int material_clockface_view = 0x7f0d0481;

        public static final int material_radial_view_group = 0x7f0d0482;

        public static final int material_textinput_timepicker = 0x7f0d0483;

        public static final int material_time_chip = 0x7f0d0484;

        public static final int material_time_input = 0x7f0d0485;

        public static final int material_timepicker = 0x7f0d0486;

        public static final int material_timepicker_dialog = 0x7f0d0487;

        public static final int material_timepicker_textinput_display = 0x7f0d0488;

        public static final int midi_activity_midiplayer = 0x7f0d0489;

        public static final int midi_activity_midiplayer_pad = 0x7f0d048a;

        public static final int midi_activity_setting = 0x7f0d048b;

        public static final int midi_activity_setting_pad = 0x7f0d048c;

        public static final int midi_creative_custom_dialog_create = 0x7f0d048d;

        public static final int midi_creative_custom_dialog_create_pad = 0x7f0d048e;

        public static final int midi_guide_dialog = 0x7f0d048f;

        public static final int midi_item_accompany = 0x7f0d0490;

        public static final int midi_item_accompany_pad = 0x7f0d0491;

        public static final int midi_item_instrument = 0x7f0d0492;

        public static final int midi_item_instrument_pad = 0x7f0d0493;

        public static final int midi_item_piano = 0x7f0d0494;

        public static final int midi_item_piano_pad = 0x7f0d0495;

        public static final int midi_keyboard_pop = 0x7f0d0496;

        public static final int midi_layout_beat = 0x7f0d0497;

        public static final int midi_layout_beat_pad = 0x7f0d0498;

        public static final int midi_pop_full_common_pad = 0x7f0d0499;

        public static final int midi_pop_fullscreen_block_help_pad_v22 = 0x7f0d049a;

        public static final int midi_pop_fullscreen_block_help_v22 = 0x7f0d049b;

        public static final int midi_pop_fullscreen_edit = 0x7f0d049c;

        public static final int midi_view_piano = 0x7f0d049d;

        public static final int midi_view_piano_pad = 0x7f0d049e;

        public static final int mine_goods_item = 0x7f0d049f;

        public static final int mine_goods_item_pad = 0x7f0d04a0;

        public static final int mine_introduction_item = 0x7f0d04a1;

        public static final int mine_introduction_view = 0x7f0d04a2;

        public static final int mine_introduction_view_pad = 0x7f0d04a3;

        public static final int mine_market_view = 0x7f0d04a4;

        public static final int mine_market_view_pad = 0x7f0d04a5;

        public static final int mis_activity_default = 0x7f0d04a6;

        public static final int mis_fragment_multi_image = 0x7f0d04a7;

        public static final int mis_list_item_camera = 0x7f0d04a8;

        public static final int mis_list_item_folder = 0x7f0d04a9;

        public static final int mis_list_item_image = 0x7f0d04aa;

        public static final int mtrl_alert_dialog = 0x7f0d04ab;

        public static final int mtrl_alert_dialog_actions = 0x7f0d04ac;

        public static final int mtrl_alert_dialog_title = 0x7f0d04ad;

        public static final int mtrl_alert_select_dialog_item = 0x7f0d04ae;

        public static final int mtrl_alert_select_dialog_multichoice = 0x7f0d04af;

        public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0d04b0;

        public static final int mtrl_calendar_day = 0x7f0d04b1;

        public static final int mtrl_calendar_day_of_week = 0x7f0d04b2;

        public static final int mtrl_calendar_days_of_week = 0x7f0d04b3;

        public static final int mtrl_calendar_horizontal = 0x7f0d04b4;

        public static final int mtrl_calendar_month = 0x7f0d04b5;

        public static final int mtrl_calendar_month_labeled = 0x7f0d04b6;

        public static final int mtrl_calendar_month_navigation = 0x7f0d04b7;

        public static final int mtrl_calendar_months = 0x7f0d04b8;

        public static final int mtrl_calendar_vertical = 0x7f0d04b9;

        public static final int mtrl_calendar_year = 0x7f0d04ba;

        public static final int mtrl_layout_snackbar = 0x7f0d04bb;

        public static final int mtrl_layout_snackbar_include = 0x7f0d04bc;

        public static final int mtrl_navigation_rail_item = 0x7f0d04bd;

        public static final int mtrl_picker_actions = 0x7f0d04be;

        public static final int mtrl_picker_dialog = 0x7f0d04bf;

        public static final int mtrl_picker_fullscreen = 0x7f0d04c0;

        public static final int mtrl_picker_header_dialog = 0x7f0d04c1;

        public static final int mtrl_picker_header_fullscreen = 0x7f0d04c2;

        public static final int mtrl_picker_header_selection_text = 0x7f0d04c3;

        public static final int mtrl_picker_header_title_text = 0x7f0d04c4;

        public static final int mtrl_picker_header_toggle = 0x7f0d04c5;

        public static final int mtrl_picker_text_input_date = 0x7f0d04c6;

        public static final int mtrl_picker_text_input_date_range = 0x7f0d04c7;

        public static final int nemo_guide_after_run = 0x7f0d04c8;

        public static final int nemo_guide_click_left = 0x7f0d04c9;

        public static final int nemo_guide_click_right = 0x7f0d04ca;

        public static final int nemo_guide_to_left = 0x7f0d04cb;

        public static final int nemo_guide_to_right = 0x7f0d04cc;

        public static final int nemocommon_adapter_text = 0x7f0d04cd;

        public static final int nemocommon_attach_impl_list = 0x7f0d04ce;

        public static final int nemocommon_attach_popup_view = 0x7f0d04cf;

        public static final int nemocommon_bottom_popup_view = 0x7f0d04d0;

        public static final int nemocommon_center_impl_confirm = 0x7f0d04d1;

        public static final int nemocommon_center_impl_list = 0x7f0d04d2;

        public static final int nemocommon_center_impl_loading = 0x7f0d04d3;

        public static final int nemocommon_center_impl_loading_2 = 0x7f0d04d4;

        public static final int nemocommon_center_popup_view = 0x7f0d04d5;

        public static final int nemocommon_center_popup_view_2 = 0x7f0d04d6;

        public static final int nemocommon_divider = 0x7f0d04d7;

        public static final int nemocommon_drawer_popup_view = 0x7f0d04d8;

        public static final int nemocommon_image_viewer_popup_view = 0x7f0d04d9;

        public static final int nemocommon_part_shadow_popup_view = 0x7f0d04da;

        public static final int nemocommon_toast = 0x7f0d04db;

        public static final int notification_action = 0x7f0d04dc;

        public static final int notification_action_tombstone = 0x7f0d04dd;

        public static final int notification_auth_dialog = 0x7f0d04de;

        public static final int notification_course_begin = 0x7f0d04df;

        public static final int notification_media_action = 0x7f0d04e0;

        public static final int notification_media_cancel_action = 0x7f0d04e1;

        public static final int notification_template_big_media = 0x7f0d04e2;

        public static final int notification_template_big_media_custom = 0x7f0d04e3;

        public static final int notification_template_big_media_narrow = 0x7f0d04e4;

        public static final int notification_template_big_media_narrow_custom = 0x7f0d04e5;

        public static final int notification_template_custom_big = 0x7f0d04e6;

        public static final int notification_template_icon_group = 0x7f0d04e7;

        public static final int notification_template_lines_media = 0x7f0d04e8;

        public static final int notification_template_media = 0x7f0d04e9;

        public static final int notification_template_media_custom = 0x7f0d04ea;

        public static final int notification_template_part_chronometer = 0x7f0d04eb;

        public static final int notification_template_part_time = 0x7f0d04ec;

        public static final int oj_result_detail_dialog = 0x7f0d04ed;

        public static final int oj_result_detail_dialog_pad = 0x7f0d04ee;

        public static final int one_key_toast_layout = 0x7f0d04ef;

        public static final int one_key_toast_layout_lunar = 0x7f0d04f0;

        public static final int open_lesson_layout = 0x7f0d04f1;

        public static final int pause_video_cover = 0x7f0d04f2;

        public static final int pause_video_cover_pad = 0x7f0d04f3;

        public static final int permissionx_default_dialog_layout = 0x7f0d04f4;

        public static final int permissionx_permission_item = 0x7f0d04f5;

        public static final int pickerview_options = 0x7f0d04f6;

        public static final int pickerview_time = 0x7f0d04f7;

        public static final int pickerview_time_pad = 0x7f0d04f8;

        public static final int pop_block_actor = 0x7f0d04f9;

        public static final int pop_cat_coin_anim_tips = 0x7f0d04fa;

        public static final int pop_cat_coin_anim_view = 0x7f0d04fb;

        public static final int pop_cat_coin_anim_view_pad = 0x7f0d04fc;

        public static final int pop_cat_coin_course_title_view = 0x7f0d04fd;

        public static final int pop_cat_coin_course_title_view_pad = 0x7f0d04fe;

        public static final int pop_cat_coin_detail_item_view = 0x7f0d04ff;

        public static final int pop_cat_coin_detail_item_view_pad = 0x7f0d0500;

        public static final int pop_cat_coin_detail_view = 0x7f0d0501;

        public static final int pop_cat_coin_detail_view_pad = 0x7f0d0502;

        public static final int pop_cat_coin_extra_reward_view = 0x7f0d0503;

        public static final int pop_cat_coin_extra_reward_view_pad = 0x7f0d0504;

        public static final int pop_cat_coin_guide_view = 0x7f0d0505;

        public static final int pop_cat_coin_guide_view_pad = 0x7f0d0506;

        public static final int pop_cat_guide_view = 0x7f0d0507;

        public static final int pop_cat_guide_view_for_kids = 0x7f0d0508;

        public static final int pop_cat_guide_view_new = 0x7f0d0509;

        public static final int pop_cat_guide_view_new_pad = 0x7f0d050a;

        public static final int pop_check_photo = 0x7f0d050b;

        public static final int pop_device_not_support_view = 0x7f0d050c;

        public static final int pop_device_not_support_view_pad = 0x7f0d050d;

        public static final int pop_feedback = 0x7f0d050e;

        public static final int pop_fullscreen_change_style = 0x7f0d050f;

        public static final int pop_fullscreen_edit = 0x7f0d0510;

        public static final int pop_fullscreen_edit2 = 0x7f0d0511;

        public static final int pop_fullscreen_guide_video = 0x7f0d0512;

        public static final int pop_fullscreen_help_center = 0x7f0d0513;

        public static final int pop_fullscreen_select_sound = 0x7f0d0514;

        public static final int pop_guide_select_course_module = 0x7f0d0515;

        public static final int pop_guide_select_course_module_pad = 0x7f0d0516;

        public static final int pop_home_ads = 0x7f0d0517;

        public static final int pop_home_ads_pad = 0x7f0d0518;

        public static final int pop_im_audio_play_view = 0x7f0d0519;

        public static final int pop_kn_check_success_guide_view = 0x7f0d051a;

        public static final int pop_kn_new_class_complete_view = 0x7f0d051b;

        public static final int pop_kn_player_rotate_guide_view = 0x7f0d051c;

        public static final int pop_live_room_ing_view = 0x7f0d051d;

        public static final int pop_live_room_ing_view_pad = 0x7f0d051e;

        public static final int pop_photo_coding_guide = 0x7f0d051f;

        public static final int pop_save_photo = 0x7f0d0520;

        public static final int pop_timeout = 0x7f0d0521;

        public static final int pop_video_control_lock_view = 0x7f0d0522;

        public static final int pop_view_loading = 0x7f0d0523;

        public static final int preference = 0x7f0d0524;

        public static final int preference_category = 0x7f0d0525;

        public static final int preference_category_material = 0x7f0d0526;

        public static final int preference_dialog_edittext = 0x7f0d0527;

        public static final int preference_dropdown = 0x7f0d0528;

        public static final int preference_dropdown_material = 0x7f0d0529;

        public static final int preference_information = 0x7f0d052a;

        public static final int preference_information_material = 0x7f0d052b;

        public static final int preference_list_fragment = 0x7f0d052c;

        public static final int preference_material = 0x7f0d052d;

        public static final int preference_recyclerview = 0x7f0d052e;

        public static final int preference_widget_checkbox = 0x7f0d052f;

        public static final int preference_widget_seekbar = 0x7f0d0530;

        public static final int preference_widget_seekbar_material = 0x7f0d0531;

        public static final int preference_widget_switch = 0x7f0d0532;

        public static final int preference_widget_switch_compat = 0x7f0d0533;

        public static final int ps_activity_container = 0x7f0d0534;

        public static final int ps_album_folder_item = 0x7f0d0535;

        public static final int ps_alert_dialog = 0x7f0d0536;

        public static final int ps_bottom_nav_bar = 0x7f0d0537;

        public static final int ps_common_dialog = 0x7f0d0538;

        public static final int ps_complete_selected_layout = 0x7f0d0539;

        public static final int ps_complete_selected_layout_phone_land = 0x7f0d053a;

        public static final int ps_custom_preview_image = 0x7f0d053b;

        public static final int ps_dialog_camera_selected = 0x7f0d053c;

        public static final int ps_empty = 0x7f0d053d;

        public static final int ps_fragment_preview = 0x7f0d053e;

        public static final int ps_fragment_selector = 0x7f0d053f;

        public static final int ps_fragment_selector_land = 0x7f0d0540;

        public static final int ps_item_grid_audio = 0x7f0d0541;

        public static final int ps_item_grid_camera = 0x7f0d0542;

        public static final int ps_item_grid_image = 0x7f0d0543;

        public static final int ps_item_grid_video = 0x7f0d0544;

        public static final int ps_preview_audio = 0x7f0d0545;

        public static final int ps_preview_bottom_nav_bar = 0x7f0d0546;

        public static final int ps_preview_bottom_nav_bar_pad = 0x7f0d0547;

        public static final int ps_preview_gallery_item = 0x7f0d0548;

        public static final int ps_preview_image = 0x7f0d0549;

        public static final int ps_preview_video = 0x7f0d054a;

        public static final int ps_remind_dialog = 0x7f0d054b;

        public static final int ps_remind_toast = 0x7f0d054c;

        public static final int ps_remind_toast_cm = 0x7f0d054d;

        public static final int ps_remind_toast_lunar = 0x7f0d054e;

        public static final int ps_title_bar = 0x7f0d054f;

        public static final int ps_window_folder = 0x7f0d0550;

        public static final int python_guide_popup = 0x7f0d0551;

        public static final int python_homework_card = 0x7f0d0552;

        public static final int python_homework_card_pad = 0x7f0d0553;

        public static final int python_homework_small_card = 0x7f0d0554;

        public static final int python_lesson_card = 0x7f0d0555;

        public static final int python_setting_popup = 0x7f0d0556;

        public static final int python_setting_popup_pad = 0x7f0d0557;

        public static final int recycler_layout = 0x7f0d0558;

        public static final int recyclerview_header_comment = 0x7f0d0559;

        public static final int recyclerview_header_layout = 0x7f0d055a;

        public static final int refresh_head_common = 0x7f0d055b;

        public static final int refresh_head_common_pad = 0x7f0d055c;

        public static final int refresh_head_recommend = 0x7f0d055d;

        public static final int rn_waiting = 0x7f0d055e;

        public static final int run_pop_bubble = 0x7f0d055f;

        public static final int run_pop_bubble_pad = 0x7f0d0560;

        public static final int screen_record_activity = 0x7f0d0561;

        public static final int screen_record_control_panel = 0x7f0d0562;

        public static final int screen_record_control_panel_pad = 0x7f0d0563;

        public static final int screen_record_preview_control_v2_view = 0x7f0d0564;

        public static final int screen_record_preview_control_v2_view_pad = 0x7f0d0565;

        public static final int screen_record_preview_control_view = 0x7f0d0566;

        public static final int screen_record_preview_panel = 0x7f0d0567;

        public static final int screen_record_preview_panel_pad = 0x7f0d0568;

        public static final int screen_record_preview_up_view = 0x7f0d0569;

        public static final int screen_record_preview_up_view_pad = 0x7f0d056a;

        public static final int screen_record_small_view = 0x7f0d056b;

        public static final int screen_record_stream_view = 0x7f0d056c;

        public static final int screen_record_window = 0x7f0d056d;

        public static final int screen_record_window_pad = 0x7f0d056e;

        public static final int searchbar_layout = 0x7f0d056f;

        public static final int searchbar_layout_pad = 0x7f0d0570;

        public static final int select_dialog_item_material = 0x7f0d0571;

        public static final int select_dialog_multichoice_material = 0x7f0d0572;

        public static final int select_dialog_singlechoice_material = 0x7f0d0573;

        public static final int sensors_analytics_debug_mode_dialog_content = 0x7f0d0574;

        public static final int sensors_analytics_dialog_loading = 0x7f0d0575;

        public static final int sensors_analytics_verification_code = 0x7f0d0576;

        public static final int share_cert_dialog = 0x7f0d0577;

        public static final int share_dialog = 0x7f0d0578;

        public static final int share_dialog_local = 0x7f0d0579;

        public static final int share_landscape_view = 0x7f0d057a;

        public static final int share_layout_bottom_share = 0x7f0d057b;

        public static final int share_portrait_view = 0x7f0d057c;

        public static final int smart_refresh_layout = 0x7f0d057d;

        public static final int smart_refresh_layout_pad = 0x7f0d057e;

        public static final int sort_dialog = 0x7f0d057f;

        public static final int source_space_guide = 0x7f0d0580;

        public static final int source_spirit_back_view = 0x7f0d0581;

        public static final int source_spirit_back_view_pad = 0x7f0d0582;

        public static final int sr_stream_wall = 0x7f0d0583;

        public static final int sr_stream_wall_pad = 0x7f0d0584;

        public static final int ss_activity = 0x7f0d0585;

        public static final int ss_course_period_item = 0x7f0d0586;

        public static final int ss_course_select_head_item_view = 0x7f0d0587;

        public static final int ss_course_select_head_view = 0x7f0d0588;

        public static final int ss_dynamic_list_item = 0x7f0d0589;

        public static final int ss_dynamic_list_view = 0x7f0d058a;

        public static final int ss_dynamic_title = 0x7f0d058b;

        public static final int ss_head_sticky = 0x7f0d058c;

        public static final int ss_head_view = 0x7f0d058d;

        public static final int ss_nulllist_view = 0x7f0d058e;

        public static final int ss_rank_list_item = 0x7f0d058f;

        public static final int ss_rank_list_view = 0x7f0d0590;

        public static final int ss_rank_sub_list_item = 0x7f0d0591;

        public static final int ss_selector_popup = 0x7f0d0592;

        public static final int ss_teacher_msg_view = 0x7f0d0593;

        public static final int ss_video_work_list_item = 0x7f0d0594;

        public static final int ss_video_work_list_view = 0x7f0d0595;

        public static final int star_rating_layout = 0x7f0d0596;

        public static final int support_simple_spinner_dropdown_item = 0x7f0d0597;

        public static final int swipe_foot = 0x7f0d0598;

        public static final int swipe_head = 0x7f0d0599;

        public static final int tangram_linearscrollview = 0x7f0d059a;

        public static final int tangram_linearscrollview_parent = 0x7f0d059b;

        public static final int tcaptcha_popup = 0x7f0d059c;

        public static final int teacher_welcome_dialog = 0x7f0d059d;

        public static final int test_action_chip = 0x7f0d059e;

        public static final int test_chip_zero_corner_radius = 0x7f0d059f;

        public static final int test_cmplayer_layout_prepare_view = 0x7f0d05a0;

        public static final int test_cmplayer_layout_prepare_view_pad = 0x7f0d05a1;

        public static final int test_design_checkbox = 0x7f0d05a2;

        public static final int test_design_radiobutton = 0x7f0d05a3;

        public static final int test_index_layout_standard_controller = 0x7f0d05a4;

        public static final int test_index_layout_vod_control_view = 0x7f0d05a5;

        public static final int test_layout_interact_view = 0x7f0d05a6;

        public static final int test_layout_item_view = 0x7f0d05a7;

        public static final int test_layout_video_detail_view = 0x7f0d05a8;

        public static final int test_navigation_bar_item_layout = 0x7f0d05a9;

        public static final int test_reflow_chipgroup = 0x7f0d05aa;

        public static final int test_toolbar = 0x7f0d05ab;

        public static final int test_toolbar_custom_background = 0x7f0d05ac;

        public static final int test_toolbar_elevation = 0x7f0d05ad;

        public static final int test_toolbar_surface = 0x7f0d05ae;

        public static final int text_view_with_line_height_from_appearance = 0x7f0d05af;

        public static final int text_view_with_line_height_from_layout = 0x7f0d05b0;

        public static final int text_view_with_line_height_from_style = 0x7f0d05b1;

        public static final int text_view_with_theme_line_height = 0x7f0d05b2;

        public static final int text_view_without_line_height = 0x7f0d05b3;

        public static final int toast = 0x7f0d05b4;

        public static final int toast_mytoast = 0x7f0d05b5;

        public static final int toast_sketch = 0x7f0d05b6;

        public static final int toast_type_two = 0x7f0d05b7;

        public static final int toolbar_layout = 0x7f0d05b8;

        public static final int toolbar_scroll = 0x7f0d05b9;

        public static final int toolsdk_activity_ai_image_generate_style = 0x7f0d05ba;

        public static final int toolsdk_activity_aiimage_canvas = 0x7f0d05bb;

        public static final int toolsdk_activity_edit_list_elements = 0x7f0d05bc;

        public static final int toolsdk_activity_img_sel = 0x7f0d05bd;

        public static final int toolsdk_activity_is_cutout = 0x7f0d05be;

        public static final int toolsdk_activity_is_preview = 0x7f0d05bf;

        public static final int toolsdk_activity_is_transform = 0x7f0d05c0;

        public static final int toolsdk_activity_just_fragment_container = 0x7f0d05c1;

        public static final int toolsdk_activity_player = 0x7f0d05c2;

        public static final int toolsdk_activity_record_with_editable = 0x7f0d05c3;

        public static final int toolsdk_activity_web = 0x7f0d05c4;

        public static final int toolsdk_camera_kn_capture = 0x7f0d05c5;

        public static final int toolsdk_camera_kn_image_cut = 0x7f0d05c6;

        public static final int toolsdk_camera_preview_overlay = 0x7f0d05c7;

        public static final int toolsdk_dialog_permission_front_tips = 0x7f0d05c8;

        public static final int toolsdk_dialog_permission_front_tips_kn = 0x7f0d05c9;

        public static final int toolsdk_dialog_work_change_save_tips = 0x7f0d05ca;

        public static final int toolsdk_empty_layout = 0x7f0d05cb;

        public static final int toolsdk_fragment_code_lab_web = 0x7f0d05cc;

        public static final int toolsdk_fragment_codelab_video = 0x7f0d05cd;

        public static final int toolsdk_fragment_create_bcm = 0x7f0d05ce;

        public static final int toolsdk_fragment_create_bcm2 = 0x7f0d05cf;

        public static final int toolsdk_fragment_create_cpp = 0x7f0d05d0;

        public static final int toolsdk_fragment_img_sel = 0x7f0d05d1;

        public static final int toolsdk_fragment_python_oj_web = 0x7f0d05d2;

        public static final int toolsdk_fragment_work_list = 0x7f0d05d3;

        public static final int toolsdk_item_ai_image_generate_style = 0x7f0d05d4;

        public static final int toolsdk_item_common_input_type = 0x7f0d05d5;

        public static final int toolsdk_item_common_input_type_sub = 0x7f0d05d6;

        public static final int toolsdk_item_edit = 0x7f0d05d7;

        public static final int toolsdk_item_header_ai_img_generate_style = 0x7f0d05d8;

        public static final int toolsdk_item_img_preview = 0x7f0d05d9;

        public static final int toolsdk_item_img_sel = 0x7f0d05da;

        public static final int toolsdk_item_img_sel_folder = 0x7f0d05db;

        public static final int toolsdk_item_img_sel_take_photo = 0x7f0d05dc;

        public static final int toolsdk_item_pager_img_sel = 0x7f0d05dd;

        public static final int toolsdk_item_select_ai_image_mode = 0x7f0d05de;

        public static final int toolsdk_item_select_draw_color = 0x7f0d05df;

        public static final int toolsdk_item_select_draw_tool = 0x7f0d05e0;

        public static final int toolsdk_layout_pop_ai_generate_progress = 0x7f0d05e1;

        public static final int toolsdk_layout_pop_common_confirm = 0x7f0d05e2;

        public static final int toolsdk_layout_pop_common_input = 0x7f0d05e3;

        public static final int toolsdk_layout_pop_generate_music = 0x7f0d05e4;

        public static final int toolsdk_layout_pop_loading_fullscreen = 0x7f0d05e5;

        public static final int toolsdk_layout_quite = 0x7f0d05e6;

        public static final int toolsdk_layout_toast_dialog = 0x7f0d05e7;

        public static final int toolsdk_pager_navigator_layout = 0x7f0d05e8;

        public static final int toolsdk_pager_navigator_layout_no_scroll = 0x7f0d05e9;

        public static final int toolsdk_permissionx_default_dialog_layout = 0x7f0d05ea;

        public static final int toolsdk_python_dialog_export = 0x7f0d05eb;

        public static final int toolsdk_python_layout_toast = 0x7f0d05ec;

        public static final int toolsdk_tablayout_tab_item_variable = 0x7f0d05ed;

        public static final int toolsdk_toast = 0x7f0d05ee;

        public static final int toolsdk_view_loading_fullscreen = 0x7f0d05ef;

        public static final int toolsdk_viewstub_music_loading_status = 0x7f0d05f0;

        public static final int toolsdk_xpopup_top_popup_view = 0x7f0d05f1;

        public static final int tt_fragment_task = 0x7f0d05f2;

        public static final int tt_fragment_tips = 0x7f0d05f3;

        public static final int tt_popup_task = 0x7f0d05f4;

        public static final int tt_popup_task_tips = 0x7f0d05f5;

        public static final int tt_popup_tip_feedback = 0x7f0d05f6;

        public static final int tt_popup_tip_guide = 0x7f0d05f7;

        public static final int tt_view_tab_item = 0x7f0d05f8;

        public static final int tt_view_tip_video = 0x7f0d05f9;

        public static final int tt_view_tip_video_complete = 0x7f0d05fa;

        public static final int tt_view_tip_video_ctrl = 0x7f0d05fb;

        public static final int tt_view_tip_video_error = 0x7f0d05fc;

        public static final int tt_view_tip_video_gesture = 0x7f0d05fd;

        public static final int tt_view_tip_video_loading = 0x7f0d05fe;

        public static final int tt_view_tip_video_prepare = 0x7f0d05ff;

        public static final int ui_refresh_footer = 0x7f0d0600;

        public static final int ui_refresh_header = 0x7f0d0601;

        public static final int ui_refresh_header_pad = 0x7f0d0602;

        public static final int unsupport_widget_dialog_layout = 0x7f0d0603;

        public static final int utils_toast_view = 0x7f0d0604;

        public static final int vc_screen_share_guide_popup_view = 0x7f0d0605;

        public static final int vc_view_audio_volume = 0x7f0d0606;

        public static final int vc_view_call = 0x7f0d0607;

        public static final int vc_view_incoming = 0x7f0d0608;

        public static final int vc_view_screen_share = 0x7f0d0609;

        public static final int vc_view_screen_share_bottom = 0x7f0d060a;

        public static final int vc_view_screen_share_bubble = 0x7f0d060b;

        public static final int vc_view_screen_share_top = 0x7f0d060c;

        public static final int vc_view_toast = 0x7f0d060d;

        public static final int vc_view_user_video = 0x7f0d060e;

        public static final int vc_view_video_talking_actions = 0x7f0d060f;

        public static final int vc_view_video_talking_bubble = 0x7f0d0610;

        public static final int vc_view_video_talking_detail = 0x7f0d0611;

        public static final int vc_view_voice_talking_bubble = 0x7f0d0612;

        public static final int vc_view_voice_talking_detail = 0x7f0d0613;

        public static final int vd_activity = 0x7f0d0614;

        public static final int video_assist_window = 0x7f0d0615;

        public static final int video_assist_window_pad = 0x7f0d0616;

        public static final int video_preview = 0x7f0d0617;

        public static final int video_preview_pad = 0x7f0d0618;

        public static final int view_ad_web_container = 0x7f0d0619;

        public static final int view_ai_audio_recorder = 0x7f0d061a;

        public static final int view_ai_audio_recorder_pad = 0x7f0d061b;

        public static final int view_ai_chat_practice = 0x7f0d061c;

        public static final int view_ai_chat_practice_pad = 0x7f0d061d;

        public static final int view_aispirit_audio_recorder = 0x7f0d061e;

        public static final int view_aispirit_audio_recorder_pad = 0x7f0d061f;

        public static final int view_aispirit_full_record = 0x7f0d0620;

        public static final int view_aispirit_full_record_pad = 0x7f0d0621;

        public static final int view_aispirit_input_popup = 0x7f0d0622;

        public static final int view_aispirit_input_popup_pad = 0x7f0d0623;

        public static final int view_bcm_upgrade = 0x7f0d0624;

        public static final int view_business_video_error = 0x7f0d0625;

        public static final int view_business_video_error_pad = 0x7f0d0626;

        public static final int view_common_center_popup_v2 = 0x7f0d0627;

        public static final int view_common_center_popup_v2_pad = 0x7f0d0628;

        public static final int view_course_detail_v2_head = 0x7f0d0629;

        public static final int view_course_detail_v2_head_pad = 0x7f0d062a;

        public static final int view_course_step_card = 0x7f0d062b;

        public static final int view_course_step_card_image = 0x7f0d062c;

        public static final int view_course_step_card_image_pad = 0x7f0d062d;

        public static final int view_course_step_card_pad = 0x7f0d062e;

        public static final int view_cu_button_v5 = 0x7f0d062f;

        public static final int view_cu_button_v5_pad = 0x7f0d0630;

        public static final int view_custom_address_pickview = 0x7f0d0631;

        public static final int view_custom_address_pickview_pad = 0x7f0d0632;

        public static final int view_font_carpture_input = 0x7f0d0633;

        public static final int view_font_carpture_input_pad = 0x7f0d0634;

        public static final int view_font_text_input = 0x7f0d0635;

        public static final int view_font_text_input_pad = 0x7f0d0636;

        public static final int view_html_popup = 0x7f0d0637;

        public static final int view_html_popup_pad = 0x7f0d0638;

        public static final int view_im_cat = 0x7f0d0639;

        public static final int view_im_cat_video_step = 0x7f0d063a;

        public static final int view_im_cat_video_step_pad = 0x7f0d063b;

        public static final int view_im_entrance = 0x7f0d063c;

        public static final int view_im_entrance_pad = 0x7f0d063d;

        public static final int view_kn_im_entrance = 0x7f0d063e;

        public static final int view_kn_new_class_quit_course = 0x7f0d063f;

        public static final int view_kn_player_control = 0x7f0d0640;

        public static final int view_kn_quit = 0x7f0d0641;

        public static final int view_kn_quit_course = 0x7f0d0642;

        public static final int view_kn_quit_pad = 0x7f0d0643;

        public static final int view_link_complete = 0x7f0d0644;

        public static final int view_live_screen_share_tip = 0x7f0d0645;

        public static final int view_load_transition_page = 0x7f0d0646;

        public static final int view_loading = 0x7f0d0647;

        public static final int view_loading_pad = 0x7f0d0648;

        public static final int view_loading_phone = 0x7f0d0649;

        public static final int view_login_guide = 0x7f0d064a;

        public static final int view_media_error = 0x7f0d064b;

        public static final int view_media_loading = 0x7f0d064c;

        public static final int view_media_record_button = 0x7f0d064d;

        public static final int view_media_record_button_pad = 0x7f0d064e;

        public static final int view_media_replay = 0x7f0d064f;

        public static final int view_menu_color = 0x7f0d0650;

        public static final int view_menu_tools = 0x7f0d0651;

        public static final int view_net_guide = 0x7f0d0652;

        public static final int view_next_step_guide = 0x7f0d0653;

        public static final int view_photo_work = 0x7f0d0654;

        public static final int view_photo_work_gallery_item = 0x7f0d0655;

        public static final int view_photo_work_gallery_item_pad = 0x7f0d0656;

        public static final int view_photo_work_pad = 0x7f0d0657;

        public static final int view_play_music = 0x7f0d0658;

        public static final int view_player_load_error = 0x7f0d0659;

        public static final int view_player_loading = 0x7f0d065a;

        public static final int view_python_partner_check_pass = 0x7f0d065b;

        public static final int view_python_partner_contact_teacher = 0x7f0d065c;

        public static final int view_python_partner_container = 0x7f0d065d;

        public static final int view_python_partner_guide = 0x7f0d065e;

        public static final int view_python_partner_prompt = 0x7f0d065f;

        public static final int view_questionanswer = 0x7f0d0660;

        public static final int view_status_buy_guide = 0x7f0d0661;

        public static final int view_status_buy_guide_b2c = 0x7f0d0662;

        public static final int view_status_buy_guide_b2c_pad = 0x7f0d0663;

        public static final int view_status_buy_guide_pad = 0x7f0d0664;

        public static final int view_status_lock_course = 0x7f0d0665;

        public static final int view_status_lock_course_pad = 0x7f0d0666;

        public static final int view_status_not_login_course = 0x7f0d0667;

        public static final int view_status_not_login_course_informal_card = 0x7f0d0668;

        public static final int view_status_not_login_course_informal_cardv2 = 0x7f0d0669;

        public static final int view_status_not_login_course_informal_cardv2_pad = 0x7f0d066a;

        public static final int view_status_not_login_course_pad = 0x7f0d066b;

        public static final int view_study_partner_check_pass = 0x7f0d066c;

        public static final int view_study_partner_container = 0x7f0d066d;

        public static final int view_study_partner_guide = 0x7f0d066e;

        public static final int view_study_partner_prompt = 0x7f0d066f;

        public static final int view_unread_msg_count = 0x7f0d0670;

        public static final int view_upload_aduio_preview = 0x7f0d0671;

        public static final int view_upload_file = 0x7f0d0672;

        public static final int view_upload_file_guide = 0x7f0d0673;

        public static final int view_upload_file_guide_pad = 0x7f0d0674;

        public static final int view_upload_file_pad = 0x7f0d0675;

        public static final int view_upload_picture_preview = 0x7f0d0676;

        public static final int view_upload_picture_preview_new = 0x7f0d0677;

        public static final int view_upload_picture_preview_pad = 0x7f0d0678;

        public static final int view_upload_picture_preview_pad_new = 0x7f0d0679;

        public static final int view_upload_video_preview = 0x7f0d067a;

        public static final int view_upload_video_preview_pad = 0x7f0d067b;

        public static final int view_video_playback_control = 0x7f0d067c;

        public static final int view_video_playback_control_pad = 0x7f0d067d;

        public static final int watch_tips_land_view = 0x7f0d067e;

        public static final int watch_tips_port_view = 0x7f0d067f;

        public static final int white_title_smbar_layout = 0x7f0d0680;

        public static final int white_title_smbar_layout_pad = 0x7f0d0681;

        public static final int zxl_capture = 0x7f0d0682;

    }

}

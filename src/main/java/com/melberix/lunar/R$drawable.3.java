package com.melberix.lunar;

/**
 * Each constant is an Android resource id for one drawable. It must match the entry with the same
 * name in the packaged resource table, so a value changed here alone would point at a different
 * image or at no image. The ids are unique within this class, and none is zero.
 */
public final class R$drawable {
  /**
   * An id splits into three parts: the high byte, the next byte, and the low 16 bits. For
   * 0x7f080728 these are 0x7f for the app's own package, 0x08 for the drawable type in this table,
   * and entry 0x0728, which is 1832. Every field here shares the 0x7f08 prefix, so only the low 16
   * bits tell them apart.
   */
  public static final int gray_track = 0x7f080728;

  public static final int gray_track_pad = 0x7f080729;

  /**
   * green_corner_btn, green_corner_btn_click and green_corner_btn_selector sort next to each
   * other, so their ids run 0x...72a, 0x...72b, 0x...72c. Consecutive ids come only from the name
   * order. They say nothing about how the three drawables relate.
   */
  public static final int green_corner_btn = 0x7f08072a;

  public static final int green_corner_btn_click = 0x7f08072b;

  public static final int green_corner_btn_selector = 0x7f08072c;

  public static final int green_thumb = 0x7f08072d;

  /**
   * The _disable variants have ids of their own. A view that shows a disabled look has to be given
   * this id itself; it does not come from the base drawable's id.
   */
  public static final int green_thumb_disable = 0x7f08072e;

  /**
   * Each _pad name sorts right after its base name here, so the two get neighbouring ids:
   * green_thumb is 0x...72d and green_thumb_pad is 0x...72f. They are still separate resources.
   * Choosing one or the other is the caller's job, and nothing here picks one automatically.
   */
  public static final int green_thumb_pad = 0x7f08072f;

  public static final int green_thumb_pad_disable = 0x7f080730;

  public static final int green_track = 0x7f080731;

  public static final int green_track_disable = 0x7f080732;

  public static final int green_track_pad = 0x7f080733;

  public static final int green_track_pad_disable = 0x7f080734;

  public static final int gt3_dialog_shape = 0x7f080735;

  public static final int gt3_lin_bg_shape = 0x7f080736;

  public static final int gt3_lin_click_shape = 0x7f080737;

  public static final int gt3_lin_file_shape = 0x7f080738;

  public static final int gt3_lin_success_shape = 0x7f080739;

  public static final int gt3_lin_wait_shape = 0x7f08073a;

  public static final int gt3_new_bind_logo = 0x7f08073b;

  public static final int gt3_new_error = 0x7f08073c;

  public static final int gt3logo = 0x7f08073d;

  public static final int guide_bg_complete = 0x7f08073e;

  public static final int guide_bg_complete_overtime = 0x7f08073f;

  public static final int guide_bg_playback_speed = 0x7f080740;

  public static final int guide_bg_run = 0x7f080741;

  public static final int guide_bg_small_tip = 0x7f080742;

  public static final int guide_bg_stop = 0x7f080743;

  public static final int guide_bg_task_tip = 0x7f080744;

  public static final int guide_bg_tips = 0x7f080745;

  public static final int guide_help_tip = 0x7f080746;

  public static final int health_manager_cover_ic_cat = 0x7f080747;

  public static final int health_manager_cover_ic_rect = 0x7f080748;

  public static final int health_manager_cover_ic_rect_pad = 0x7f080749;

  public static final int health_manager_cover_ic_ring = 0x7f08074a;

  public static final int health_manager_cover_ic_ring_pad = 0x7f08074b;

  public static final int health_manager_cover_ic_top_bg_left = 0x7f08074c;

  public static final int health_manager_cover_ic_top_bg_left_pad = 0x7f08074d;

  public static final int health_manager_cover_ic_top_bg_right = 0x7f08074e;

  public static final int health_manager_cover_ic_top_bg_right_pad = 0x7f08074f;

  public static final int health_manager_cover_ic_triangle = 0x7f080750;

  public static final int home_cd_btn_bg = 0x7f080751;

  public static final int home_course_ic_circle_grey = 0x7f080752;

  public static final int home_course_ic_empty_cover = 0x7f080753;

  public static final int home_course_ic_head_bg = 0x7f080754;

  public static final int home_course_ic_live_play_red = 0x7f080755;

  public static final int home_course_ic_live_prepare_red = 0x7f080756;

  public static final int home_course_live_bg_left = 0x7f080757;

  public static final int home_course_live_bg_right = 0x7f080758;

  public static final int home_course_live_expand_collapse_bg = 0x7f080759;

  public static final int home_course_live_module_bg = 0x7f08075a;

  public static final int home_course_live_module_head_ic = 0x7f08075b;

  public static final int home_course_live_module_pad_bg = 0x7f08075c;

  public static final int home_course_right_arrow_ic = 0x7f08075d;

  public static final int home_course_tab_content_bg = 0x7f08075e;

  public static final int home_topic_error_bg = 0x7f08075f;

  public static final int huikan = 0x7f080760;

  public static final int ic_add_teacher_close = 0x7f080761;

  public static final int ic_agora_options_item_icon_move = 0x7f080762;

  public static final int ic_agora_toast_icon_error = 0x7f080763;

  public static final int ic_agora_toast_icon_info = 0x7f080764;

  public static final int ic_agora_toast_icon_warn = 0x7f080765;

  public static final int ic_ai_confirm_photo = 0x7f080766;

  public static final int ic_ai_corner_left_bottom = 0x7f080767;

  public static final int ic_ai_corner_left_bottom_pad = 0x7f080768;

  public static final int ic_ai_corner_left_top = 0x7f080769;

  public static final int ic_ai_corner_left_top_pad = 0x7f08076a;

  public static final int ic_ai_corner_right_bottom = 0x7f08076b;

  public static final int ic_ai_corner_right_bottom_pad = 0x7f08076c;

  public static final int ic_ai_corner_right_top = 0x7f08076d;

  public static final int ic_ai_corner_right_top_pad = 0x7f08076e;

  public static final int ic_ai_fairy = 0x7f08076f;

  public static final int ic_ai_pick_photo = 0x7f080770;

  public static final int ic_ai_re_take_photo = 0x7f080771;

  public static final int ic_ai_solve_back = 0x7f080772;

  public static final int ic_ai_solve_upload_progress = 0x7f080773;

  public static final int ic_ai_take_indecator = 0x7f080774;

  public static final int ic_ai_take_indecator_pad = 0x7f080775;

  public static final int ic_ai_take_shot = 0x7f080776;

  public static final int ic_aispirit_audio_reply_switch_off = 0x7f080777;

  public static final int ic_aispirit_audio_reply_switch_on = 0x7f080778;

  public static final int ic_aispirit_error_pad = 0x7f080779;

  public static final int ic_aispirit_input_send_disable = 0x7f08077a;

  public static final int ic_aispirit_input_send_enable = 0x7f08077b;

  public static final int ic_aispirit_input_switch_keyboard = 0x7f08077c;

  public static final int ic_aispirit_input_switch_record = 0x7f08077d;

  public static final int ic_aispirit_input_tips_record = 0x7f08077e;

  public static final int ic_arrow_down_24dp = 0x7f08077f;

  public static final int ic_arrow_left = 0x7f080780;

  public static final int ic_arrow_more_right = 0x7f080781;

  public static final int ic_arrow_right = 0x7f080782;

  public static final int ic_arrow_right_report_lr = 0x7f080783;

  public static final int ic_arrow_top = 0x7f080784;

  public static final int ic_arrow_top_left = 0x7f080785;

  public static final int ic_assist_arrow_left = 0x7f080786;

  public static final int ic_assist_arrow_right = 0x7f080787;

  public static final int ic_back = 0x7f080788;

  public static final int ic_back_ai = 0x7f080789;

  public static final int ic_back_circle = 0x7f08078a;

  public static final int ic_back_load_error = 0x7f08078b;

  public static final int ic_back_morepage_black = 0x7f08078c;

  public static final int ic_back_photo = 0x7f08078d;

  public static final int ic_bg_account_login = 0x7f08078e;

  public static final int ic_bg_home_update_time = 0x7f08078f;

  public static final int ic_bg_info_setting_confirm = 0x7f080790;

  public static final int ic_bg_mine_user1 = 0x7f080791;

  public static final int ic_bt_kb_close = 0x7f080792;

  public static final int ic_bt_kb_open = 0x7f080793;

  public static final int ic_call_answer = 0x7f080794;

  public static final int ic_call_answer_low = 0x7f080795;

  public static final int ic_call_answer_video = 0x7f080796;

  public static final int ic_call_answer_video_low = 0x7f080797;

  public static final int ic_call_decline = 0x7f080798;

  public static final int ic_call_decline_low = 0x7f080799;

  public static final int ic_camera_disable_tips_call = 0x7f08079a;

  public static final int ic_camera_off = 0x7f08079b;

  public static final int ic_camera_on = 0x7f08079c;

  public static final int ic_cancle_pub = 0x7f08079d;

  public static final int ic_card_default = 0x7f08079e;

  public static final int ic_cat_coin_small = 0x7f08079f;

  public static final int ic_change_video_quality_close = 0x7f0807a0;

  public static final int ic_check = 0x7f0807a1;

  public static final int ic_clock_black_24dp = 0x7f0807a2;

  public static final int ic_close = 0x7f0807a3;

  public static final int ic_close_black = 0x7f0807a4;

  public static final int ic_close_black_new = 0x7f0807a5;

  public static final int ic_close_circle = 0x7f0807a6;

  public static final int ic_close_circle_white = 0x7f0807a7;

  public static final int ic_close_deep_black = 0x7f0807a8;

  public static final int ic_close_gray = 0x7f0807a9;

  public static final int ic_close_grey = 0x7f0807aa;

  public static final int ic_close_last_study_pop = 0x7f0807ab;

  public static final int ic_close_popup = 0x7f0807ac;

  public static final int ic_close_preview = 0x7f0807ad;

  public static final int ic_close_web = 0x7f0807ae;

  public static final int ic_close_white = 0x7f0807af;

  public static final int ic_close_without_blank = 0x7f0807b0;

  public static final int ic_code_kb_close = 0x7f0807b1;

  public static final int ic_code_kb_open = 0x7f0807b2;

  public static final int ic_code_scan_refresh = 0x7f0807b3;

  public static final int ic_comment_feedback = 0x7f0807b4;

  public static final int ic_commit = 0x7f0807b5;

  public static final int ic_commit_cancel = 0x7f0807b6;

  public static final int ic_commit_error = 0x7f0807b7;

  public static final int ic_commit_star = 0x7f0807b8;

  public static final int ic_commit_star_dark = 0x7f0807b9;

  public static final int ic_commit_sucess = 0x7f0807ba;

  public static final int ic_commit_work = 0x7f0807bb;

  public static final int ic_commit_work_retry = 0x7f0807bc;

  public static final int ic_common_popup_image_default = 0x7f0807bd;

  public static final int ic_common_popup_image_question = 0x7f0807be;

  public static final int ic_course_back = 0x7f0807bf;

  public static final int ic_course_bg_decro = 0x7f0807c0;

  public static final int ic_course_default = 0x7f0807c1;

  public static final int ic_course_guide = 0x7f0807c2;

  public static final int ic_course_head_bg = 0x7f0807c3;

  public static final int ic_course_head_qrcode = 0x7f0807c4;

  public static final int ic_course_informal_icon = 0x7f0807c5;

  public static final int ic_course_link_icon = 0x7f0807c6;

  public static final int ic_course_lock = 0x7f0807c7;

  public static final int ic_course_lock_text_style = 0x7f0807c8;

  public static final int ic_course_login_logo = 0x7f0807c9;

  public static final int ic_course_no_ad_default = 0x7f0807ca;

  public static final int ic_course_star_gray = 0x7f0807cb;

  public static final int ic_course_star_normal = 0x7f0807cc;

  public static final int ic_course_switch = 0x7f0807cd;

  public static final int ic_course_tab = 0x7f0807ce;

  public static final int ic_course_table = 0x7f0807cf;

  public static final int ic_course_table_scroll = 0x7f0807d0;

  public static final int ic_course_tag = 0x7f0807d1;

  public static final int ic_course_teacher_default = 0x7f0807d2;

  public static final int ic_course_too_many_people = 0x7f0807d3;

  public static final int ic_course_weixin_close = 0x7f0807d4;

  public static final int ic_create_add_new = 0x7f0807d5;

  public static final int ic_create_bg_blur = 0x7f0807d6;

  public static final int ic_create_debug_empty = 0x7f0807d7;

  public static final int ic_create_debug_list_more = 0x7f0807d8;

  public static final int ic_create_delete_scene_unable = 0x7f0807d9;

  public static final int ic_create_list_commit_lesson = 0x7f0807da;

  public static final int ic_cut_preview = 0x7f0807db;

  public static final int ic_debug_list_select = 0x7f0807dc;

  public static final int ic_debug_list_unselect = 0x7f0807dd;

  public static final int ic_debug_scene_select = 0x7f0807de;

  public static final int ic_debug_scene_unselect = 0x7f0807df;

  public static final int ic_debug_select = 0x7f0807e0;

  public static final int ic_debug_unselect = 0x7f0807e1;

  public static final int ic_debug_variable_select = 0x7f0807e2;

  public static final int ic_debug_variable_unselect = 0x7f0807e3;

  public static final int ic_dialog_top_search = 0x7f0807e4;

  public static final int ic_done = 0x7f0807e5;

  public static final int ic_download_default_error = 0x7f0807e6;

  public static final int ic_drag_guide_assist = 0x7f0807e7;

  public static final int ic_empty_my_work = 0x7f0807e8;

  public static final int ic_empty_work = 0x7f0807e9;

  public static final int ic_empty_work_pad = 0x7f0807ea;

  public static final int ic_error = 0x7f0807eb;

  public static final int ic_exit_black = 0x7f0807ec;

  public static final int ic_extend_banner_image_default_center = 0x7f0807ed;

  public static final int ic_finish_record = 0x7f0807ee;

  public static final int ic_finish_record_un_enabled = 0x7f0807ef;

  public static final int ic_forward = 0x7f0807f0;

  public static final int ic_go = 0x7f0807f1;

  public static final int ic_gold_coin = 0x7f0807f2;

  public static final int ic_gold_coin_big = 0x7f0807f3;

  public static final int ic_heart_left = 0x7f0807f4;

  public static final int ic_heart_right = 0x7f0807f5;

  public static final int ic_help_left_arrow = 0x7f0807f6;

  public static final int ic_help_right_arrow = 0x7f0807f7;

  public static final int ic_home_medal1 = 0x7f0807f8;

  public static final int ic_home_medal2 = 0x7f0807f9;

  public static final int ic_home_more = 0x7f0807fa;

  public static final int ic_home_right_arrow = 0x7f0807fb;

  public static final int ic_home_topic_arrow = 0x7f0807fc;

  public static final int ic_home_topic_arrow_black = 0x7f0807fd;

  public static final int ic_home_topic_btn = 0x7f0807fe;

  /**
   * ic_home_topic_corner is entry 0x07ff and the next name is entry 0x0800. The count carries from
   * 0x07ff to 0x0800 while the type byte stays 0x08, which shows the entry is a 16-bit field and
   * not a single byte.
   */
  public static final int ic_home_topic_corner = 0x7f0807ff;

  public static final int ic_home_topic_refresh = 0x7f080800;

  public static final int ic_home_work_go_play = 0x7f080801;

  public static final int ic_home_work_like = 0x7f080802;

  public static final int ic_home_work_liked = 0x7f080803;

  public static final int ic_homework_submit = 0x7f080804;

  public static final int ic_icon_start = 0x7f080805;

  public static final int ic_im_assist_player_backward = 0x7f080806;

  public static final int ic_im_assist_player_forward = 0x7f080807;

  public static final int ic_im_auto_assist_refresh = 0x7f080808;

  public static final int ic_im_code = 0x7f080809;

  public static final int ic_im_new_message = 0x7f08080a;

  public static final int ic_im_new_msg_arrow_right = 0x7f08080b;

  public static final int ic_im_teacher = 0x7f08080c;

  public static final int ic_interact_complete_step_normal = 0x7f08080d;

  public static final int ic_interact_complete_step_pressed = 0x7f08080e;

  public static final int ic_interact_next_step_disabled = 0x7f08080f;

  public static final int ic_interact_next_step_normal = 0x7f080810;

  public static final int ic_interact_next_step_pressed = 0x7f080811;

  public static final int ic_interact_play_step_disabled = 0x7f080812;

  public static final int ic_interact_play_step_normal = 0x7f080813;

  public static final int ic_interact_prev_step_disabled = 0x7f080814;

  public static final int ic_interact_prev_step_normal = 0x7f080815;

  public static final int ic_interact_prev_step_pressed = 0x7f080816;

  public static final int ic_interact_replay_step_normal = 0x7f080817;

  public static final int ic_keyboard_black_24dp = 0x7f080818;

  public static final int ic_last_enable = 0x7f080819;

  public static final int ic_last_unable = 0x7f08081a;

  public static final int ic_launcher_background = 0x7f08081b;

  public static final int ic_launcher_foreground = 0x7f08081c;

  public static final int ic_like = 0x7f08081d;

  public static final int ic_liked = 0x7f08081e;

  public static final int ic_link_result_edit = 0x7f08081f;

  public static final int ic_liulei_dahuangji = 0x7f080820;

  public static final int ic_live_course_more = 0x7f080821;

  public static final int ic_live_evaluate = 0x7f080822;

  public static final int ic_live_left_arrow = 0x7f080823;

  public static final int ic_live_right_arrow = 0x7f080824;

  public static final int ic_live_user_default = 0x7f080825;

  public static final int ic_load_bcm_error = 0x7f080826;

  public static final int ic_load_bcm_error2 = 0x7f080827;

  public static final int ic_load_more_arrow = 0x7f080828;

  public static final int ic_login_cursor = 0x7f080829;

  public static final int ic_login_enable = 0x7f08082a;

  public static final int ic_login_error_warning = 0x7f08082b;

  public static final int ic_login_logo = 0x7f08082c;

  public static final int ic_login_pwd_hide = 0x7f08082d;

  public static final int ic_login_pwd_show = 0x7f08082e;

  public static final int ic_login_unable = 0x7f08082f;

  public static final int ic_lunar_launcher = 0x7f080830;

  public static final int ic_main_course_complete_pad = 0x7f080831;

  public static final int ic_minimize = 0x7f080832;

  public static final int ic_minimize2 = 0x7f080833;

  public static final int ic_minimize_slim = 0x7f080834;

  /**
   * These ic_mtrl_ names sit in the same 0x7f08 range as the rest of the app's drawables. Within
   * this class they are treated like any other app drawable.
   */
  public static final int ic_mtrl_checked_circle = 0x7f080835;

  public static final int ic_mtrl_chip_checked_black = 0x7f080836;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080837;

  public static final int ic_mtrl_chip_close_circle = 0x7f080838;

  public static final int ic_my_course_item_bg = 0x7f080839;

  public static final int ic_next = 0x7f08083a;

  public static final int ic_next_able = 0x7f08083b;

  public static final int ic_next_unable = 0x7f08083c;

  public static final int ic_no_data = 0x7f08083d;

  public static final int ic_not_buy_course = 0x7f08083e;

  public static final int ic_open_clew = 0x7f08083f;

  public static final int ic_open_egg = 0x7f080840;

  public static final int ic_open_handbook = 0x7f080841;

  public static final int ic_out = 0x7f080842;

  public static final int ic_pause_icon = 0x7f080843;

  public static final int ic_permission_cam = 0x7f080844;

  public static final int ic_permission_device_info = 0x7f080845;

  public static final int ic_permission_mic = 0x7f080846;

  public static final int ic_permission_notification = 0x7f080847;

  public static final int ic_photo = 0x7f080848;

  public static final int ic_pic_loading = 0x7f080849;

  public static final int ic_pic_upload = 0x7f08084a;

  public static final int ic_play = 0x7f08084b;

  public static final int ic_play_comment = 0x7f08084c;

  public static final int ic_play_lr = 0x7f08084d;

  public static final int ic_player_back = 0x7f08084e;

  public static final int ic_player_fast = 0x7f08084f;

  public static final int ic_popup_close_no_image = 0x7f080850;

  public static final int ic_popup_close_with_image = 0x7f080851;

  public static final int ic_popup_image_bind_phone = 0x7f080852;

  public static final int ic_popup_image_source_egg = 0x7f080853;

  public static final int ic_popup_image_source_egg_pad = 0x7f080854;

  public static final int ic_pre_study_camera = 0x7f080855;

  public static final int ic_pre_study_mic = 0x7f080856;

  public static final int ic_pre_study_storage = 0x7f080857;

  public static final int ic_python_partner_cat = 0x7f080858;

  public static final int ic_python_partner_later = 0x7f080859;

  public static final int ic_python_partner_run = 0x7f08085a;

  public static final int ic_python_tab = 0x7f08085b;

  public static final int ic_record_guide = 0x7f08085c;

  public static final int ic_reset_lesson = 0x7f08085d;

  public static final int ic_right_arrow = 0x7f08085e;

  public static final int ic_right_arrow_pad = 0x7f08085f;

  public static final int ic_scan_album = 0x7f080860;

  public static final int ic_share_black = 0x7f080861;

  public static final int ic_share_card_bg = 0x7f080862;

  public static final int ic_share_star_off = 0x7f080863;

  public static final int ic_share_star_on = 0x7f080864;

  public static final int ic_share_white = 0x7f080865;

  public static final int ic_share_work_bg = 0x7f080866;

  public static final int ic_share_work_cat = 0x7f080867;

  public static final int ic_share_work_monky = 0x7f080868;

  public static final int ic_sketch_figure_delete = 0x7f080869;

  public static final int ic_source_space = 0x7f08086a;

  public static final int ic_source_space_scroll = 0x7f08086b;

  public static final int ic_study_partner = 0x7f08086c;

  public static final int ic_study_partner_draggable = 0x7f08086d;

  public static final int ic_study_partner_finish = 0x7f08086e;

  public static final int ic_study_partner_python = 0x7f08086f;

  public static final int ic_study_partner_retry = 0x7f080870;

  public static final int ic_sys_kb_close = 0x7f080871;

  public static final int ic_sys_kb_open = 0x7f080872;

  public static final int ic_tab_course = 0x7f080873;

  public static final int ic_tab_course_gray = 0x7f080874;

  public static final int ic_tab_course_light = 0x7f080875;

  public static final int ic_tab_expand = 0x7f080876;

  public static final int ic_tab_extend_gray = 0x7f080877;

  public static final int ic_tab_extend_light = 0x7f080878;

  public static final int ic_tab_home = 0x7f080879;

  public static final int ic_tab_home_gray = 0x7f08087a;

  public static final int ic_tab_home_light = 0x7f08087b;

  public static final int ic_tab_mine = 0x7f08087c;

  public static final int ic_tab_mine_gray = 0x7f08087d;

  public static final int ic_tab_mine_light = 0x7f08087e;

  public static final int ic_tab_pad_ai_gray = 0x7f08087f;

  public static final int ic_tag_lesson_work = 0x7f080880;

  public static final int ic_tag_lesson_work_pad = 0x7f080881;

  public static final int ic_teacher_head_link_work = 0x7f080882;

  public static final int ic_uncheck = 0x7f080883;

  public static final int ic_update_bcm = 0x7f080884;

  public static final int ic_upload_confirm = 0x7f080885;

  public static final int ic_user_info_setting_unable = 0x7f080886;

  public static final int ic_variable_role = 0x7f080887;

  public static final int ic_vector = 0x7f080888;

  public static final int ic_vector_back = 0x7f080889;

  public static final int ic_vector_pad = 0x7f08088a;

  public static final int ic_video_camera_white = 0x7f08088b;

  public static final int ic_video_close = 0x7f08088c;

  public static final int ic_video_work_item = 0x7f08088d;

  public static final int ic_voice_icon = 0x7f08088e;

  public static final int ic_watch_video = 0x7f08088f;

  public static final int ic_webview_last = 0x7f080890;

  public static final int ic_webview_next = 0x7f080891;

  public static final int ic_work_abate = 0x7f080892;

  public static final int ic_yuyin = 0x7f080893;

  public static final int ic_yuyin1 = 0x7f080894;

  public static final int iclicker_answer_item = 0x7f080895;

  public static final int iclicker_answer_item_bg = 0x7f080896;

  public static final int iclicker_answer_item_disable = 0x7f080897;

  public static final int iclicker_answer_list_bg = 0x7f080898;

  public static final int iclicker_answer_list_header_bg = 0x7f080899;

  public static final int icn_arrow_right = 0x7f08089a;

  public static final int icn_create_video_sel = 0x7f08089b;

  public static final int icn_create_video_unsel = 0x7f08089c;

  public static final int icn_keyboard_delete = 0x7f08089d;

  public static final int icn_resource_game_off = 0x7f08089e;

  public static final int icn_resource_game_on = 0x7f08089f;

  public static final int icn_resource_gugong_off = 0x7f0808a0;

  public static final int icn_resource_gugong_on = 0x7f0808a1;

  public static final int icn_resource_life_off = 0x7f0808a2;

  public static final int icn_resource_life_on = 0x7f0808a3;

  public static final int icn_resource_nature_off = 0x7f0808a4;

  public static final int icn_resource_nature_on = 0x7f0808a5;

  public static final int icn_sound_play = 0x7f0808a6;

  public static final int icn_sound_stop = 0x7f0808a7;

  public static final int ico_ai_back = 0x7f0808a8;

  public static final int ico_ai_finish = 0x7f0808a9;

  public static final int ico_ai_tips = 0x7f0808aa;

  /**
   * This is the last entry in the class: index 0x08ab, which is 2219. Counting from 1832 to 2219
   * inclusive gives 2219 - 1832 + 1 = 388 drawables. No two fields in that span share an id.
   */
  public static final int ico_ai_view_back = 0x7f0808ab;
}

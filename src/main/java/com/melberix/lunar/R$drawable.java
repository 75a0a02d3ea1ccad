package com.melberix.lunar;

/**
 * One int constant per drawable resource, each named after its resource. Pass these to platform
 * calls that take a drawable resource ID. Every field is a static final int set from a literal,
 * which makes it a compile-time constant. Java copies such values into the classes that use them.
 * A value changed here is therefore not seen by already-compiled callers until they are rebuilt
 * too. An ID only has meaning against the resource table it was built with. Do not persist these
 * numbers or send them off the device as stable keys. Store the resource name instead if something
 * must survive across builds.
 */
public final class R$drawable {
    /**
     * Each value follows the platform resource ID layout 0xPPTTEEEE. The top byte 0x7f is the
     * application package. The next byte, 0x08, is the type index shared by every constant in this
     * class. The low 16 bits are the entry index: for this first field, 0x02fa = 762. The entries
     * run without gaps from 0x02fa to 0x0469, one per field. That is 0x0469 - 0x02fa + 1 = 368
     * names.
     */
    public static final int bg_share_card_item=0x7f0802fa;
    public static final int bg_share_card_screen_coner=0x7f0802fb;
    public static final int bg_share_edit_back=0x7f0802fc;
    public static final int bg_share_product=0x7f0802fd;
    public static final int bg_share_screen_shoot=0x7f0802fe;
    public static final int bg_share_teacher_comment=0x7f0802ff;
    public static final int bg_solid_blue_coners=0x7f080300;
    public static final int bg_solid_yellow_coners=0x7f080301;
    public static final int bg_sort_dialog=0x7f080302;
    public static final int bg_star=0x7f080303;
    public static final int bg_stroke_blue_coners=0x7f080304;
    public static final int bg_stroke_gray_coners=0x7f080305;
    public static final int bg_study_partner=0x7f080306;
    public static final int bg_tab_main=0x7f080307;
    public static final int bg_tab_main_new=0x7f080308;
    public static final int bg_text_confirm=0x7f080309;
    public static final int bg_text_edit=0x7f08030a;
    public static final int bg_timeout=0x7f08030b;
    public static final int bg_tip_sourceegg_finish=0x7f08030c;
    public static final int bg_title_expand=0x7f08030d;
    public static final int bg_toggle_camera_selector=0x7f08030e;
    public static final int bg_top_corner_16t_10_ff6235=0x7f08030f;
    public static final int bg_top_corner_16t_f1ecff=0x7f080310;
    public static final int bg_top_corner_16t_ffefea=0x7f080311;
    public static final int bg_top_icon=0x7f080312;
    public static final int bg_top_left_right_coner=0x7f080313;
    public static final int bg_user_info_setting_button=0x7f080314;
    public static final int bg_wait_button=0x7f080315;
    /**
     * Names are in plain character order, and IDs rise by one in that order. Digits therefore sort
     * as text, not as numbers: bg_white_10 (0x316) < bg_white_12_pad (0x317) < bg_white_16
     * (0x318). The same applies to the colour-suffixed names above. For example,
     * bg_top_corner_16t_10_ff6235 precedes bg_top_corner_16t_f1ecff because '1' sorts before 'f'.
     */
    public static final int bg_white_10=0x7f080316;
    public static final int bg_white_12_pad=0x7f080317;
    public static final int bg_white_16=0x7f080318;
    public static final int bg_white_bottom_12_pad=0x7f080319;
    public static final int bg_white_bottom_16=0x7f08031a;
    public static final int bg_white_corner=0x7f08031b;
    public static final int bg_white_corner_12t_ed=0x7f08031c;
    public static final int bg_white_corner_16t_ed=0x7f08031d;
    public static final int bg_white_top_12_pad=0x7f08031e;
    public static final int bg_white_top_16=0x7f08031f;
    public static final int bg_white_top_corner=0x7f080320;
    public static final int bg_work_info_edit_dialog=0x7f080321;
    public static final int bg_yellow_dash_border=0x7f080322;
    public static final int bind_phone_failed_text_shape=0x7f080323;
    public static final int black_background=0x7f080324;
    public static final int black_bg=0x7f080325;
    public static final int block_cloud=0x7f080326;
    public static final int block_control=0x7f080327;
    public static final int block_events=0x7f080328;
    public static final int block_list=0x7f080329;
    public static final int block_looks=0x7f08032a;
    public static final int block_operators=0x7f08032b;
    public static final int block_pen=0x7f08032c;
    public static final int block_sensing=0x7f08032d;
    public static final int block_sound=0x7f08032e;
    public static final int block_variable=0x7f08032f;
    public static final int blue_round_bg=0x7f080330;
    public static final int bluetooth_keyboard=0x7f080331;
    public static final int bottom_bar_item_bg_course=0x7f080332;
    public static final int bottom_bar_item_bg_extend=0x7f080333;
    public static final int bottom_bar_item_bg_home=0x7f080334;
    public static final int bottom_bar_item_bg_mine=0x7f080335;
    public static final int bottom_fafafa_10=0x7f080336;
    public static final int bottom_fafafa_8=0x7f080337;
    public static final int bottom_white_10=0x7f080338;
    public static final int bottom_white_16=0x7f080339;
    public static final int bottom_white_8=0x7f08033a;
    public static final int btn_bg_gray_blue_selector=0x7f08033b;
    public static final int btn_checkbox_checked_mtrl=0x7f08033c;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f08033d;
    public static final int btn_checkbox_unchecked_mtrl=0x7f08033e;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f08033f;
    public static final int btn_close=0x7f080340;
    public static final int btn_corner_25_solid_7f36f7=0x7f080341;
    public static final int btn_course_action=0x7f080342;
    public static final int btn_done=0x7f080343;
    public static final int btn_radio_off_mtrl=0x7f080344;
    public static final int btn_radio_off_to_on_mtrl_animation=0x7f080345;
    public static final int btn_radio_on_mtrl=0x7f080346;
    public static final int btn_radio_on_to_off_mtrl_animation=0x7f080347;
    public static final int bubble_triangle=0x7f080348;
    public static final int c_bg_7f52ce_2=0x7f080349;
    public static final int c_bg_ff5b57_pad=0x7f08034a;
    public static final int c_bg_ffa82f_20=0x7f08034b;
    public static final int c_expand=0x7f08034c;
    public static final int c_item_course_bg=0x7f08034d;
    public static final int c_pack_up=0x7f08034e;
    public static final int c_progress_style=0x7f08034f;
    public static final int c_progress_style_pad=0x7f080350;
    public static final int camera_default=0x7f080351;
    public static final int camera_preview=0x7f080352;
    public static final int camera_yellow_kn=0x7f080353;
    public static final int cancel_layer=0x7f080354;
    public static final int canvas_close=0x7f080355;
    public static final int canvas_copy=0x7f080356;
    public static final int canvas_default_bg=0x7f080357;
    public static final int canvas_rotate_tran=0x7f080358;
    public static final int card_bg=0x7f080359;
    public static final int card_code_egg=0x7f08035a;
    public static final int card_coupon=0x7f08035b;
    /**
     * Never compute one of these IDs by adding an offset to another, even within a numbered
     * series. A longer name sharing a prefix sorts right after that prefix and takes the next ID.
     * card_k3_clew (0x35f) sits between card_k3 (0x35e) and card_k4. So card_k4 is 0x360, not
     * card_k1 + 3 = 0x35f. Map a number to an ID with an explicit lookup of these constants.
     */
    public static final int card_k1=0x7f08035c;
    public static final int card_k2=0x7f08035d;
    public static final int card_k3=0x7f08035e;
    public static final int card_k3_clew=0x7f08035f;
    public static final int card_k4=0x7f080360;
    public static final int card_k4_clew=0x7f080361;
    public static final int card_k5=0x7f080362;
    public static final int card_k6=0x7f080363;
    public static final int card_k7=0x7f080364;
    public static final int card_shadow=0x7f080365;
    public static final int cat=0x7f080366;
    public static final int cat_pop=0x7f080367;
    public static final int cd_bg_top_white_20=0x7f080368;
    public static final int cd_done=0x7f080369;
    public static final int cd_half=0x7f08036a;
    public static final int cd_initial=0x7f08036b;
    public static final int cd_item_bg=0x7f08036c;
    public static final int cd_study_report_lock_v2=0x7f08036d;
    public static final int cd_study_report_unlock_v2=0x7f08036e;
    public static final int chat_icon_red=0x7f08036f;
    public static final int chatview_input_bg=0x7f080370;
    public static final int check_in_icon=0x7f080371;
    public static final int checkbox=0x7f080372;
    public static final int checkbox_style=0x7f080373;
    public static final int circle_bg_generate_miao=0x7f080374;
    public static final int circle_bg_generate_miao_pad=0x7f080375;
    public static final int circle_generate_miao=0x7f080376;
    public static final int circle_normal_shape=0x7f080377;
    public static final int circle_press_shape=0x7f080378;
    public static final int circle_progress_bar=0x7f080379;
    public static final int circle_selector=0x7f08037a;
    public static final int circle_shape=0x7f08037b;
    public static final int circle_share_icon=0x7f08037c;
    public static final int close_2_gray=0x7f08037d;
    public static final int close_camera=0x7f08037e;
    public static final int close_gray=0x7f08037f;
    public static final int close_popup=0x7f080380;
    public static final int close_popup_pad=0x7f080381;
    public static final int close_white_round=0x7f080382;
    public static final int close_white_round_pad=0x7f080383;
    public static final int closebtn_select=0x7f080384;
    public static final int cloud_download=0x7f080385;
    public static final int cloud_icon_back=0x7f080386;
    public static final int cloud_icon_search=0x7f080387;
    public static final int cloud_item_icon_delete=0x7f080388;
    public static final int cloud_item_icon_det_cancel=0x7f080389;
    public static final int cloud_item_icon_det_confirm=0x7f08038a;
    public static final int cloud_item_icon_download=0x7f08038b;
    public static final int cloud_item_icon_downloading=0x7f08038c;
    public static final int cloud_item_icon_pub=0x7f08038d;
    public static final int cloud_search_delete=0x7f08038e;
    public static final int cloud_search_edit_bg=0x7f08038f;
    public static final int cloud_search_edit_bg_pad=0x7f080390;
    public static final int cloud_search_search=0x7f080391;
    public static final int cm_seek_bar=0x7f080392;
    public static final int cm_shape_progressbar_progress=0x7f080393;
    public static final int cm_shape_progressbar_second_progress=0x7f080394;
    public static final int cm_step_video_next_button=0x7f080395;
    public static final int cm_step_video_prev_button=0x7f080396;
    public static final int cm_video_seek_bar=0x7f080397;
    public static final int cmadview_6436a3_corner_12=0x7f080398;
    public static final int cmadview_black_mask_conor_8=0x7f080399;
    public static final int cmadview_border_000000_20_4=0x7f08039a;
    public static final int cmadview_close_gray=0x7f08039b;
    public static final int cmadview_close_pink=0x7f08039c;
    public static final int cmadview_icn_lock=0x7f08039d;
    public static final int cmadview_plach_holder=0x7f08039e;
    public static final int cmadview_red_btn=0x7f08039f;
    public static final int cmadview_red_btn_pad=0x7f0803a0;
    public static final int cmadview_red_right=0x7f0803a1;
    public static final int cmadview_top_tag=0x7f0803a2;
    public static final int cmadview_top_tag_pad=0x7f0803a3;
    public static final int cmadview_white_corner_10=0x7f0803a4;
    public static final int cmadview_white_corner_16=0x7f0803a5;
    public static final int cmadview_white_corner_8=0x7f0803a6;
    public static final int cmplayer_back=0x7f0803a7;
    public static final int cmplayer_back_inclass=0x7f0803a8;
    public static final int cmplayer_bg_0a002a=0x7f0803a9;
    public static final int cmplayer_buffer_loading=0x7f0803aa;
    public static final int cmplayer_button_bg=0x7f0803ab;
    public static final int cmplayer_button_bg_7245ff=0x7f0803ac;
    public static final int cmplayer_button_bg_pad=0x7f0803ad;
    public static final int cmplayer_error=0x7f0803ae;
    public static final int cmplayer_error_v2=0x7f0803af;
    public static final int cmplayer_pause=0x7f0803b0;
    public static final int cmplayer_play=0x7f0803b1;
    public static final int cmplayer_play_prepare=0x7f0803b2;
    public static final int cmplayer_progressbar_progress=0x7f0803b3;
    public static final int cmplayer_progressbar_second_progress=0x7f0803b4;
    public static final int cmplayer_replay=0x7f0803b5;
    public static final int cmplayer_screen_full=0x7f0803b6;
    public static final int cmplayer_screen_normal=0x7f0803b7;
    public static final int cmplayer_selector_playerstatus_iv=0x7f0803b8;
    public static final int cmplayer_selector_playstatus_iv=0x7f0803b9;
    public static final int cmplayer_shape_solid_7f000000_r10=0x7f0803ba;
    public static final int cmplayer_shape_solid_cc000000_r12_pad=0x7f0803bb;
    public static final int cmplayer_shape_solid_cc000000_r8=0x7f0803bc;
    public static final int cmplayer_shape_standard_controller_bottom_bg=0x7f0803bd;
    public static final int cmplayer_shape_standard_controller_bottom_v2_bg=0x7f0803be;
    public static final int cmplayer_shape_standard_controller_top_bg=0x7f0803bf;
    public static final int cmplayer_time_thumb=0x7f0803c0;
    public static final int cmplayer_unite_progressbar_progress=0x7f0803c1;
    public static final int cmplayer_unite_video_seek_bar=0x7f0803c2;
    public static final int cmplayer_video_seek_bar=0x7f0803c3;
    public static final int cmvideo_battery_level=0x7f0803c4;
    public static final int cmvideo_ic_action_arrow_back=0x7f0803c5;
    public static final int cmvideo_ic_action_autorenew=0x7f0803c6;
    public static final int cmvideo_ic_action_battery=0x7f0803c7;
    /**
     * The battery levels 10 to 90 happen to be consecutive here, 0x3c8 through 0x3d0: nine IDs,
     * eight steps apart end to end. That holds only while no other name sorts among them. A name
     * such as cmvideo_ic_action_battery_100 would sort between _10 and _20 and shift every later
     * level by one. Code that picks a level icon should reference each constant by name rather
     * than index from _10.
     */
    public static final int cmvideo_ic_action_battery_10=0x7f0803c8;
    public static final int cmvideo_ic_action_battery_20=0x7f0803c9;
    public static final int cmvideo_ic_action_battery_30=0x7f0803ca;
    public static final int cmvideo_ic_action_battery_40=0x7f0803cb;
    public static final int cmvideo_ic_action_battery_50=0x7f0803cc;
    public static final int cmvideo_ic_action_battery_60=0x7f0803cd;
    public static final int cmvideo_ic_action_battery_70=0x7f0803ce;
    public static final int cmvideo_ic_action_battery_80=0x7f0803cf;
    public static final int cmvideo_ic_action_battery_90=0x7f0803d0;
    public static final int cmvideo_ic_action_brightness=0x7f0803d1;
    public static final int cmvideo_ic_action_close=0x7f0803d2;
    public static final int cmvideo_ic_action_fast_forward=0x7f0803d3;
    public static final int cmvideo_ic_action_fast_rewind=0x7f0803d4;
    public static final int cmvideo_ic_action_fullscreen=0x7f0803d5;
    public static final int cmvideo_ic_action_fullscreen_exit=0x7f0803d6;
    public static final int cmvideo_ic_action_lock_close=0x7f0803d7;
    public static final int cmvideo_ic_action_lock_open=0x7f0803d8;
    public static final int cmvideo_ic_action_pause=0x7f0803d9;
    public static final int cmvideo_ic_action_play_arrow=0x7f0803da;
    public static final int cmvideo_ic_action_replay=0x7f0803db;
    public static final int cmvideo_ic_action_volume_off=0x7f0803dc;
    public static final int cmvideo_ic_action_volume_up=0x7f0803dd;
    public static final int cmvideo_layer_progress_bar=0x7f0803de;
    public static final int cmvideo_progress_loading=0x7f0803df;
    public static final int cmvideo_seekbar_thumb=0x7f0803e0;
    public static final int cmvideo_seekbar_thumb_normal=0x7f0803e1;
    public static final int cmvideo_seekbar_thumb_pressed=0x7f0803e2;
    public static final int cmvideo_selector_full_screen_button=0x7f0803e3;
    public static final int cmvideo_selector_lock_button=0x7f0803e4;
    public static final int cmvideo_selector_play_button=0x7f0803e5;
    public static final int cmvideo_shape_back_bg=0x7f0803e6;
    public static final int cmvideo_shape_play_bg=0x7f0803e7;
    public static final int cmvideo_shape_standard_controller_top_bg=0x7f0803e8;
    public static final int cmvideo_shape_stardard_controller_bottom_bg=0x7f0803e9;
    public static final int cmvideo_shape_status_view_btn=0x7f0803ea;
    public static final int code_keyboard=0x7f0803eb;
    public static final int code_mao_course_icon=0x7f0803ec;
    public static final int code_mao_icon=0x7f0803ed;
    public static final int code_mao_logo=0x7f0803ee;
    public static final int code_mao_surprise_icon=0x7f0803ef;
    public static final int code_mao_surprise_icon_pad=0x7f0803f0;
    public static final int melberix_cry=0x7f0803f1;
    public static final int melberix_online_icon=0x7f0803f2;
    public static final int color_6c667f_c2bfca_selector=0x7f0803f3;
    public static final int color_6c667f_c2bfca_selector_pad=0x7f0803f4;
    public static final int color_cursor=0x7f0803f5;
    public static final int color_text=0x7f0803f6;
    public static final int color_text_pad=0x7f0803f7;
    public static final int combined_shape=0x7f0803f8;
    public static final int common_back=0x7f0803f9;
    public static final int common_back_pad=0x7f0803fa;
    public static final int common_back_small=0x7f0803fb;
    public static final int common_back_small_white=0x7f0803fc;
    public static final int common_back_write=0x7f0803fd;
    public static final int common_btn_weak=0x7f0803fe;
    public static final int common_button_v5_bg=0x7f0803ff;
    public static final int common_circle_close=0x7f080400;
    public static final int common_close_gray_icon=0x7f080401;
    public static final int common_full_open_on_phone=0x7f080402;
    /**
     * The Google sign-in button has a separate ID for each variant: icon or text, dark or light,
     * and focused, normal, normal background or disabled. Their relative order comes from the
     * names alone. Choosing a variant therefore has to name the exact constant; combining a base
     * ID with a state offset would not work.
     */
    public static final int common_google_signin_btn_icon_dark=0x7f080403;
    public static final int common_google_signin_btn_icon_dark_focused=0x7f080404;
    public static final int common_google_signin_btn_icon_dark_normal=0x7f080405;
    public static final int common_google_signin_btn_icon_dark_normal_background=0x7f080406;
    public static final int common_google_signin_btn_icon_disabled=0x7f080407;
    public static final int common_google_signin_btn_icon_light=0x7f080408;
    public static final int common_google_signin_btn_icon_light_focused=0x7f080409;
    public static final int common_google_signin_btn_icon_light_normal=0x7f08040a;
    public static final int common_google_signin_btn_icon_light_normal_background=0x7f08040b;
    public static final int common_google_signin_btn_text_dark=0x7f08040c;
    public static final int common_google_signin_btn_text_dark_focused=0x7f08040d;
    public static final int common_google_signin_btn_text_dark_normal=0x7f08040e;
    public static final int common_google_signin_btn_text_dark_normal_background=0x7f08040f;
    public static final int common_google_signin_btn_text_disabled=0x7f080410;
    public static final int common_google_signin_btn_text_light=0x7f080411;
    public static final int common_google_signin_btn_text_light_focused=0x7f080412;
    public static final int common_google_signin_btn_text_light_normal=0x7f080413;
    public static final int common_google_signin_btn_text_light_normal_background=0x7f080414;
    public static final int common_pop_header_pad=0x7f080415;
    public static final int common_rectangle_button_v5_bg=0x7f080416;
    public static final int common_rectangle_button_v5_white_bg=0x7f080417;
    public static final int common_red_dot=0x7f080418;
    public static final int common_shape_color_99000000_r14=0x7f080419;
    public static final int common_shape_color_99000000_r14_pad=0x7f08041a;
    public static final int common_shape_color_99000000_r27=0x7f08041b;
    public static final int common_shape_color_99000000_r27_pad=0x7f08041c;
    public static final int common_share=0x7f08041d;
    public static final int common_share_new=0x7f08041e;
    public static final int commonbtn_disable=0x7f08041f;
    public static final int commonbtn_other=0x7f080420;
    public static final int component_shadow_bg=0x7f080421;
    public static final int confirm_layer=0x7f080422;
    /**
     * course_1, course_2 and course_3 are consecutive only because nothing else sorts between
     * them. A course_10 would take the slot after course_1 and move course_2 and course_3 up by
     * one. The same caution applies to card_k1 to card_k7 and the other numbered families.
     */
    public static final int course_1=0x7f080423;
    public static final int course_2=0x7f080424;
    public static final int course_3=0x7f080425;
    public static final int course_boutique=0x7f080426;
    public static final int course_close_remind=0x7f080427;
    public static final int course_detail_header_bg=0x7f080428;
    public static final int course_detail_icon_bg=0x7f080429;
    public static final int course_detail_item_bg=0x7f08042a;
    public static final int course_detail_item_selected_bg=0x7f08042b;
    public static final int course_details_page_bg=0x7f08042c;
    public static final int course_exception_style_one=0x7f08042d;
    public static final int course_exception_white_rectangle_v1=0x7f08042e;
    public static final int course_exception_white_rectangle_v2=0x7f08042f;
    public static final int course_exception_white_rectangle_v3=0x7f080430;
    public static final int course_exception_white_rectangle_v4=0x7f080431;
    public static final int course_jinjie=0x7f080432;
    public static final int course_stars=0x7f080433;
    public static final int course_table_tip=0x7f080434;
    public static final int course_tanyue=0x7f080435;
    public static final int crayon=0x7f080436;
    public static final int creatice_icon_edit_recorder=0x7f080437;
    public static final int creatice_icon_edit_recorder_close=0x7f080438;
    public static final int creatice_icon_recoder_unable=0x7f080439;
    public static final int creatice_icon_record_play=0x7f08043a;
    public static final int creation_bg_special_pad=0x7f08043b;
    public static final int creation_bg_special_phone=0x7f08043c;
    public static final int creation_merge_tool_bg_left=0x7f08043d;
    public static final int creation_merge_tool_bg_middle=0x7f08043e;
    public static final int creation_merge_tool_bg_right=0x7f08043f;
    public static final int creative_bcm_pb=0x7f080440;
    public static final int creative_bg_14000000_8dp=0x7f080441;
    public static final int creative_bg_221a46_12dp=0x7f080442;
    public static final int creative_bg_39206e_16dp=0x7f080443;
    public static final int creative_bg_4b1c86_corner=0x7f080444;
    public static final int creative_bg_4f218e_12dp=0x7f080445;
    public static final int creative_bg_665d27a1_12dp=0x7f080446;
    public static final int creative_bg_665d27a1_8dp=0x7f080447;
    public static final int creative_bg_665d27a1_round=0x7f080448;
    public static final int creative_bg_66ffffff=0x7f080449;
    public static final int creative_bg_7a3dff_corner=0x7f08044a;
    public static final int creative_bg_834df_90dp=0x7f08044b;
    public static final int creative_bg_assist_mode_remind=0x7f08044c;
    public static final int creative_bg_assist_progress=0x7f08044d;
    public static final int creative_bg_assistor_sync_completed=0x7f08044e;
    public static final int creative_bg_cicle_301f5c=0x7f08044f;
    public static final int creative_bg_cicle_4d301f5c=0x7f080450;
    public static final int creative_bg_cicle_4dc7b1df=0x7f080451;
    public static final int creative_bg_cicle_513187=0x7f080452;
    public static final int creative_bg_cicle_7a3dff=0x7f080453;
    public static final int creative_bg_cicle_b3c7b1df=0x7f080454;
    public static final int creative_bg_cicle_e55959=0x7f080455;
    public static final int creative_bg_cicle_ff0000=0x7f080456;
    public static final int creative_bg_cicle_ff0091ff=0x7f080457;
    public static final int creative_bg_cicle_ff3ed162=0x7f080458;
    public static final int creative_bg_cicle_ffd440=0x7f080459;
    public static final int creative_bg_cicle_ffffaf50=0x7f08045a;
    public static final int creative_bg_cicle_orange=0x7f08045b;
    public static final int creative_bg_cicle_purple=0x7f08045c;
    public static final int creative_bg_collection_loading=0x7f08045d;
    public static final int creative_bg_create_block_actor=0x7f08045e;
    public static final int creative_bg_create_block_background=0x7f08045f;
    public static final int creative_bg_create_cancel=0x7f080460;
    public static final int creative_bg_create_cofirm=0x7f080461;
    public static final int creative_bg_create_debug_select=0x7f080462;
    public static final int creative_bg_create_debug_unselect=0x7f080463;
    public static final int creative_bg_create_dialog=0x7f080464;
    public static final int creative_bg_create_dialog_two=0x7f080465;
    public static final int creative_bg_create_rename_select=0x7f080466;
    public static final int creative_bg_create_rename_unable=0x7f080467;
    public static final int creative_bg_create_rename_unselect=0x7f080468;
    public static final int creative_bg_create_type_two_normal=0x7f080469;
}

/*
 * Holds the integer identifiers of the app's drawable resources, in the form Android resource
 * calls such as getDrawable or setImageResource take, so code can pass R$drawable.someName instead
 * of a bare number. The class has only public static final int fields set from literals, so there
 * is no mutable state, no method and no required call order. Every value shown has the high half
 * 0x7f08 and differs only in the low 16 bits. Because each field is a compile-time constant, javac
 * copies its number into every class that reads it, so such a class keeps the old number until it
 * is recompiled against a changed value here.
 */
package com.melberix.lunar;

/**
 * Declared final, so no subclass can add to or hide these names. No constructor is declared, so
 * the default one exists, but an instance would carry nothing: every field is reached statically
 * as R$drawable.name. Each field is a static final int set from a literal, which makes it a
 * constant expression. It may therefore be a case label in a switch over a resource ID, and
 * comparing two IDs with == compares their numbers.
 */
public final class R$drawable {
    /**
     * The run starting here climbs by one per field, and its size and end values agree with that:
     * 368 fields run from 0x7f0802fa to 0x7f080469, and 0x469 − 0x2fa = 0x16f = 367. Every value
     * lies between 0x7f080000 and 0x7f08ffff, far below Integer.MAX_VALUE (0x7fffffff). So each ID
     * is a positive, nonzero int, and a check such as id > 0 or id != 0 holds for every field in
     * this class. In decimal this first value is 2131231482.
     */
    public static final int bg_share_card_item=0x7f0802fa;
    public static final int bg_share_card_screen_coner=0x7f0802fb;
    public static final int bg_share_edit_back=0x7f0802fc;
    public static final int bg_share_product=0x7f0802fd;
    public static final int bg_share_screen_shoot=0x7f0802fe;
    public static final int bg_share_teacher_comment=0x7f0802ff;
    /**
     * The low byte rolls over here. bg_share_teacher_comment is 0x7f0802ff, and adding one carries
     * into the next hex digit to give 0x7f080300. The hex text looks like a jump, but in decimal
     * the two values are 2131231487 and 2131231488, so the run goes on unbroken.
     */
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
    /**
     * Digits and hex-like pieces inside names such as 16t_10_ff6235 are only characters of the
     * identifier. Nothing here parses them, and a caller gets only the int literal on the right.
     * Names that differ only in such a piece, like this one and bg_top_corner_16t_f1ecff, still
     * map to distinct IDs, 0x7f08030f and 0x7f080310. Their order comes from comparing characters:
     * after the shared "16t_", '1' (0x31) precedes 'f' (0x66).
     */
    public static final int bg_top_corner_16t_10_ff6235=0x7f08030f;
    public static final int bg_top_corner_16t_f1ecff=0x7f080310;
    public static final int bg_top_corner_16t_ffefea=0x7f080311;
    public static final int bg_top_icon=0x7f080312;
    public static final int bg_top_left_right_coner=0x7f080313;
    public static final int bg_user_info_setting_button=0x7f080314;
    public static final int bg_wait_button=0x7f080315;
    /**
     * bg_white_10, bg_white_12_pad and bg_white_16 come in character order. That agrees with
     * numeric order here only because all three numbers have two digits. bg_white_bottom_12_pad
     * follows them because ASCII digits (0x30 to 0x39) sort before lowercase letters (0x61 to
     * 0x7a), and bg_white_top_16 comes after the bottom and corner names because 'b' < 'c' < 't'.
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
    /**
     * The ten block_ fields take 0x7f080326 through 0x7f08032f: the tenth is 0x326 + 9 = 0x32f.
     * blue_round_bg then takes 0x330, because "bloc" sorts before "blue" ('o' is 0x6f and 'u' is
     * 0x75).
     */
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
    /**
     * Here character order and numeric order disagree. bottom_fafafa_10 (0x7f080336) comes before
     * bottom_fafafa_8 (0x7f080337) because '1' sorts before '8', even though 10 > 8. The same
     * happens with bottom_white_10, bottom_white_16 and bottom_white_8. Code that picks one of
     * these by a number must name the field directly and cannot assume that a larger number in the
     * name gives a larger ID.
     */
    public static final int bottom_fafafa_10=0x7f080336;
    public static final int bottom_fafafa_8=0x7f080337;
    public static final int bottom_white_10=0x7f080338;
    public static final int bottom_white_16=0x7f080339;
    public static final int bottom_white_8=0x7f08033a;
    public static final int btn_bg_gray_blue_selector=0x7f08033b;
    /**
     * The checkbox entries take 0x7f08033c to 0x7f08033f and the radio entries 0x7f080344 to
     * 0x7f080347. btn_close, btn_corner_25_solid_7f36f7, btn_course_action and btn_done fall
     * between the two groups because "cl", "co" and "d" sort between "ch" and "r". Within each
     * group, a name ending in "_mtrl" comes before the "_to_" name with the same start, since 'm'
     * < 't'.
     */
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
    /**
     * The underscore (0x5f) sorts before every lowercase letter. So all names starting "c_"
     * (0x7f080349 to 0x7f080350) come before camera_default at 0x7f080351, even though "c" alone
     * looks like it should mix with the other c-names.
     */
    public static final int c_bg_7f52ce_2=0x7f080349;
    public static final int c_bg_ff5b57_pad=0x7f08034a;
    public static final int c_bg_ffa82f_20=0x7f08034b;
    public static final int c_expand=0x7f08034c;
    public static final int c_item_course_bg=0x7f08034d;
    public static final int c_pack_up=0x7f08034e;
    /**
     * A name that is a prefix of a longer one sorts first, so each plain name sits right before
     * its "_pad" partner. c_progress_style is 0x7f08034f and c_progress_style_pad is 0x7f080350.
     * The two are separate resources with separate IDs, and neither is derived from the other at
     * run time.
     */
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
     * Because card_k3_clew and card_k4_clew sit inside the card_k run, a card number cannot be
     * turned into an ID by simple offset. card_k1 + 3 = 0x7f08035c + 3 = 0x7f08035f, which is
     * card_k3_clew, not card_k4. card_k4 is 0x7f080360. For k5 to k7 the offset is n + 1, for
     * example card_k7 = 0x35c + 8 = 0x364.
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
    /**
     * cat (0x7f080366) precedes cat_pop (0x7f080367) because it is a prefix of it. The cd_ names
     * follow because 'a' < 'd' in the second character.
     */
    public static final int cat=0x7f080366;
    public static final int cat_pop=0x7f080367;
    public static final int cd_bg_top_white_20=0x7f080368;
    public static final int cd_done=0x7f080369;
    public static final int cd_half=0x7f08036a;
    public static final int cd_initial=0x7f08036b;
    public static final int cd_item_bg=0x7f08036c;
    /**
     * The lock and unlock report entries sit next to each other, 0x7f08036d and 0x7f08036e, only
     * because 'l' < 'u' leaves nothing between them. Their adjacency follows from spelling, not
     * from any link between the two resources.
     */
    public static final int cd_study_report_lock_v2=0x7f08036d;
    public static final int cd_study_report_unlock_v2=0x7f08036e;
    /**
     * chat_icon_red and chatview_input_bg share their spelling with fcr_chat_icon_red and
     * fcr_chatview_input_bg, but the pairs are separate fields: 0x7f08036f against 0x7f08069c, and
     * 0x7f080370 against 0x7f08069d. Picking the wrong prefix still compiles and yields a
     * different, valid resource.
     */
    public static final int chat_icon_red=0x7f08036f;
    public static final int chatview_input_bg=0x7f080370;
    public static final int check_in_icon=0x7f080371;
    public static final int checkbox=0x7f080372;
    public static final int checkbox_style=0x7f080373;
    /**
     * circle_bg_generate_miao and its _pad partner come first among the nine circle_ names, at
     * 0x7f080374 and 0x7f080375. That is because 'b' after "circle_" sorts before 'g', 'n', 'p'
     * and 's', the letters that begin the other suffixes.
     */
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
    /**
     * closebtn_select comes after every close_ name (close_white_round_pad is 0x7f080383,
     * closebtn_select 0x7f080384). The underscore in "close_" sorts before the 'b' in "closeb".
     */
    public static final int closebtn_select=0x7f080384;
    /**
     * The thirteen cloud_ fields run from 0x7f080385 to 0x7f080391 (0x391 − 0x385 = 12). Inside
     * them cloud_item_icon_download (0x7f08038b) precedes cloud_item_icon_downloading (0x7f08038c)
     * by the prefix rule, and det_cancel precedes det_confirm because 'a' < 'o'.
     */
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
    /**
     * cm_video_seek_bar (0x7f080397) ends the cm_ names, and cmadview_ starts at 0x7f080398. The
     * underscore after "cm" sorts before the 'a' of "cmadview", so every cm_ name precedes every
     * cmadview_ name.
     */
    public static final int cm_seek_bar=0x7f080392;
    public static final int cm_shape_progressbar_progress=0x7f080393;
    public static final int cm_shape_progressbar_second_progress=0x7f080394;
    public static final int cm_step_video_next_button=0x7f080395;
    public static final int cm_step_video_prev_button=0x7f080396;
    public static final int cm_video_seek_bar=0x7f080397;
    /**
     * This name leads the cmadview_ group because its suffix starts with the digit '6', and digits
     * sort ahead of letters such as the 'b' in cmadview_black_mask_conor_8 (0x7f080399).
     */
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
    /**
     * The cmplayer_ names take 29 consecutive IDs, 0x7f0803a7 through 0x7f0803c3 (0x3c3 − 0x3a7 =
     * 0x1c = 28). cmplayer_back (0x7f0803a7) comes before cmplayer_back_inclass and
     * cmplayer_bg_0a002a because it is a prefix of the first and "ba" < "bg".
     */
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
    /**
     * Two nearly identical names with separate IDs: "playerstatus" (0x7f0803b8) sorts before
     * "playstatus" (0x7f0803b9) because 'e' < 's' after "play". Either one compiles wherever a
     * drawable ID is accepted, so the compiler will not catch a mix-up between them.
     */
    public static final int cmplayer_selector_playerstatus_iv=0x7f0803b8;
    public static final int cmplayer_selector_playstatus_iv=0x7f0803b9;
    /**
     * In these shape names "7f000000" precedes "cc000000" because '7' < 'c', and "_r12_pad"
     * precedes "_r8" because '1' < '8'. The r8 entry is therefore 0x7f0803bc, after the r12 entry
     * at 0x7f0803bb.
     */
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
    /**
     * The 39 cmvideo_ fields run from 0x7f0803c4 to 0x7f0803ea (0x26 = 38 steps).
     * cmvideo_battery_level (0x7f0803c4) sorts ahead of the ic_action names because 'b' < 'i'.
     */
    public static final int cmvideo_battery_level=0x7f0803c4;
    public static final int cmvideo_ic_action_arrow_back=0x7f0803c5;
    public static final int cmvideo_ic_action_autorenew=0x7f0803c6;
    /**
     * cmvideo_ic_action_battery sits at 0x7f0803c7, and its nine level variants follow at steps of
     * one. For a level n in 10, 20, …, 90 the values shown satisfy ID = 0x7f0803c7 + n / 10. For
     * example, level 50 gives 0x3c7 + 5 = 0x3cc, which is cmvideo_ic_action_battery_50. No method
     * here does that arithmetic, so code that does it relies on this exact spacing.
     */
    public static final int cmvideo_ic_action_battery=0x7f0803c7;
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
    /**
     * lock_close precedes lock_open, and volume_off precedes volume_up, purely by spelling ('c' <
     * 'o', and 'o' < 'u'). The pairs take 0x7f0803d7/0x7f0803d8 and 0x7f0803dc/0x7f0803dd.
     */
    public static final int cmvideo_ic_action_lock_close=0x7f0803d7;
    public static final int cmvideo_ic_action_lock_open=0x7f0803d8;
    public static final int cmvideo_ic_action_pause=0x7f0803d9;
    public static final int cmvideo_ic_action_play_arrow=0x7f0803da;
    public static final int cmvideo_ic_action_replay=0x7f0803db;
    public static final int cmvideo_ic_action_volume_off=0x7f0803dc;
    public static final int cmvideo_ic_action_volume_up=0x7f0803dd;
    public static final int cmvideo_layer_progress_bar=0x7f0803de;
    public static final int cmvideo_progress_loading=0x7f0803df;
    /**
     * The plain seekbar thumb comes first at 0x7f0803e0, then _normal (0x7f0803e1) and _pressed
     * (0x7f0803e2). These are three independent IDs, so code that switches between states must
     * name each one.
     */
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
    /**
     * This name breaks the alphabetical pattern around it: it falls between
     * code_mao_surprise_icon_pad (0x7f0803f0) and color_6c667f_c2bfca_selector (0x7f0803f3),
     * although "m" sorts after "co". Its value, not its spelling, fixes its place in the sequence.
     * The same holds for the field after it at 0x7f0803f2.
     */
    public static final int melberix_cry=0x7f0803f1;
    public static final int melberix_online_icon=0x7f0803f2;
    /**
     * The selector pair differs only by "_pad": 0x7f0803f3 and 0x7f0803f4. The two hex-looking
     * groups in the name are text and give the ID nothing.
     */
    public static final int color_6c667f_c2bfca_selector=0x7f0803f3;
    public static final int color_6c667f_c2bfca_selector_pad=0x7f0803f4;
    public static final int color_cursor=0x7f0803f5;
    public static final int color_text=0x7f0803f6;
    public static final int color_text_pad=0x7f0803f7;
    /**
     * combined_shape (0x7f0803f8) comes before the common_ names because "comb" < "comm" ('b' <
     * 'm').
     */
    public static final int combined_shape=0x7f0803f8;
    /**
     * common_back heads a family of five: common_back, _pad, _small, _small_white and _write, at
     * 0x7f0803f9 to 0x7f0803fd. "_small_white" precedes "_write" because 's' < 'w', and the prefix
     * rule puts common_back_small before common_back_small_white.
     */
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
     * The eighteen fields from here to 0x7f080414 share one long prefix. Character order puts the
     * nine "icon" names (0x7f080403 to 0x7f08040b) ahead of the nine "text" names (0x7f08040c to
     * 0x7f080414). Within each half the order is dark, dark_focused, dark_normal,
     * dark_normal_background, disabled, light, light_focused, light_normal,
     * light_normal_background. "dark" precedes "disabled" because 'a' < 'i', and a shorter name
     * precedes the longer ones it begins.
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
    /**
     * common_pop_header_pad has no unpadded partner in this class, so only the _pad form can be
     * referenced. Among the next names, "rectangle" precedes "red_dot" because 'c' < 'd'.
     */
    public static final int common_pop_header_pad=0x7f080415;
    public static final int common_rectangle_button_v5_bg=0x7f080416;
    public static final int common_rectangle_button_v5_white_bg=0x7f080417;
    public static final int common_red_dot=0x7f080418;
    /**
     * Radius suffixes order by character: r14, r14_pad, r27, r27_pad at 0x7f080419 to 0x7f08041c.
     * This agrees with numeric order because both numbers have two digits.
     */
    public static final int common_shape_color_99000000_r14=0x7f080419;
    public static final int common_shape_color_99000000_r14_pad=0x7f08041a;
    public static final int common_shape_color_99000000_r27=0x7f08041b;
    public static final int common_shape_color_99000000_r27_pad=0x7f08041c;
    public static final int common_share=0x7f08041d;
    public static final int common_share_new=0x7f08041e;
    /**
     * The commonbtn_ names start at 0x7f08041f, after common_share_new at 0x7f08041e, because the
     * '_' of "common_" sorts before the 'b' of "commonb".
     */
    public static final int commonbtn_disable=0x7f08041f;
    public static final int commonbtn_other=0x7f080420;
    public static final int component_shadow_bg=0x7f080421;
    public static final int confirm_layer=0x7f080422;
    /**
     * Digits come before letters, so course_1 to course_3 (0x7f080423 to 0x7f080425) precede
     * course_boutique at 0x7f080426.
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
    /**
     * The four white_rectangle variants v1 to v4 take 0x7f08042e to 0x7f080431, one apart, right
     * after course_exception_style_one at 0x7f08042d. "style" sorts before "white" ('s' < 'w').
     */
    public static final int course_exception_style_one=0x7f08042d;
    public static final int course_exception_white_rectangle_v1=0x7f08042e;
    public static final int course_exception_white_rectangle_v2=0x7f08042f;
    public static final int course_exception_white_rectangle_v3=0x7f080430;
    public static final int course_exception_white_rectangle_v4=0x7f080431;
    /**
     * course_table_tip (0x7f080434) precedes course_tanyue (0x7f080435) because "tab" < "tan".
     * Unrelated names can be neighbours purely through spelling.
     */
    public static final int course_jinjie=0x7f080432;
    public static final int course_stars=0x7f080433;
    public static final int course_table_tip=0x7f080434;
    public static final int course_tanyue=0x7f080435;
    public static final int crayon=0x7f080436;
    /**
     * These names are used as spelled. "creatice" (0x7f080437 to 0x7f08043a) sorts before
     * "creation" (0x7f08043b to 0x7f08043f), which sorts before "creative" (from 0x7f080440),
     * because the seventh characters 'c', 'o' and 'v' rise in that order.
     */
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
    /**
     * Inside creative_bg_ the suffixes that start with a digit come first and order character by
     * character. "14000000" < "221a46" < "39206e" < "4b1c86" < "4f218e" < "665d27a1" < "66ffffff"
     * < "7a3dff" < "834df", from 0x7f080441 to 0x7f08044b. The alphabetic suffixes follow,
     * starting with creative_bg_assist_mode_remind at 0x7f08044c.
     */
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
    /**
     * "assist_" precedes "assistor" because '_' (0x5f) sorts below 'o' (0x6f). So
     * creative_bg_assist_progress (0x7f08044d) comes before creative_bg_assistor_sync_completed
     * (0x7f08044e).
     */
    public static final int creative_bg_assist_mode_remind=0x7f08044c;
    public static final int creative_bg_assist_progress=0x7f08044d;
    public static final int creative_bg_assistor_sync_completed=0x7f08044e;
    /**
     * The fourteen "cicle" fields, spelled as they stand, run from 0x7f08044f to 0x7f08045c (0x45c
     * − 0x44f = 13). The digit-led suffixes come first and "orange" and "purple" come last.
     * "ff0000" precedes "ff0091ff" because '0' < '9' at the fifth character.
     */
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
    /**
     * Among the create_ fields, rename_select (0x7f080466) precedes rename_unable (0x7f080467),
     * which precedes rename_unselect (0x7f080468), because "se" < "una" < "uns". Three separate
     * IDs: code that shows a state must pick the matching field itself.
     */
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
    /**
     * The values jump after this field. The next field, cs_bg_solid7245ff_radius4, is 0x7f0805c3,
     * which is 0x15a (346) above this field's 0x7f080469. So stepping from one field's ID to the
     * next by adding one is not valid across a break between runs.
     */
    public static final int creative_bg_create_type_two_normal=0x7f080469;


	/**
	 * This run climbs by one from 0x7f0805c3 to gray_thumb_pad at 0x7f080727 (357 fields, 0x164 =
	 * 356 steps). The creative_yellow_01 block placed after that run holds 0x7f0805bc to
	 * 0x7f0805c2, whose last value is one below this field. Textual position in the class
	 * therefore does not follow numeric order there.
	 */
	public static final int cs_bg_solid7245ff_radius4 = 0x7f0805c3;
	public static final int cs_bg_solidff5b57_radius8 = 0x7f0805c4;
	public static final int cs_bg_solidffbf00_radius4 = 0x7f0805c5;
	public static final int cs_cloud_left = 0x7f0805c6;
	/**
	 * album_disable_photo_work (0x7f0805c7) precedes album_photo_work (0x7f0805c8) because 'd' <
	 * 'p'. The "disable" variant is a separate resource, not a state of the other one.
	 */
	public static final int cs_ic_album_disable_photo_work = 0x7f0805c7;
	public static final int cs_ic_album_photo_work = 0x7f0805c8;
	/**
	 * The close icon for photo work comments comes as normal, pressed and selector at 0x7f0805c9,
	 * 0x7f0805ca and 0x7f0805cb. "close_selector_photo_work" drops the "_comment" ending but still
	 * sorts after "close_pressed" because 's' > 'p'.
	 */
	public static final int cs_ic_close_normal_photo_work_comment = 0x7f0805c9;
	public static final int cs_ic_close_pressed_photo_work_comment = 0x7f0805ca;
	public static final int cs_ic_close_selector_photo_work = 0x7f0805cb;
	/**
	 * The four transition names order as element, left, logo, right (0x7f0805cc to 0x7f0805cf).
	 * "le" sorts before "lo", so left falls between element and logo despite the spatial pairing
	 * with right.
	 */
	public static final int cs_ic_transition_element = 0x7f0805cc;
	public static final int cs_ic_transition_left = 0x7f0805cd;
	public static final int cs_ic_transition_logo = 0x7f0805ce;
	public static final int cs_ic_transition_right = 0x7f0805cf;
	public static final int cs_icon_yzl = 0x7f0805d0;
	public static final int cs_math_nav = 0x7f0805d1;
	public static final int cs_photo_work_guide_bg = 0x7f0805d2;
	public static final int cs_photo_work_non_new_user_guide_bg = 0x7f0805d3;
	/**
	 * cs_quit, cs_quit_course and cs_quit_new take 0x7f0805d4 to 0x7f0805d6. The plain name comes
	 * first by the prefix rule, then "course" before "new".
	 */
	public static final int cs_quit = 0x7f0805d4;
	public static final int cs_quit_course = 0x7f0805d5;
	public static final int cs_quit_new = 0x7f0805d6;
	public static final int cs_replay_record_video = 0x7f0805d7;
	/**
	 * cs_video_time_thumb (0x7f0805d8) and cmplayer_time_thumb (0x7f0803c0) both end in time_thumb
	 * but are separate IDs, so each caller names the exact one it wants.
	 */
	public static final int cs_video_time_thumb = 0x7f0805d8;
	public static final int curriculum_course_no_complete = 0x7f0805d9;
	public static final int curriculum_round_ico = 0x7f0805da;
	public static final int curriculum_round_ico2 = 0x7f0805db;
	/**
	 * custom_progressbar (0x7f0805dc), custom_progressbar1 (0x7f0805dd) and
	 * custom_progressbar_blue (0x7f0805de) show that '1' (0x31) sorts before '_' (0x5f). A digit
	 * suffix can therefore fall ahead of an underscore suffix on the same stem.
	 */
	public static final int custom_progressbar = 0x7f0805dc;
	public static final int custom_progressbar1 = 0x7f0805dd;
	public static final int custom_progressbar_blue = 0x7f0805de;
	/**
	 * The cv_ names (0x7f0805df to 0x7f0805e1) precede the cvcamerax_ names (0x7f0805e2,
	 * 0x7f0805e3) because '_' sorts below 'c'.
	 */
	public static final int cv_bg_gradient_red_btn_h_48 = 0x7f0805df;
	public static final int cv_bg_gradient_red_btn_h_48_pad = 0x7f0805e0;
	public static final int cv_ic_permission_popup_close = 0x7f0805e1;
	public static final int cvcamerax_icon_permission_audio = 0x7f0805e2;
	public static final int cvcamerax_icon_permission_camera = 0x7f0805e3;
	/**
	 * default_scroll_handle_ comes in four sides ordered bottom, left, right, top (0x7f0805e6 to
	 * 0x7f0805e9), which is plain alphabetical order of the side names. Code choosing a side must
	 * map each side to its own field.
	 */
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
	/**
	 * ease_send_message_et_bg (0x7f0805f3) and fcr_ease_send_message_et_bg (0x7f0806af) share a
	 * suffix but are separate IDs, 0xbc (188) apart.
	 */
	public static final int ease_send_message_et_bg = 0x7f0805f3;
	public static final int ec_cd_icon = 0x7f0805f4;
	/**
	 * edit, edit_shade_bottom, edit_shade_top and the editor_ names run from 0x7f0805f5 to
	 * 0x7f0805fb. The bare "edit" is first, and "edit_" precedes "edito" because '_' < 'o'.
	 */
	public static final int edit = 0x7f0805f5;
	public static final int edit_shade_bottom = 0x7f0805f6;
	public static final int edit_shade_top = 0x7f0805f7;
	public static final int editor_back_icon = 0x7f0805f8;
	public static final int editor_common_loading_bg = 0x7f0805f9;
	public static final int editor_upgrade_loading = 0x7f0805fa;
	public static final int editor_user_info = 0x7f0805fb;
	public static final int emoji_backspace = 0x7f0805fc;
	/**
	 * The eight emoji category fields take 0x7f0805fd to 0x7f080604 in alphabetical order of the
	 * category word, from activities to travelandplaces. Their order in any on-screen list is up
	 * to the caller, not given by these numbers.
	 */
	public static final int emoji_ios_category_activities = 0x7f0805fd;
	public static final int emoji_ios_category_animalsandnature = 0x7f0805fe;
	public static final int emoji_ios_category_flags = 0x7f0805ff;
	public static final int emoji_ios_category_foodanddrink = 0x7f080600;
	public static final int emoji_ios_category_objects = 0x7f080601;
	public static final int emoji_ios_category_smileysandpeople = 0x7f080602;
	public static final int emoji_ios_category_symbols = 0x7f080603;
	public static final int emoji_ios_category_travelandplaces = 0x7f080604;
	/**
	 * The 51 sheet fields (0 to 50) are ordered as strings, not numbers. Sheet_0 is 0x7f080605,
	 * sheet_1 is 0x7f080606, and sheet_10 through sheet_19 follow at 0x7f080607 to 0x7f080610. So
	 * sheet index n is not 0x7f080605 + n for n ≥ 2. For example, 0x605 + 10 = 0x60f is sheet_18.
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
	 * sheet_2 lands at 0x7f080611, right after sheet_19 (0x7f080610). Likewise sheet_9 has the
	 * largest value of the run, 0x7f080637, while sheet_50 is 0x7f080633.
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
	/**
	 * emoji_recent (0x7f080638) follows all the ios names because "r" sorts after "i".
	 * empty_photo_lr (0x7f080639) comes next because "emp" > "emo".
	 */
	public static final int emoji_recent = 0x7f080638;
	public static final int empty_photo_lr = 0x7f080639;
	/**
	 * The exo_ names take 79 consecutive IDs, 0x7f08063a through 0x7f080688 (0x4e = 78 steps).
	 * They are grouped by the word after the prefix, controls, edit, ic, icon, notification,
	 * rounded and styled, in alphabetical order.
	 */
	public static final int exo_controls_fastforward = 0x7f08063a;
	public static final int exo_controls_fullscreen_enter = 0x7f08063b;
	public static final int exo_controls_fullscreen_exit = 0x7f08063c;
	public static final int exo_controls_next = 0x7f08063d;
	public static final int exo_controls_pause = 0x7f08063e;
	public static final int exo_controls_play = 0x7f08063f;
	public static final int exo_controls_previous = 0x7f080640;
	/**
	 * repeat_all, repeat_off and repeat_one take 0x7f080641 to 0x7f080643. "all" < "off" < "one"
	 * because 'a' < 'o', then 'f' < 'n'. The shuffle pair that follows is off then on.
	 */
	public static final int exo_controls_repeat_all = 0x7f080641;
	public static final int exo_controls_repeat_off = 0x7f080642;
	public static final int exo_controls_repeat_one = 0x7f080643;
	public static final int exo_controls_rewind = 0x7f080644;
	public static final int exo_controls_shuffle_off = 0x7f080645;
	public static final int exo_controls_shuffle_on = 0x7f080646;
	public static final int exo_controls_vr = 0x7f080647;
	public static final int exo_edit_mode_logo = 0x7f080648;
	/**
	 * The exo_ic_ names (0x7f080649 to 0x7f080659) all precede the exo_icon_ names (from
	 * 0x7f08065a) because the '_' after "ic" sorts below the 'o' in "icon".
	 */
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
	/**
	 * The eight notification fields run from 0x7f08066a to 0x7f080671. small_icon precedes stop
	 * because "sm" < "st".
	 */
	public static final int exo_notification_fastforward = 0x7f08066a;
	public static final int exo_notification_next = 0x7f08066b;
	public static final int exo_notification_pause = 0x7f08066c;
	public static final int exo_notification_play = 0x7f08066d;
	public static final int exo_notification_previous = 0x7f08066e;
	public static final int exo_notification_rewind = 0x7f08066f;
	public static final int exo_notification_small_icon = 0x7f080670;
	public static final int exo_notification_stop = 0x7f080671;
	public static final int exo_rounded_rectangle = 0x7f080672;
	/**
	 * The 22 styled_controls fields run from 0x7f080673 to 0x7f080688 (0x15 = 21 steps).
	 * overflow_hide precedes overflow_show because 'h' < 's'.
	 */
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
	/**
	 * ext_app_ follows every exo_ name because "exo" < "ext" ('o' < 't').
	 * extend_banner_image_default (0x7f080691) follows the ext_app_ names because the '_' of
	 * "ext_" sorts below the 'e' of "exte".
	 */
	public static final int ext_app_countdown_action_bg = 0x7f080689;
	public static final int ext_app_countdown_duration_bg = 0x7f08068a;
	public static final int ext_app_countdown_duration_edittext_cursor_bg = 0x7f08068b;
	public static final int ext_app_iclicker_plus = 0x7f08068c;
	public static final int ext_app_iclicker_surplus = 0x7f08068d;
	public static final int ext_app_icon_checked = 0x7f08068e;
	public static final int ext_app_icon_countdown_close = 0x7f08068f;
	public static final int ext_app_icon_uncheck = 0x7f080690;
	public static final int extend_banner_image_default = 0x7f080691;
	/**
	 * The fcr_ names run from 0x7f080692 to 0x7f0806e1, 80 fields in all (0x4f = 79 steps). Many
	 * have twins without the prefix, such as blue_round_bg (0x7f080330) against fcr_blue_round_bg
	 * (0x7f080699), and each twin is a separate ID.
	 */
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
	/**
	 * fcr_clod_disk_search_layout_bg, spelled as it stands, sorts before every fcr_cloud_ name
	 * because "clod" < "clou" ('d' < 'u').
	 */
	public static final int fcr_clod_disk_search_layout_bg = 0x7f08069e;
	/**
	 * Thirteen fcr_cloud_disk_ fields run from 0x7f08069f to 0x7f0806ab. The list divider and
	 * search entries are mixed in among the file-type icons only because of alphabetical order
	 * ("list" between "audio" and "pdf", "search" between "ppt" and "txt").
	 */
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
	/**
	 * gou_alart, gou_alart_line and gou_close take 0x7f0806b0 to 0x7f0806b2. The prefix rule
	 * places the bare alart before alart_line.
	 */
	public static final int fcr_gou_alart = 0x7f0806b0;
	public static final int fcr_gou_alart_line = 0x7f0806b1;
	public static final int fcr_gou_close = 0x7f0806b2;
	public static final int fcr_hands_wave = 0x7f0806b3;
	public static final int fcr_header_room_back = 0x7f0806b4;
	/**
	 * input_send_btn_enable (0x7f0806b5) and input_send_btn_unenable (0x7f0806b6) are adjacent
	 * because 'e' < 'u'. They are two resources, and code toggles between them by choosing one
	 * field or the other.
	 */
	public static final int fcr_input_send_btn_enable = 0x7f0806b5;
	public static final int fcr_input_send_btn_unenable = 0x7f0806b6;
	public static final int fcr_join_copy_id = 0x7f0806b7;
	public static final int fcr_lecturer_role_bg = 0x7f0806b8;
	public static final int fcr_logout_btn_bg = 0x7f0806b9;
	public static final int fcr_message_float_bg = 0x7f0806ba;
	/**
	 * mobile_check0, mobile_check1 and mobile_check2 take 0x7f0806bb to 0x7f0806bd. Here index n
	 * maps to 0x7f0806bb + n, because single digits sort the same as numbers.
	 */
	public static final int fcr_mobile_check0 = 0x7f0806bb;
	public static final int fcr_mobile_check1 = 0x7f0806bc;
	public static final int fcr_mobile_check2 = 0x7f0806bd;
	public static final int fcr_normal_role_bg = 0x7f0806be;
	public static final int fcr_notify_mute_msg_item_bg = 0x7f0806bf;
	/**
	 * The nine fcr_option_ fields run from 0x7f0806c0 to 0x7f0806c8. The icon_bg family is ordered
	 * bare, _active, _normal, _rect, and the whiteboard_bg family bare, _active, _normal. Only the
	 * first family has a _rect entry.
	 */
	public static final int fcr_option_asking_icon_bg = 0x7f0806c0;
	public static final int fcr_option_icon_bg = 0x7f0806c1;
	public static final int fcr_option_icon_bg_active = 0x7f0806c2;
	public static final int fcr_option_icon_bg_normal = 0x7f0806c3;
	public static final int fcr_option_icon_bg_rect = 0x7f0806c4;
	public static final int fcr_option_icon_setting_icon = 0x7f0806c5;
	public static final int fcr_option_icon_whiteboard_bg = 0x7f0806c6;
	public static final int fcr_option_icon_whiteboard_bg_active = 0x7f0806c7;
	public static final int fcr_option_icon_whiteboard_bg_normal = 0x7f0806c8;
	/**
	 * fcr_popup_bg and fcr_popup_bg2 take 0x7f0806c9 and 0x7f0806ca. The bare name precedes the
	 * one with '2' by the prefix rule.
	 */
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
	/**
	 * The five fcr_video_ fields (0x7f0806d8 to 0x7f0806dc) order as bg, container_bg, item_bg,
	 * list_bg, place_holder, which is plain alphabetical order of the word after "video_".
	 */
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
	/**
	 * figure_moon (0x7f0806e2) follows the whole fcr_ block because 'c' < 'i' at the second
	 * character.
	 */
	public static final int figure_moon = 0x7f0806e2;
	public static final int fly_anim = 0x7f0806e3;
	public static final int frame_wechat_code = 0x7f0806e4;
	public static final int frame_wechat_code_pad = 0x7f0806e5;
	public static final int full_emoji_back = 0x7f0806e6;
	public static final int general_pop_close = 0x7f0806e7;
	/**
	 * The fifteen gif_expression_ fields run from 0x7f0806e8 to 0x7f0806f6 (0xe = 14 steps). The
	 * one with a digit suffix comes first because digits sort ahead of lowercase letters.
	 */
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
	/**
	 * Four near-identical names show the character rule. gif_load_more (0x7f0806f7) < gif_loading
	 * (0x7f0806f8) < gif_loading_first (0x7f0806f9) < gif_loadmore (0x7f0806fa), because after
	 * "load" the characters '_', 'i' and 'm' rise in that order. Two of the four differ only by an
	 * underscore, so spelling decides which ID a caller gets.
	 */
	public static final int gif_load_more = 0x7f0806f7;
	public static final int gif_loading = 0x7f0806f8;
	public static final int gif_loading_first = 0x7f0806f9;
	public static final int gif_loadmore = 0x7f0806fa;
	/**
	 * These ten frames (29 to 38) all have two-digit numbers, so string and numeric order agree.
	 * Frame n is 0x7f0806fb + (n − 29). For example, n = 33 gives 0x6fb + 4 = 0x6ff.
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
	 * The seven like frames run from 29 to 35 at 0x7f080705 to 0x7f08070b. Frame n = 0x7f080705 +
	 * (n − 29), for example 35 gives 0x705 + 6 = 0x70b.
	 */
	public static final int gif_mine_like_29 = 0x7f080705;
	public static final int gif_mine_like_30 = 0x7f080706;
	public static final int gif_mine_like_31 = 0x7f080707;
	public static final int gif_mine_like_32 = 0x7f080708;
	public static final int gif_mine_like_33 = 0x7f080709;
	public static final int gif_mine_like_34 = 0x7f08070a;
	public static final int gif_mine_like_35 = 0x7f08070b;
	/**
	 * The eleven view frames run from 23 to 33 at 0x7f08070c to 0x7f080716. Frame n = 0x7f08070c +
	 * (n − 23), for example 30 gives 0x70c + 7 = 0x713. The three frame sets start at different
	 * numbers, so no single offset works across them.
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
	/**
	 * The 76x76 in these two names is text only. The error entry precedes the place entry because
	 * 'e' < 'p', giving 0x7f080719 and 0x7f08071a.
	 */
	public static final int glide_error_76x76 = 0x7f080719;
	public static final int glide_place_76x76 = 0x7f08071a;
	/**
	 * The three go_on_study_button_decor fields order bare, _disabled, _pad (0x7f08071b to
	 * 0x7f08071d) because 'd' < 'p'. The disabled look is a separate ID, not a state derived from
	 * the bare one.
	 */
	public static final int go_on_study_button_decor = 0x7f08071b;
	public static final int go_on_study_button_decor_disabled = 0x7f08071c;
	public static final int go_on_study_button_decor_pad = 0x7f08071d;
	public static final int googleg_disabled_color_18 = 0x7f08071e;
	public static final int googleg_standard_color_18 = 0x7f08071f;
	public static final int grade_item_bg = 0x7f080720;
	public static final int grade_selected_layer = 0x7f080721;
	public static final int grade_selected_layer_pad = 0x7f080722;
	/**
	 * gradient_card_bg (0x7f080723) and graduation (0x7f080724) follow the grade_ names because
	 * "grade" < "gradi" < "gradu".
	 */
	public static final int gradient_card_bg = 0x7f080723;
	public static final int graduation = 0x7f080724;
	/**
	 * The run that began with cs_bg_solid7245ff_radius4 ends at gray_thumb_pad, 0x7f080727. The
	 * gray_track field after the creative_yellow_01 block resumes it at 0x7f080728.
	 */
	public static final int gray_radius = 0x7f080725;
	public static final int gray_thumb = 0x7f080726;
	public static final int gray_thumb_pad = 0x7f080727;
	/**
	 * These seven frames hold 0x7f0805bc to 0x7f0805c2, below every value around them in the text.
	 * They are distinct from the yellow_01_ frames near the end of the class with the same
	 * numbers: creative_yellow_01_000026 is 0x7f0805bc while yellow_01_000026 is 0x7f080fc9. Frame
	 * n here equals 0x7f0805bc + (n − 26), for example n = 32 gives 0x5c2.
	 */
	public static final int creative_yellow_01_000026 = 0x7f0805bc;
	public static final int creative_yellow_01_000027 = 0x7f0805bd;
	public static final int creative_yellow_01_000028 = 0x7f0805be;
	public static final int creative_yellow_01_000029 = 0x7f0805bf;
	public static final int creative_yellow_01_000030 = 0x7f0805c0;
	public static final int creative_yellow_01_000031 = 0x7f0805c1;
	public static final int creative_yellow_01_000032 = 0x7f0805c2;


  /**
   * Despite the spacing, this block continues the numbering from gray_thumb_pad (0x7f080727 + 1 =
   * 0x7f080728) and then climbs by one per field to ico_ai_view_back at 0x7f0808ab. That is 388
   * fields and 0x183 = 387 steps.
   */
  public static final int gray_track = 0x7f080728;

  public static final int gray_track_pad = 0x7f080729;

  /**
   * The green_ thumb and track entries each come in four forms, ordered bare, _disable, _pad,
   * _pad_disable, because 'd' < 'p' and a prefix precedes its extensions. green_thumb is
   * 0x7f08072d and green_thumb_pad_disable is 0x7f080730, three steps later.
   */
  public static final int green_corner_btn = 0x7f08072a;

  public static final int green_corner_btn_click = 0x7f08072b;

  public static final int green_corner_btn_selector = 0x7f08072c;

  public static final int green_thumb = 0x7f08072d;

  public static final int green_thumb_disable = 0x7f08072e;

  public static final int green_thumb_pad = 0x7f08072f;

  public static final int green_thumb_pad_disable = 0x7f080730;

  public static final int green_track = 0x7f080731;

  public static final int green_track_disable = 0x7f080732;

  public static final int green_track_pad = 0x7f080733;

  public static final int green_track_pad_disable = 0x7f080734;

  /**
   * In the eight fields from here to 0x7f08073d, the names with an underscore right after the
   * shared prefix come before the one without it. The underscore (0x5f) sorts below 'l' (0x6c), so
   * the name that runs straight into "logo" is last.
   */
  public static final int gt3_dialog_shape = 0x7f080735;

  public static final int gt3_lin_bg_shape = 0x7f080736;

  public static final int gt3_lin_click_shape = 0x7f080737;

  public static final int gt3_lin_file_shape = 0x7f080738;

  public static final int gt3_lin_success_shape = 0x7f080739;

  public static final int gt3_lin_wait_shape = 0x7f08073a;

  public static final int gt3_new_bind_logo = 0x7f08073b;

  public static final int gt3_new_error = 0x7f08073c;

  public static final int gt3logo = 0x7f08073d;

  /**
   * The seven guide_bg_ fields run from 0x7f08073e to 0x7f080744, then guide_help_tip at
   * 0x7f080746, after guide_bg_tips. "bg" precedes "he", and complete precedes complete_overtime
   * by the prefix rule.
   */
  public static final int guide_bg_complete = 0x7f08073e;

  public static final int guide_bg_complete_overtime = 0x7f08073f;

  public static final int guide_bg_playback_speed = 0x7f080740;

  public static final int guide_bg_run = 0x7f080741;

  public static final int guide_bg_small_tip = 0x7f080742;

  public static final int guide_bg_stop = 0x7f080743;

  public static final int guide_bg_task_tip = 0x7f080744;

  public static final int guide_bg_tips = 0x7f080745;

  public static final int guide_help_tip = 0x7f080746;

  /**
   * Only some of these cover fields have a _pad twin. rect, ring, top_bg_left and top_bg_right
   * each do (for example rect 0x7f080748, rect_pad 0x7f080749), but cat and triangle do not. Code
   * that prefers a _pad form has no such field for those two.
   */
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

  /**
   * The home_course_ fields span 0x7f080752 to 0x7f08075e. Only live_module_bg has a separate
   * pad_bg companion, and it sorts after live_module_head_ic because "head" < "pad".
   */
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

  /**
   * The 308 ic_ fields run from 0x7f080761 to ic_yuyin1 at 0x7f080894 (0x133 = 307 steps). An icon
   * and its opposite can lie far apart: ic_check is 0x7f0807a1 and ic_uncheck is 0x7f080883, 0xe2
   * (226) apart, because their first letters differ.
   */
  public static final int ic_add_teacher_close = 0x7f080761;

  public static final int ic_agora_options_item_icon_move = 0x7f080762;

  public static final int ic_agora_toast_icon_error = 0x7f080763;

  public static final int ic_agora_toast_icon_info = 0x7f080764;

  public static final int ic_agora_toast_icon_warn = 0x7f080765;

  /**
   * The four corners each have a plain and a _pad field, eight IDs from 0x7f080767 to 0x7f08076e.
   * Order is left_bottom, left_top, right_bottom, right_top, so the plain left_top is 0x7f080769,
   * two above left_bottom.
   */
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

  /**
   * The ic_aispirit_ names follow all ic_ai_ names (ic_ai_take_shot is 0x7f080776) because the '_'
   * after "ic_ai" sorts below the 's' of "aispirit". Each switch and send pair here is ordered
   * off/on or disable/enable, following the letters.
   */
  public static final int ic_aispirit_audio_reply_switch_off = 0x7f080777;

  public static final int ic_aispirit_audio_reply_switch_on = 0x7f080778;

  public static final int ic_aispirit_error_pad = 0x7f080779;

  public static final int ic_aispirit_input_send_disable = 0x7f08077a;

  public static final int ic_aispirit_input_send_enable = 0x7f08077b;

  public static final int ic_aispirit_input_switch_keyboard = 0x7f08077c;

  public static final int ic_aispirit_input_switch_record = 0x7f08077d;

  public static final int ic_aispirit_input_tips_record = 0x7f08077e;

  /**
   * The seven ic_arrow_ fields take 0x7f08077f to 0x7f080785. "down_24dp" is first and "top_left"
   * last, and "right" precedes "right_report_lr" by the prefix rule.
   */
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

  /**
   * Three keyboard open/close pairs exist under different stems: ic_bt_kb_ (0x7f080792,
   * 0x7f080793), ic_code_kb_ (0x7f0807b1, 0x7f0807b2) and ic_sys_kb_ (0x7f080871, 0x7f080872). In
   * each, close precedes open, so close + 1 = open within a pair, but the pairs are not evenly
   * spaced.
   */
  public static final int ic_bt_kb_close = 0x7f080792;

  public static final int ic_bt_kb_open = 0x7f080793;

  /**
   * The six call fields run from 0x7f080794 to 0x7f080799 in the order answer, answer_low,
   * answer_video, answer_video_low, decline, decline_low. A "_low" form always sits right after
   * its base name here because the base is its prefix.
   */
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

  /**
   * Fourteen separate close icons run from ic_close (0x7f0807a3) to ic_close_without_blank
   * (0x7f0807b0). Names that look alike, such as ic_close_gray and ic_close_grey (0x7f0807a9 and
   * 0x7f0807aa), are distinct IDs.
   */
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

  /**
   * The eight ic_commit fields take 0x7f0807b5 to 0x7f0807bc. "star" precedes "star_dark" and
   * "sucess" (spelled as it stands), and "work" precedes "work_retry", so each prefix lands ahead
   * of its extensions.
   */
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

  /**
   * The 22 ic_course_ fields run from 0x7f0807bf to 0x7f0807d4. "star_gray" precedes
   * "star_normal", and "table" precedes "table_scroll" and "tag".
   */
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

  /**
   * The debug select fields show how a shorter stem can fall mid-group. ic_debug_select
   * (0x7f0807e0) comes after ic_debug_scene_select and ic_debug_scene_unselect (0x7f0807de,
   * 0x7f0807df) because "sc" < "se". The variable pair closes the group at 0x7f0807e2 and
   * 0x7f0807e3.
   */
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

  /**
   * ic_gold_coin (0x7f0807f2) and ic_gold_coin_big (0x7f0807f3) are distinct IDs. The larger form
   * is not derived from the smaller at run time.
   */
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

  /**
   * Not every step button has every state. complete has normal and pressed, next has disabled,
   * normal and pressed, play has disabled and normal, prev has disabled, normal and pressed, and
   * replay has only normal. That gives eleven IDs, 0x7f08080d to 0x7f080817, with no field for the
   * states not listed.
   */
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

  /**
   * ic_like (0x7f08081d) precedes ic_liked (0x7f08081e) by the prefix rule. The two toggle icons
   * are one apart only because no other name fits between them.
   */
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

  /**
   * The seven ic_login_ fields take 0x7f080829 to 0x7f08082f. pwd_hide precedes pwd_show ('h' <
   * 's'), and enable and unable are five IDs apart because other login names fall between them
   * alphabetically.
   */
  public static final int ic_login_cursor = 0x7f080829;

  public static final int ic_login_enable = 0x7f08082a;

  public static final int ic_login_error_warning = 0x7f08082b;

  public static final int ic_login_logo = 0x7f08082c;

  public static final int ic_login_pwd_hide = 0x7f08082d;

  public static final int ic_login_pwd_show = 0x7f08082e;

  public static final int ic_login_unable = 0x7f08082f;

  public static final int ic_lunar_launcher = 0x7f080830;

  /**
   * This field has only a _pad form, with no unpadded partner in this class.
   */
  public static final int ic_main_course_complete_pad = 0x7f080831;

  /**
   * ic_minimize, ic_minimize2 and ic_minimize_slim take 0x7f080832 to 0x7f080834, because '2'
   * (0x32) sorts below '_' (0x5f).
   */
  public static final int ic_minimize = 0x7f080832;

  public static final int ic_minimize2 = 0x7f080833;

  public static final int ic_minimize_slim = 0x7f080834;

  public static final int ic_mtrl_checked_circle = 0x7f080835;

  public static final int ic_mtrl_chip_checked_black = 0x7f080836;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080837;

  public static final int ic_mtrl_chip_close_circle = 0x7f080838;

  public static final int ic_my_course_item_bg = 0x7f080839;

  /**
   * ic_next, ic_next_able and ic_next_unable take 0x7f08083a to 0x7f08083c. The prefix rule puts
   * the bare name first, and "able" precedes "unable".
   */
  public static final int ic_next = 0x7f08083a;

  public static final int ic_next_able = 0x7f08083b;

  public static final int ic_next_unable = 0x7f08083c;

  /**
   * ic_no_data (0x7f08083d) precedes ic_not_buy_course (0x7f08083e) because the '_' after "no"
   * sorts below 't'.
   */
  public static final int ic_no_data = 0x7f08083d;

  public static final int ic_not_buy_course = 0x7f08083e;

  public static final int ic_open_clew = 0x7f08083f;

  public static final int ic_open_egg = 0x7f080840;

  public static final int ic_open_handbook = 0x7f080841;

  public static final int ic_out = 0x7f080842;

  public static final int ic_pause_icon = 0x7f080843;

  /**
   * Two permission icon sets exist: ic_permission_ (cam, device_info, mic, notification at
   * 0x7f080844 to 0x7f080847) and ic_pre_study_ (camera, mic, storage at 0x7f080855 to
   * 0x7f080857). Their members are not one-to-one, so code that maps a permission to an icon must
   * choose within one set.
   */
  public static final int ic_permission_cam = 0x7f080844;

  public static final int ic_permission_device_info = 0x7f080845;

  public static final int ic_permission_mic = 0x7f080846;

  public static final int ic_permission_notification = 0x7f080847;

  public static final int ic_photo = 0x7f080848;

  public static final int ic_pic_loading = 0x7f080849;

  public static final int ic_pic_upload = 0x7f08084a;

  /**
   * ic_play, ic_play_comment and ic_play_lr (0x7f08084b to 0x7f08084d) come before ic_player_back
   * (0x7f08084e), because "play_" sorts below "playe".
   */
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

  /**
   * The tab icons are not a uniform set. course and home each have bare, _gray and _light, mine
   * has the same three, extend has only _gray and _light, expand has only the bare name, and
   * pad_ai has only _gray. The thirteen fields run from 0x7f080873 to 0x7f08087f.
   */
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

  /**
   * ic_vector, ic_vector_back and ic_vector_pad take 0x7f080888 to 0x7f08088a. Here "_back" sits
   * between the bare name and its _pad form because 'b' < 'p'.
   */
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

  /**
   * ic_yuyin (0x7f080893) precedes ic_yuyin1 (0x7f080894) by the prefix rule. ic_yuyin1 is the
   * last ic_ name, and iclicker_ follows because '_' sorts below 'l'.
   */
  public static final int ic_yuyin = 0x7f080893;

  public static final int ic_yuyin1 = 0x7f080894;

  public static final int iclicker_answer_item = 0x7f080895;

  public static final int iclicker_answer_item_bg = 0x7f080896;

  public static final int iclicker_answer_item_disable = 0x7f080897;

  public static final int iclicker_answer_list_bg = 0x7f080898;

  public static final int iclicker_answer_list_header_bg = 0x7f080899;

  /**
   * icn_ names (from 0x7f08089a) follow iclicker_ because 'l' < 'n' in the third character, and
   * ico_ names follow icn_ (from 0x7f0808a8) because 'n' < 'o'.
   */
  public static final int icn_arrow_right = 0x7f08089a;

  public static final int icn_create_video_sel = 0x7f08089b;

  public static final int icn_create_video_unsel = 0x7f08089c;

  public static final int icn_keyboard_delete = 0x7f08089d;

  /**
   * Each resource category has an off and an on field, off first because "of" < "on". For example,
   * icn_resource_game_off is 0x7f08089e and _on is 0x7f08089f, so on = off + 1 for all four
   * categories here.
   */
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
   * This is the top of its run, 0x7f0808ab. The next field, shape_device_removable, is 0x7f080d12,
   * which is 0x467 (1127) higher, so no arithmetic on IDs may cross from one run to the other.
   */
  public static final int ico_ai_view_back = 0x7f0808ab;


    /**
     * A new run starts here and climbs by one up to toolsdk_icon_loading_00038 at 0x7f080e77 (358
     * fields, 0x165 = 357 steps). The four device fields order removable, removable_pad,
     * unremovable, unremovable_pad.
     */
    public static final int shape_device_removable = 0x7f080d12;
    public static final int shape_device_removable_pad = 0x7f080d13;
    public static final int shape_device_unremovable = 0x7f080d14;
    public static final int shape_device_unremovable_pad = 0x7f080d15;
    /**
     * The hex-like groups in these shape names are text only. Among them, "e1dafc" precedes "edit"
     * because '1' < 'd', and "f25f2c" precedes "f3632f" because '2' < '3'.
     */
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
    /**
     * The shape fields come in normal/pressed pairs (half_circle, heart, line, moon, pentagon,
     * rectangle, round_rectangle, star, trapezoid, triangle). In each pair "normal" precedes
     * "pressed", so pressed = normal + 1. For example shape_heart_normal is 0x7f080d2b and
     * shape_heart_pressed is 0x7f080d2c.
     */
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
    /**
     * shape_progressbar_progress (0x7f080d37) and its _pad (0x7f080d38) are a different pair from
     * shape_upload_progressbar_progress and _v5 (0x7f080d54, 0x7f080d55). Only the first pair has
     * a _pad form.
     */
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
    /**
     * "r200" precedes "r234_pad" because '0' < '3' at the third digit. The pad entry here also has
     * a different radius in its name, so it is not simply the padded twin of the first.
     */
    public static final int shape_skip_66000000_r200 = 0x7f080d44;
    public static final int shape_skip_66000000_r234_pad = 0x7f080d45;
    public static final int shape_skip_line = 0x7f080d46;
    public static final int shape_source_tab_bg = 0x7f080d47;
    public static final int shape_star_normal = 0x7f080d48;
    public static final int shape_star_pressed = 0x7f080d49;
    /**
     * The toast shapes order error, pad_error, pad_success, pad_warn, success, warn (0x7f080d4a to
     * 0x7f080d4f). Every "pad_" form lands between error and success because "p" sorts between "e"
     * and "s", so a plain name and its pad form are not adjacent here.
     */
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
    /**
     * share_shape_share_pop and share_shape_share_pop_item_bg (0x7f080d62, 0x7f080d63) are
     * separate from shape_share_pop and shape_share_pop_item_bg (0x7f080d42, 0x7f080d43). Each
     * pair is 0x20 (32) away from the other.
     */
    public static final int share_shape_share_pop = 0x7f080d62;
    public static final int share_shape_share_pop_item_bg = 0x7f080d63;
    /**
     * Each color has left, middle and right pieces in that order, because "l" < "m" < "r" matches
     * their names. Purple takes 0x7f080d64 to 0x7f080d66 and red 0x7f080d67 to 0x7f080d69.
     */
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
    /**
     * The eight sketch_tabs_ fields take 0x7f080d6f to 0x7f080d76. "text" precedes "text_color" by
     * the prefix rule.
     */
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
    /**
     * Character order governs the sp_ names. "7245fe" precedes "7f000000" ('2' < 'f'), and
     * "ffffff_25" (0x7f080d8c) precedes "ffffff_8" (0x7f080d8d) because '2' < '8', although 25 >
     * 8.
     */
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
     * The splash_ names each pair a base and a _pad form except splash_ip_icon, which has no _pad
     * field. Pairs take consecutive IDs, for example splash_cover 0x7f080d92 and splash_cover_pad
     * 0x7f080d93.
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
    /**
     * The ss_cp_item_ states come as about_to_open, closed and opening, each selected then
     * unselected, at 0x7f080d9c to 0x7f080da1. Two background fields, selected_bg and
     * unselected_unable_bg, follow at 0x7f080da2 and 0x7f080da3.
     */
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
    /**
     * The three default avatars order blue, red, yellow (0x7f080daa to 0x7f080dac) by the color
     * word.
     */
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
    /**
     * star (0x7f080db5) and star_selector (0x7f080db6) come before start_record_icon (0x7f080db7)
     * because '_' sorts below 't'.
     */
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
    /**
     * "swipe", "switch" and "swlector" (spelled as it stands) order by their third and fourth
     * letters: "swi" < "swl". switch_check_selector and switch_track_on sit between the other two.
     */
    public static final int swipe_refresh_loading = 0x7f080dc2;
    public static final int switch_check_selector = 0x7f080dc3;
    public static final int switch_track_on = 0x7f080dc4;
    public static final int swlector_click_btn = 0x7f080dc5;
    public static final int system_keyboard = 0x7f080dc6;
    /**
     * t_bg and t_play (0x7f080dc7, 0x7f080dc8) come before tag_new (0x7f080dc9) because '_' sorts
     * below 'a'.
     */
    public static final int t_bg = 0x7f080dc7;
    public static final int t_play = 0x7f080dc8;
    public static final int tag_new = 0x7f080dc9;
    public static final int tangram_linearscrollview_indicator = 0x7f080dca;
    public static final int tangram_linearscrollview_indicator_bg = 0x7f080dcb;
    public static final int tcaptcha_white_bg = 0x7f080dcc;
    public static final int teacher_icon_ring = 0x7f080dcd;
    public static final int teacher_welcome_bg = 0x7f080dce;
    /**
     * The three test fields precede text_sex (0x7f080dd2) because "tes" < "tex". test is a prefix
     * of the other two, so it comes first at 0x7f080dcf.
     */
    public static final int test = 0x7f080dcf;
    public static final int test_custom_background = 0x7f080dd0;
    public static final int test_level_drawable = 0x7f080dd1;
    public static final int text_sex = 0x7f080dd2;
    public static final int thumb = 0x7f080dd3;
    public static final int thumb_pad = 0x7f080dd4;
    public static final int tips_switch_list_module = 0x7f080dd5;
    /**
     * Among the toast_ names, the _pad twins follow their base (green 0x7f080dd7, green_pad
     * 0x7f080dd8). toast_ic_common_pad_v2_bg (0x7f080ddd) precedes toast_ic_common_v2_bg
     * (0x7f080dde) because 'p' < 'v'.
     */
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
    /**
     * tool_window_dialog_188x58_bg (0x7f080de7) precedes all toolsdk_ names because '_' sorts
     * below 's'. The 188x58 in the name is text only.
     */
    public static final int tool_window_dialog_188x58_bg = 0x7f080de7;
    /**
     * The 270 toolsdk_ fields run from 0x7f080de8 to 0x7f080ef5 (0x10d = 269 steps) and cross the
     * break that follows the loading frames without a jump in value.
     */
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
    /**
     * The four corner-up arrows are split. left_disable, left_enable and right_disable sit
     * together at 0x7f080e0d to 0x7f080e0f, but the right enable form is named
     * toolsdk_ic_corner_up_right_enable and sits at 0x7f080e17. Code that picks one of the four
     * has no common stem to build from.
     */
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
    /**
     * The eraser and pencil tools each have _normal and _selected at consecutive IDs, eraser at
     * 0x7f080e1a and 0x7f080e1b, pencil at 0x7f080e21 and 0x7f080e22.
     */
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
    /**
     * close_1 to close_4 take 0x7f080e3e to 0x7f080e41, so close_n = 0x7f080e3d + n for n from 1
     * to 4. Single digits make string and numeric order agree.
     */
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
    /**
     * The fade icons come as in_close, in_open, out_close, out_open (0x7f080e48 to 0x7f080e4b).
     * "in" precedes "out", and "close" precedes "open".
     */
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
     * Five-digit zero padding keeps string order equal to frame order, so frame n is 0x7f080e51 +
     * n for every n from 0 to 59. Checked at both ends: 0x51 + 38 = 0x77 gives frame 00038, and
     * 0x51 + 59 = 0x8c gives frame 00059.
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
    public static final int toolsdk_icon_loading_00038 = 0x7f080e77;


    /**
     * The frames continue across the break with no gap: 00038 is 0x7f080e77 and this one is
     * 0x7f080e78. From here the run climbs by one to zxl_flashlight_selector at 0x7f080fd5 (350
     * fields, 0x15d = 349 steps).
     */
    public static final int toolsdk_icon_loading_00039 = 0x7f080e78;
    public static final int toolsdk_icon_loading_00040 = 0x7f080e79;
    public static final int toolsdk_icon_loading_00041 = 0x7f080e7a;
    public static final int toolsdk_icon_loading_00042 = 0x7f080e7b;
    public static final int toolsdk_icon_loading_00043 = 0x7f080e7c;
    public static final int toolsdk_icon_loading_00044 = 0x7f080e7d;
    public static final int toolsdk_icon_loading_00045 = 0x7f080e7e;
    public static final int toolsdk_icon_loading_00046 = 0x7f080e7f;
    public static final int toolsdk_icon_loading_00047 = 0x7f080e80;
    public static final int toolsdk_icon_loading_00048 = 0x7f080e81;
    public static final int toolsdk_icon_loading_00049 = 0x7f080e82;
    public static final int toolsdk_icon_loading_00050 = 0x7f080e83;
    public static final int toolsdk_icon_loading_00051 = 0x7f080e84;
    public static final int toolsdk_icon_loading_00052 = 0x7f080e85;
    public static final int toolsdk_icon_loading_00053 = 0x7f080e86;
    public static final int toolsdk_icon_loading_00054 = 0x7f080e87;
    public static final int toolsdk_icon_loading_00055 = 0x7f080e88;
    public static final int toolsdk_icon_loading_00056 = 0x7f080e89;
    public static final int toolsdk_icon_loading_00057 = 0x7f080e8a;
    public static final int toolsdk_icon_loading_00058 = 0x7f080e8b;
    public static final int toolsdk_icon_loading_00059 = 0x7f080e8c;
    /**
     * toolsdk_icon_louder (0x7f080e8d) follows frame 00059 because "loa" < "lou".
     */
    public static final int toolsdk_icon_louder = 0x7f080e8d;
    public static final int toolsdk_icon_pencil = 0x7f080e8e;
    public static final int toolsdk_icon_play = 0x7f080e8f;
    public static final int toolsdk_icon_publish_refresh_white = 0x7f080e90;
    public static final int toolsdk_icon_publish_white = 0x7f080e91;
    public static final int toolsdk_icon_record_back = 0x7f080e92;
    public static final int toolsdk_icon_record_sure = 0x7f080e93;
    /**
     * recover and recover_disabble (spelled as it stands) are adjacent at 0x7f080e94 and
     * 0x7f080e95. undo and undo_disabble follow the same pattern at 0x7f080e9f and 0x7f080ea0.
     */
    public static final int toolsdk_icon_recover = 0x7f080e94;
    public static final int toolsdk_icon_recover_disabble = 0x7f080e95;
    public static final int toolsdk_icon_refresh_web = 0x7f080e96;
    public static final int toolsdk_icon_righter = 0x7f080e97;
    public static final int toolsdk_icon_robot = 0x7f080e98;
    public static final int toolsdk_icon_select_mode_nor = 0x7f080e99;
    public static final int toolsdk_icon_select_mode_sel = 0x7f080e9a;
    public static final int toolsdk_icon_softer = 0x7f080e9b;
    public static final int toolsdk_icon_stop = 0x7f080e9c;
    public static final int toolsdk_icon_toast_error = 0x7f080e9d;
    public static final int toolsdk_icon_toast_success = 0x7f080e9e;
    public static final int toolsdk_icon_undo = 0x7f080e9f;
    public static final int toolsdk_icon_undo_disabble = 0x7f080ea0;
    public static final int toolsdk_image_cut_scan_down = 0x7f080ea1;
    public static final int toolsdk_image_cut_scan_up = 0x7f080ea2;
    public static final int toolsdk_img_preview_bg = 0x7f080ea3;
    public static final int toolsdk_input_type_item_bg = 0x7f080ea4;
    public static final int toolsdk_item_pen_range = 0x7f080ea5;
    public static final int toolsdk_item_pen_range_select = 0x7f080ea6;
    public static final int toolsdk_kn_camera_ai_cutout = 0x7f080ea7;
    public static final int toolsdk_load_empty_bg = 0x7f080ea8;
    public static final int toolsdk_loading_anim = 0x7f080ea9;
    public static final int toolsdk_loading_anim_2 = 0x7f080eaa;
    public static final int toolsdk_loading_bg = 0x7f080eab;
    public static final int toolsdk_loading_cancel_bg = 0x7f080eac;
    public static final int toolsdk_loading_progressbar = 0x7f080ead;
    public static final int toolsdk_manual_cutout = 0x7f080eae;
    public static final int toolsdk_music_edit_correct_btn = 0x7f080eaf;
    /**
     * The twenty permission_front_tips_ fields run from 0x7f080eb0 to 0x7f080ec3. Several stems
     * have plain, "2" and "_kn" forms in that order, for example camera, camera2, camera_kn at
     * 0x7f080eb4 to 0x7f080eb6, because '2' sorts below '_'.
     */
    public static final int toolsdk_permission_front_tips_bg = 0x7f080eb0;
    public static final int toolsdk_permission_front_tips_ble_kn = 0x7f080eb1;
    public static final int toolsdk_permission_front_tips_bluetooth = 0x7f080eb2;
    public static final int toolsdk_permission_front_tips_bluetooth2 = 0x7f080eb3;
    public static final int toolsdk_permission_front_tips_camera = 0x7f080eb4;
    public static final int toolsdk_permission_front_tips_camera2 = 0x7f080eb5;
    public static final int toolsdk_permission_front_tips_camera_kn = 0x7f080eb6;
    public static final int toolsdk_permission_front_tips_forbid = 0x7f080eb7;
    public static final int toolsdk_permission_front_tips_forbid_press = 0x7f080eb8;
    public static final int toolsdk_permission_front_tips_image_kn = 0x7f080eb9;
    public static final int toolsdk_permission_front_tips_images = 0x7f080eba;
    public static final int toolsdk_permission_front_tips_images2 = 0x7f080ebb;
    public static final int toolsdk_permission_front_tips_location = 0x7f080ebc;
    public static final int toolsdk_permission_front_tips_location2 = 0x7f080ebd;
    public static final int toolsdk_permission_front_tips_location_kn = 0x7f080ebe;
    public static final int toolsdk_permission_front_tips_record = 0x7f080ebf;
    public static final int toolsdk_permission_front_tips_record2 = 0x7f080ec0;
    public static final int toolsdk_permission_front_tips_record_kn = 0x7f080ec1;
    public static final int toolsdk_permission_front_tips_sure = 0x7f080ec2;
    public static final int toolsdk_permission_front_tips_sure_press = 0x7f080ec3;
    public static final int toolsdk_permissionx_default_dialog_bg = 0x7f080ec4;
    public static final int toolsdk_pop_cancel_btn_bg = 0x7f080ec5;
    public static final int toolsdk_pop_confirm_bg = 0x7f080ec6;
    public static final int toolsdk_pop_confirm_btn_bg = 0x7f080ec7;
    public static final int toolsdk_preview_text_bg = 0x7f080ec8;
    public static final int toolsdk_progress_loading_anim = 0x7f080ec9;
    public static final int toolsdk_progress_loading_anim_2 = 0x7f080eca;
    public static final int toolsdk_progress_loading_gif = 0x7f080ecb;
    public static final int toolsdk_python_progress_bg = 0x7f080ecc;
    public static final int toolsdk_quite_pop_about = 0x7f080ecd;
    public static final int toolsdk_quite_pop_btn = 0x7f080ece;
    public static final int toolsdk_quite_pop_btn_wrap = 0x7f080ecf;
    public static final int toolsdk_record_loading = 0x7f080ed0;
    public static final int toolsdk_rect_corner_b8 = 0x7f080ed1;
    public static final int toolsdk_rect_corner_d8e8fb = 0x7f080ed2;
    public static final int toolsdk_retry_btn_bg = 0x7f080ed3;
    public static final int toolsdk_round_white_btn = 0x7f080ed4;
    /**
     * The selector names are ordered by their full text, so the radius-numbered button entries
     * sort as r16, r16, r17, r24, r24 (0x7f080ed7 to 0x7f080edb). All carry two-digit radii, which
     * keeps that order numeric too.
     */
    public static final int toolsdk_selector_bg_ai_progress_cancel = 0x7f080ed5;
    public static final int toolsdk_selector_bg_ai_progress_cancel_c0cae6 = 0x7f080ed6;
    public static final int toolsdk_selector_button_r16_solid_half_transparent = 0x7f080ed7;
    public static final int toolsdk_selector_button_r16_stroke_white = 0x7f080ed8;
    public static final int toolsdk_selector_button_r17_solid_green = 0x7f080ed9;
    public static final int toolsdk_selector_button_r24_solid_yellow = 0x7f080eda;
    public static final int toolsdk_selector_button_r24_stroke_yellow = 0x7f080edb;
    public static final int toolsdk_selector_checkbox_blue = 0x7f080edc;
    public static final int toolsdk_selector_corner_80865dff = 0x7f080edd;
    public static final int toolsdk_selector_permission_front_button_kn_forbid = 0x7f080ede;
    public static final int toolsdk_selector_permission_front_button_kn_sure = 0x7f080edf;
    public static final int toolsdk_selector_permission_front_button_wood_forbid = 0x7f080ee0;
    public static final int toolsdk_selector_permission_front_button_wood_sure = 0x7f080ee1;
    public static final int toolsdk_selector_permission_front_kids_forbid = 0x7f080ee2;
    public static final int toolsdk_selector_permission_front_kids_sure = 0x7f080ee3;
    public static final int toolsdk_self_btn_bg = 0x7f080ee4;
    public static final int toolsdk_shape_00060_r20 = 0x7f080ee5;
    public static final int toolsdk_shape_bg_efebfe_8_corner = 0x7f080ee6;
    public static final int toolsdk_shape_bg_ffffff_16_corner = 0x7f080ee7;
    public static final int toolsdk_shape_negative_button = 0x7f080ee8;
    public static final int toolsdk_shape_positive_button = 0x7f080ee9;
    public static final int toolsdk_tablayout_item_variable_bg = 0x7f080eea;
    public static final int toolsdk_test_bg = 0x7f080eeb;
    public static final int toolsdk_toast_bg = 0x7f080eec;
    public static final int toolsdk_toast_icon_correct = 0x7f080eed;
    public static final int toolsdk_toast_icon_error = 0x7f080eee;
    public static final int toolsdk_toast_icon_exception = 0x7f080eef;
    public static final int toolsdk_toast_icon_loading = 0x7f080ef0;
    public static final int toolsdk_toast_icon_loading_2 = 0x7f080ef1;
    public static final int toolsdk_toast_icon_problem = 0x7f080ef2;
    public static final int toolsdk_toast_icon_warn = 0x7f080ef3;
    public static final int toolsdk_video_codelab_seebar_bar = 0x7f080ef4;
    public static final int toolsdk_video_codelab_seekbar = 0x7f080ef5;
    /**
     * tooltip_frame_dark and tooltip_frame_light (0x7f080ef6, 0x7f080ef7) follow every toolsdk_
     * name because "tools" < "toolt".
     */
    public static final int tooltip_frame_dark = 0x7f080ef6;
    public static final int tooltip_frame_light = 0x7f080ef7;
    /**
     * top_white_10 (0x7f080ef8) precedes top_white_8 (0x7f080ef9) by character, as with the
     * bottom_ names near the start of the class.
     */
    public static final int top_white_10 = 0x7f080ef8;
    public static final int top_white_8 = 0x7f080ef9;
    /**
     * track and track_pad (0x7f080efa, 0x7f080efb) are unprefixed and separate from gray_track,
     * green_track and their pads.
     */
    public static final int track = 0x7f080efa;
    public static final int track_pad = 0x7f080efb;
    /**
     * The 25 tt_ fields run from 0x7f080efc to 0x7f080f14 (0x18 = 24 steps). Shape names with
     * hex-like groups order by character, for example "solid_0a002a" < "solid_7245ff" <
     * "solid_7f000000".
     */
    public static final int tt_gradient_transparent_to_black_70 = 0x7f080efc;
    public static final int tt_ic_close_grey = 0x7f080efd;
    public static final int tt_ic_close_purple = 0x7f080efe;
    public static final int tt_ic_close_white = 0x7f080eff;
    public static final int tt_img_tip_arrow_left = 0x7f080f00;
    public static final int tt_img_tip_arrow_right = 0x7f080f01;
    public static final int tt_layer_list_video_seek_bar = 0x7f080f02;
    public static final int tt_progress_loading = 0x7f080f03;
    public static final int tt_selector_solid_7245ff_8865f4_r24 = 0x7f080f04;
    public static final int tt_selector_video_player_status = 0x7f080f05;
    public static final int tt_shape_pad_r20 = 0x7f080f06;
    public static final int tt_shape_r12 = 0x7f080f07;
    public static final int tt_shape_r18 = 0x7f080f08;
    public static final int tt_shape_r8 = 0x7f080f09;
    public static final int tt_shape_solid_0a002a_r8 = 0x7f080f0a;
    public static final int tt_shape_solid_7245ff_r2 = 0x7f080f0b;
    public static final int tt_shape_solid_7f000000_r10 = 0x7f080f0c;
    public static final int tt_shape_solid_e6ffffff_r10 = 0x7f080f0d;
    public static final int tt_shape_solid_ffe435_r30 = 0x7f080f0e;
    public static final int tt_shape_solid_white_left_r12 = 0x7f080f0f;
    public static final int tt_solid_66c3bfcb_r10 = 0x7f080f10;
    public static final int tt_solid_ffe435_r_tb_10 = 0x7f080f11;
    public static final int tt_text_color_1a1a1a_selector = 0x7f080f12;
    public static final int tt_use_feedback_dislike = 0x7f080f13;
    public static final int tt_use_feedback_like = 0x7f080f14;
    public static final int umcsdk_check_image = 0x7f080f15;
    public static final int umcsdk_load_dot_white = 0x7f080f16;
    public static final int umcsdk_login_btn_bg = 0x7f080f17;
    public static final int umcsdk_mobile_logo = 0x7f080f18;
    public static final int umcsdk_return_bg = 0x7f080f19;
    public static final int umcsdk_shanyan_authbackground = 0x7f080f1a;
    public static final int umcsdk_shanyan_btn_normal = 0x7f080f1b;
    public static final int umcsdk_shanyan_btn_press = 0x7f080f1c;
    public static final int umcsdk_shanyan_loading_bg = 0x7f080f1d;
    public static final int umcsdk_shanyan_progress_anim = 0x7f080f1e;
    public static final int umcsdk_shanyan_progress_bar_states = 0x7f080f1f;
    public static final int umcsdk_uncheck_image = 0x7f080f20;
    /**
     * un_enabled_check_in_icon and un_enabled_record_again_icon (0x7f080f21, 0x7f080f22) come
     * before unlocked_course because '_' sorts below 'l'.
     */
    public static final int un_enabled_check_in_icon = 0x7f080f21;
    public static final int un_enabled_record_again_icon = 0x7f080f22;
    public static final int unlocked_course = 0x7f080f23;
    /**
     * The update_ names put update_app_bg and update_app_top_bg before update_bar_bg and update_bg
     * because "app" < "bar" < "bg". update_btn_bg precedes update_btn_bg2 by the prefix rule.
     */
    public static final int update_app_bg = 0x7f080f24;
    public static final int update_app_top_bg = 0x7f080f25;
    public static final int update_bar_bg = 0x7f080f26;
    public static final int update_bg = 0x7f080f27;
    public static final int update_btn_bg = 0x7f080f28;
    public static final int update_btn_bg2 = 0x7f080f29;
    public static final int update_content_bg = 0x7f080f2a;
    public static final int update_normal = 0x7f080f2b;
    public static final int update_normal_pad = 0x7f080f2c;
    public static final int update_success_pad = 0x7f080f2d;
    public static final int upgrade_bg = 0x7f080f2e;
    public static final int upgrade_cat = 0x7f080f2f;
    public static final int upload_progress_bar_background = 0x7f080f30;
    public static final int upload_progress_bar_background_v5 = 0x7f080f31;
    public static final int utils_toast_bg = 0x7f080f32;
    /**
     * The 48 vc_ fields run from 0x7f080f33 to 0x7f080f62. camera_change has disable, disable_pad,
     * enable, enable_pad and enable_press (0x7f080f3a to 0x7f080f3e), so only the enable state has
     * a _press form.
     */
    public static final int vc_default_avatar_student = 0x7f080f33;
    public static final int vc_default_avatar_teacher = 0x7f080f34;
    public static final int vc_ic_call_accept_white = 0x7f080f35;
    public static final int vc_ic_call_detail_close = 0x7f080f36;
    public static final int vc_ic_call_detail_expand = 0x7f080f37;
    public static final int vc_ic_call_detail_open = 0x7f080f38;
    public static final int vc_ic_call_reject_white = 0x7f080f39;
    public static final int vc_ic_camera_change_disable = 0x7f080f3a;
    public static final int vc_ic_camera_change_disable_pad = 0x7f080f3b;
    public static final int vc_ic_camera_change_enable = 0x7f080f3c;
    public static final int vc_ic_camera_change_enable_pad = 0x7f080f3d;
    public static final int vc_ic_camera_change_enable_press = 0x7f080f3e;
    /**
     * camera_switch and microphone_switch each have off and on, and each state comes as plain,
     * _pad, _press. That gives six consecutive IDs per control, for example camera_switch
     * 0x7f080f3f to 0x7f080f44.
     */
    public static final int vc_ic_camera_switch_off = 0x7f080f3f;
    public static final int vc_ic_camera_switch_off_pad = 0x7f080f40;
    public static final int vc_ic_camera_switch_off_press = 0x7f080f41;
    public static final int vc_ic_camera_switch_on = 0x7f080f42;
    public static final int vc_ic_camera_switch_on_pad = 0x7f080f43;
    public static final int vc_ic_camera_switch_on_press = 0x7f080f44;
    public static final int vc_ic_close_audio = 0x7f080f45;
    public static final int vc_ic_microphone_switch_off = 0x7f080f46;
    public static final int vc_ic_microphone_switch_off_pad = 0x7f080f47;
    public static final int vc_ic_microphone_switch_off_press = 0x7f080f48;
    public static final int vc_ic_microphone_switch_on = 0x7f080f49;
    public static final int vc_ic_microphone_switch_on_pad = 0x7f080f4a;
    public static final int vc_ic_microphone_switch_on_press = 0x7f080f4b;
    public static final int vc_ic_screen_share_star = 0x7f080f4c;
    public static final int vc_ic_screen_share_tips = 0x7f080f4d;
    public static final int vc_ic_video_call_green = 0x7f080f4e;
    public static final int vc_ic_video_call_red = 0x7f080f4f;
    public static final int vc_ic_video_call_white = 0x7f080f50;
    public static final int vc_ic_voicecall_bubble_ended_green = 0x7f080f51;
    public static final int vc_ic_voicecall_bubble_ended_red = 0x7f080f52;
    public static final int vc_ic_voicecall_bubble_ing = 0x7f080f53;
    public static final int vc_ic_voicecall_bubble_ing_red = 0x7f080f54;
    /**
     * The net entries order average, good, poor, then vc_ico_no_net (0x7f080f55 to 0x7f080f58).
     * "net" sorts below "no_" because 'e' < 'o', so the no-net icon comes last.
     */
    public static final int vc_ico_net_average = 0x7f080f55;
    public static final int vc_ico_net_good = 0x7f080f56;
    public static final int vc_ico_net_poor = 0x7f080f57;
    public static final int vc_ico_no_net = 0x7f080f58;
    public static final int vc_selector_bg_call_detail_btn_reject = 0x7f080f59;
    public static final int vc_selector_camera_change = 0x7f080f5a;
    public static final int vc_selector_camera_change_pad = 0x7f080f5b;
    public static final int vc_selector_camera_switch = 0x7f080f5c;
    public static final int vc_selector_camera_switch_pad = 0x7f080f5d;
    public static final int vc_selector_microphone_switch = 0x7f080f5e;
    public static final int vc_selector_microphone_switch_pad = 0x7f080f5f;
    public static final int vc_shape_circle_gray = 0x7f080f60;
    public static final int vc_shape_circle_green = 0x7f080f61;
    public static final int vc_shape_circle_red = 0x7f080f62;
    public static final int video_assist_wave_bg = 0x7f080f63;
    public static final int video_assist_wave_bg_pad = 0x7f080f64;
    public static final int video_interact_border = 0x7f080f65;
    public static final int video_list_cohost_off = 0x7f080f66;
    public static final int video_list_cohost_on = 0x7f080f67;
    public static final int video_list_grant_off = 0x7f080f68;
    public static final int video_list_grant_on = 0x7f080f69;
    public static final int video_list_reward = 0x7f080f6a;
    public static final int video_work_default = 0x7f080f6b;
    public static final int voice = 0x7f080f6c;
    public static final int voice_assist_bg = 0x7f080f6d;
    public static final int voice_assist_bg_pad = 0x7f080f6e;
    public static final int vote_selection_mode_bg = 0x7f080f6f;
    public static final int waving_list_icon_red = 0x7f080f70;
    public static final int wechat_code_error = 0x7f080f71;
    public static final int wechat_register = 0x7f080f72;
    public static final int wechat_register_code = 0x7f080f73;
    public static final int white_back_bt = 0x7f080f74;
    public static final int white_bg = 0x7f080f75;
    public static final int white_circle = 0x7f080f76;
    public static final int white_corner_bg = 0x7f080f77;
    public static final int white_correct = 0x7f080f78;
    public static final int white_gradient = 0x7f080f79;
    public static final int white_radius = 0x7f080f7a;
    public static final int white_round_bg = 0x7f080f7b;
    public static final int work_detail_bg = 0x7f080f7c;
    public static final int work_icon_bg_pad = 0x7f080f7d;
    public static final int work_slide_progress_background = 0x7f080f7e;
    public static final int work_slide_progress_front = 0x7f080f7f;
    /**
     * The xiala_01 frames 39 to 56 run from 0x7f080f80 to 0x7f080f91, so frame n is 0x7f080f80 +
     * (n − 39). For example, 56 gives 0xf80 + 17 = 0xf91.
     */
    public static final int xiala_01_000039 = 0x7f080f80;
    public static final int xiala_01_000040 = 0x7f080f81;
    public static final int xiala_01_000041 = 0x7f080f82;
    public static final int xiala_01_000042 = 0x7f080f83;
    public static final int xiala_01_000043 = 0x7f080f84;
    public static final int xiala_01_000044 = 0x7f080f85;
    public static final int xiala_01_000045 = 0x7f080f86;
    public static final int xiala_01_000046 = 0x7f080f87;
    public static final int xiala_01_000047 = 0x7f080f88;
    public static final int xiala_01_000048 = 0x7f080f89;
    public static final int xiala_01_000049 = 0x7f080f8a;
    public static final int xiala_01_000050 = 0x7f080f8b;
    public static final int xiala_01_000051 = 0x7f080f8c;
    public static final int xiala_01_000052 = 0x7f080f8d;
    public static final int xiala_01_000053 = 0x7f080f8e;
    public static final int xiala_01_000054 = 0x7f080f8f;
    public static final int xiala_01_000055 = 0x7f080f90;
    public static final int xiala_01_000056 = 0x7f080f91;
    /**
     * The xiala_02 frames 62 to 100 run from 0x7f080f92 to 0x7f080fb8. Six-digit padding keeps
     * 000100 after 000099, so frame n is 0x7f080f92 + (n − 62). For example, 100 gives 0xf92 + 38
     * = 0xfb8.
     */
    public static final int xiala_02_000062 = 0x7f080f92;
    public static final int xiala_02_000063 = 0x7f080f93;
    public static final int xiala_02_000064 = 0x7f080f94;
    public static final int xiala_02_000065 = 0x7f080f95;
    public static final int xiala_02_000066 = 0x7f080f96;
    public static final int xiala_02_000067 = 0x7f080f97;
    public static final int xiala_02_000068 = 0x7f080f98;
    public static final int xiala_02_000069 = 0x7f080f99;
    public static final int xiala_02_000070 = 0x7f080f9a;
    public static final int xiala_02_000071 = 0x7f080f9b;
    public static final int xiala_02_000072 = 0x7f080f9c;
    public static final int xiala_02_000073 = 0x7f080f9d;
    public static final int xiala_02_000074 = 0x7f080f9e;
    public static final int xiala_02_000075 = 0x7f080f9f;
    public static final int xiala_02_000076 = 0x7f080fa0;
    public static final int xiala_02_000077 = 0x7f080fa1;
    public static final int xiala_02_000078 = 0x7f080fa2;
    public static final int xiala_02_000079 = 0x7f080fa3;
    public static final int xiala_02_000080 = 0x7f080fa4;
    public static final int xiala_02_000081 = 0x7f080fa5;
    public static final int xiala_02_000082 = 0x7f080fa6;
    public static final int xiala_02_000083 = 0x7f080fa7;
    public static final int xiala_02_000084 = 0x7f080fa8;
    public static final int xiala_02_000085 = 0x7f080fa9;
    public static final int xiala_02_000086 = 0x7f080faa;
    public static final int xiala_02_000087 = 0x7f080fab;
    public static final int xiala_02_000088 = 0x7f080fac;
    public static final int xiala_02_000089 = 0x7f080fad;
    public static final int xiala_02_000090 = 0x7f080fae;
    public static final int xiala_02_000091 = 0x7f080faf;
    public static final int xiala_02_000092 = 0x7f080fb0;
    public static final int xiala_02_000093 = 0x7f080fb1;
    public static final int xiala_02_000094 = 0x7f080fb2;
    public static final int xiala_02_000095 = 0x7f080fb3;
    public static final int xiala_02_000096 = 0x7f080fb4;
    public static final int xiala_02_000097 = 0x7f080fb5;
    public static final int xiala_02_000098 = 0x7f080fb6;
    public static final int xiala_02_000099 = 0x7f080fb7;
    public static final int xiala_02_000100 = 0x7f080fb8;
    /**
     * The yellow_01 frames 10 to 32 run from 0x7f080fb9 to 0x7f080fcf, so frame n is 0x7f080fb9 +
     * (n − 10). For example, 26 gives 0x7f080fc9, which differs from creative_yellow_01_000026.
     */
    public static final int yellow_01_000010 = 0x7f080fb9;
    public static final int yellow_01_000011 = 0x7f080fba;
    public static final int yellow_01_000012 = 0x7f080fbb;
    public static final int yellow_01_000013 = 0x7f080fbc;
    public static final int yellow_01_000014 = 0x7f080fbd;
    public static final int yellow_01_000015 = 0x7f080fbe;
    public static final int yellow_01_000016 = 0x7f080fbf;
    public static final int yellow_01_000017 = 0x7f080fc0;
    public static final int yellow_01_000018 = 0x7f080fc1;
    public static final int yellow_01_000019 = 0x7f080fc2;
    public static final int yellow_01_000020 = 0x7f080fc3;
    public static final int yellow_01_000021 = 0x7f080fc4;
    public static final int yellow_01_000022 = 0x7f080fc5;
    public static final int yellow_01_000023 = 0x7f080fc6;
    public static final int yellow_01_000024 = 0x7f080fc7;
    public static final int yellow_01_000025 = 0x7f080fc8;
    public static final int yellow_01_000026 = 0x7f080fc9;
    public static final int yellow_01_000027 = 0x7f080fca;
    public static final int yellow_01_000028 = 0x7f080fcb;
    public static final int yellow_01_000029 = 0x7f080fcc;
    public static final int yellow_01_000030 = 0x7f080fcd;
    public static final int yellow_01_000031 = 0x7f080fce;
    public static final int yellow_01_000032 = 0x7f080fcf;
    /**
     * yellow_loading (0x7f080fd0) follows every yellow_01_ frame because the '0' in "yellow_0"
     * sorts below the 'l'.
     */
    public static final int yellow_loading = 0x7f080fd0;
    public static final int yingguang = 0x7f080fd1;
    public static final int yingguang2 = 0x7f080fd2;
    /**
     * These are the last and highest IDs in the class, ending at 0x7f080fd5 (2131234773 in
     * decimal). "off" precedes "on", which precedes "selector".
     */
    public static final int zxl_flashlight_off = 0x7f080fd3;
    public static final int zxl_flashlight_on = 0x7f080fd4;
    public static final int zxl_flashlight_selector = 0x7f080fd5;
}

/*
 * Holds the identifiers of the app's mipmap resources as public static final int constants, one
 * per resource name, with no methods beyond an empty constructor. The values rise by exactly one
 * per line in declaration order, from 2131623936 to 2131624607, which gives 672 constants. The
 * names are listed in character order, so a name's value equals 2131623936 plus its zero-based
 * position in that order. Callers only read the fields; nothing here changes them, and no call
 * order applies.
 */
package com.melberix.lunar;

/**
 * Declared final with only static members, so the class cannot be subclassed and an instance
 * carries no state. Because each field is a static final int set from a literal, it is a
 * compile-time constant. A referencing class gets the number copied in when it is compiled, and
 * the field can serve as a switch case label. Editing a value here does not change classes that
 * were compiled against the old one until they are recompiled. Source code names this top-level
 * class as R$mipmap.
 */
public final class R$mipmap {
    /**
     * The lowest value in the table. Every later constant is this number plus its position, so
     * after_comment at position 1 is 2131623937 and avator_1 at position 2 is 2131623938.
     */
    public static final int account_close = 2131623936;
    public static final int after_comment = 2131623937;
    /**
     * The avator_ suffixes are single digits, so text order matches numeric order and avator_k
     * equals 2131623937 + k. For example, avator_8 is 2131623945, and the run ends there before
     * background_audio_check_default.
     */
    public static final int avator_1 = 2131623938;
    public static final int avator_2 = 2131623939;
    public static final int avator_3 = 2131623940;
    public static final int avator_4 = 2131623941;
    public static final int avator_5 = 2131623942;
    public static final int avator_6 = 2131623943;
    public static final int avator_7 = 2131623944;
    public static final int avator_8 = 2131623945;
    /**
     * The pad variant is one above the plain default because "d" sorts before "p": 2131623946 for
     * the default and 2131623947 for the pad.
     */
    public static final int background_audio_check_default = 2131623946;
    public static final int background_audio_check_pad_default = 2131623947;
    public static final int bcm_ctrl_complete = 2131623948;
    public static final int bcm_photo_coding = 2131623949;
    public static final int bcm_quit = 2131623950;
    public static final int bcm_redo = 2131623951;
    /**
     * A name that is a prefix of another sorts first. bcm_share (2131623952) therefore comes right
     * before bcm_share_bg (2131623953), and the bcm_share_ run continues through bcm_share_wx at
     * 2131623957.
     */
    public static final int bcm_share = 2131623952;
    public static final int bcm_share_bg = 2131623953;
    public static final int bcm_share_lunar_icon = 2131623954;
    public static final int bcm_share_qq = 2131623955;
    public static final int bcm_share_save = 2131623956;
    public static final int bcm_share_wx = 2131623957;
    public static final int bcm_submit = 2131623958;
    public static final int bcm_white_close = 2131623959;
    /**
     * bg is a prefix of every bg_ name, so it takes the value just below that whole run. The run
     * goes from bg_festival_pop at 2131623961 to bg_share_edit_por at 2131623979.
     */
    public static final int bg = 2131623960;
    public static final int bg_festival_pop = 2131623961;
    public static final int bg_generate_miao = 2131623962;
    public static final int bg_generate_miao_landscape = 2131623963;
    public static final int bg_interact_step_video_guide = 2131623964;
    public static final int bg_interact_step_video_guide_arrowtop = 2131623965;
    public static final int bg_interact_step_video_guide_complete = 2131623966;
    public static final int bg_interact_step_video_guide_next = 2131623967;
    public static final int bg_load_transition = 2131623968;
    public static final int bg_load_transition_landscape = 2131623969;
    public static final int bg_main_bottom_tab = 2131623970;
    public static final int bg_mine_get_score = 2131623971;
    public static final int bg_mine_invite_gift = 2131623972;
    public static final int bg_mine_user = 2131623973;
    public static final int bg_mine_user1 = 2131623974;
    public static final int bg_order_detail_divider = 2131623975;
    public static final int bg_pre_study_check = 2131623976;
    public static final int bg_python_partner = 2131623977;
    public static final int bg_share_edit = 2131623978;
    public static final int bg_share_edit_por = 2131623979;
    public static final int bind_phone_bg = 2131623980;
    public static final int black_back = 2131623981;
    public static final int block_function = 2131623982;
    public static final int block_motion = 2131623983;
    public static final int cd_bg = 2131623984;
    /**
     * In each lock/unlock pair, "lock" sorts before "unlock", so the unlock value is the lock
     * value plus one. For example, cd_challenge_lock is 2131623985 and cd_challenge_unlock is
     * 2131623986. Unpaired names such as cd_course and cd_live_icon sit between the pairs, so
     * adjacent pairs are not a fixed distance apart.
     */
    public static final int cd_challenge_lock = 2131623985;
    public static final int cd_challenge_unlock = 2131623986;
    public static final int cd_course = 2131623987;
    public static final int cd_empty = 2131623988;
    public static final int cd_homework_lock = 2131623989;
    public static final int cd_homework_unlock = 2131623990;
    public static final int cd_live_icon = 2131623991;
    public static final int cd_live_lock = 2131623992;
    public static final int cd_live_unlock = 2131623993;
    public static final int cd_live_v2_lock = 2131623994;
    public static final int cd_live_v2_unlock = 2131623995;
    public static final int cd_not_support_lock = 2131623996;
    public static final int cd_not_support_unlock = 2131623997;
    public static final int cd_study_report_lock = 2131623998;
    public static final int cd_study_report_unlock = 2131623999;
    public static final int cd_test_lock = 2131624000;
    public static final int cd_test_unlock = 2131624001;
    public static final int cd_video_punch_lock = 2131624002;
    public static final int cd_video_punch_unlock = 2131624003;
    public static final int chat_hide_icon = 2131624004;
    /**
     * The three states sort as dis, normal, press, so press is dis + 2: 2131624005, 2131624006,
     * 2131624007. The midi_clean_, midi_help_, midi_refresh_ and midi_set_ triples follow the same
     * layout.
     */
    public static final int clean_dis = 2131624005;
    public static final int clean_normal = 2131624006;
    public static final int clean_press = 2131624007;
    public static final int course_img_landscape_screen = 2131624008;
    public static final int course_img_portrait_screen = 2131624009;
    public static final int course_web_edit_lock = 2131624010;
    public static final int course_web_edit_unlock = 2131624011;
    public static final int course_web_play_lock = 2131624012;
    public static final int course_web_play_unlock = 2131624013;
    public static final int course_web_quit = 2131624014;
    public static final int course_web_replay_lock = 2131624015;
    public static final int course_web_replay_unlock = 2131624016;
    public static final int cr_close = 2131624017;
    public static final int decorate = 2131624018;
    public static final int default_avatar = 2131624019;
    public static final int default_img = 2131624020;
    public static final int default_photo = 2131624021;
    public static final int dialog_close = 2131624022;
    public static final int dialog_harmony_bg = 2131624023;
    public static final int dialog_harmony_checked = 2131624024;
    public static final int dialog_harmony_rotaion = 2131624025;
    public static final int dialog_harmony_unchecked = 2131624026;
    public static final int dialog_log_in_off = 2131624027;
    public static final int dialog_qrcode_bg = 2131624028;
    public static final int edit = 2131624029;
    /**
     * The ee_ names are sorted as text, not by number. ee_1 (2131624030) is followed by ee_10
     * through ee_19 (2131624031 to 2131624040). An index formula such as ee_1 + (n - 1) is right
     * only for n = 1. For n = 2 it gives 2131624031, which is ee_10.
     */
    public static final int ee_1 = 2131624030;
    public static final int ee_10 = 2131624031;
    public static final int ee_11 = 2131624032;
    public static final int ee_12 = 2131624033;
    public static final int ee_13 = 2131624034;
    public static final int ee_14 = 2131624035;
    public static final int ee_15 = 2131624036;
    public static final int ee_16 = 2131624037;
    public static final int ee_17 = 2131624038;
    public static final int ee_18 = 2131624039;
    public static final int ee_19 = 2131624040;
    /**
     * ee_2 comes after ee_19 and before ee_20 to ee_29. ee_3 then lands at 2131624052, after
     * ee_29, and ee_4 to ee_9 form the only run where the suffix rises by one per value
     * (2131624059 to 2131624064).
     */
    public static final int ee_2 = 2131624041;
    public static final int ee_20 = 2131624042;
    public static final int ee_21 = 2131624043;
    public static final int ee_22 = 2131624044;
    public static final int ee_23 = 2131624045;
    public static final int ee_24 = 2131624046;
    public static final int ee_25 = 2131624047;
    public static final int ee_26 = 2131624048;
    public static final int ee_27 = 2131624049;
    public static final int ee_28 = 2131624050;
    public static final int ee_29 = 2131624051;
    public static final int ee_3 = 2131624052;
    public static final int ee_30 = 2131624053;
    public static final int ee_31 = 2131624054;
    public static final int ee_32 = 2131624055;
    public static final int ee_33 = 2131624056;
    public static final int ee_34 = 2131624057;
    public static final int ee_35 = 2131624058;
    public static final int ee_4 = 2131624059;
    public static final int ee_5 = 2131624060;
    public static final int ee_6 = 2131624061;
    public static final int ee_7 = 2131624062;
    public static final int ee_8 = 2131624063;
    public static final int ee_9 = 2131624064;
    public static final int emoji = 2131624065;
    public static final int emoji_mute = 2131624066;
    public static final int emoji_normal = 2131624067;
    public static final int empty_star = 2131624068;
    public static final int experience_lesson_bg = 2131624069;
    public static final int extend_audio_default_bg = 2131624070;
    public static final int extend_banner_default = 2131624071;
    public static final int extend_banner_shadow = 2131624072;
    public static final int extend_cartoon_default_bg = 2131624073;
    public static final int extend_create = 2131624074;
    public static final int extend_item_audio_playing = 2131624075;
    public static final int extend_mine = 2131624076;
    public static final int extend_mine_new = 2131624077;
    public static final int extend_video_default_bg = 2131624078;
    public static final int failed_icon = 2131624079;
    /**
     * The fcr_ names repeat several unprefixed names but have their own values. chat_hide_icon is
     * 2131624004 and fcr_chat_hide_icon is 2131624080. The two constants are distinct, and the
     * shown values never coincide.
     */
    public static final int fcr_chat_hide_icon = 2131624080;
    public static final int fcr_default_avatar = 2131624081;
    public static final int fcr_default_img = 2131624082;
    public static final int fcr_emoji = 2131624083;
    public static final int fcr_emoji_mute = 2131624084;
    public static final int fcr_emoji_normal = 2131624085;
    public static final int fcr_icon_announcement = 2131624086;
    public static final int fcr_icon_chat = 2131624087;
    public static final int fcr_icon_close = 2131624088;
    public static final int fcr_icon_hidden = 2131624089;
    public static final int fcr_icon_horn = 2131624090;
    public static final int fcr_icon_mute = 2131624091;
    public static final int fcr_icon_pic = 2131624092;
    public static final int fcr_icon_resend = 2131624093;
    public static final int fcr_icon_search = 2131624094;
    public static final int fcr_icon_unmute = 2131624095;
    public static final int fcr_icon_unread = 2131624096;
    public static final int fcr_keyboard_normal = 2131624097;
    public static final int fcr_mix_stream_null_video = 2131624098;
    public static final int fcr_pic_normal = 2131624099;
    public static final int fcr_warning = 2131624100;
    /**
     * The fly_ suffixes are five digits with leading zeros, so text order equals numeric order.
     * Frame n is 2131624101 + n for n from 0 to 37; for example, fly_00020 = 2131624101 + 20 =
     * 2131624121.
     */
    public static final int fly_00000 = 2131624101;
    public static final int fly_00001 = 2131624102;
    public static final int fly_00002 = 2131624103;
    public static final int fly_00003 = 2131624104;
    public static final int fly_00004 = 2131624105;
    public static final int fly_00005 = 2131624106;
    public static final int fly_00006 = 2131624107;
    public static final int fly_00007 = 2131624108;
    public static final int fly_00008 = 2131624109;
    public static final int fly_00009 = 2131624110;
    public static final int fly_00010 = 2131624111;
    public static final int fly_00011 = 2131624112;
    public static final int fly_00012 = 2131624113;
    public static final int fly_00013 = 2131624114;
    public static final int fly_00014 = 2131624115;
    public static final int fly_00015 = 2131624116;
    public static final int fly_00016 = 2131624117;
    public static final int fly_00017 = 2131624118;
    public static final int fly_00018 = 2131624119;
    public static final int fly_00019 = 2131624120;
    public static final int fly_00020 = 2131624121;
    public static final int fly_00021 = 2131624122;
    public static final int fly_00022 = 2131624123;
    public static final int fly_00023 = 2131624124;
    public static final int fly_00024 = 2131624125;
    public static final int fly_00025 = 2131624126;
    public static final int fly_00026 = 2131624127;
    public static final int fly_00027 = 2131624128;
    public static final int fly_00028 = 2131624129;
    public static final int fly_00029 = 2131624130;
    public static final int fly_00030 = 2131624131;
    public static final int fly_00031 = 2131624132;
    public static final int fly_00032 = 2131624133;
    public static final int fly_00033 = 2131624134;
    public static final int fly_00034 = 2131624135;
    public static final int fly_00035 = 2131624136;
    public static final int fly_00036 = 2131624137;
    public static final int fly_00037 = 2131624138;
    /**
     * This is the first name after the 38 fly_ frames. A loop that computes frames as 2131624101 +
     * n and runs to n = 38 gets this value, 2131624139, instead of a frame.
     */
    public static final int fly_to = 2131624139;
    public static final int full_star = 2131624140;
    public static final int gt3logogray = 2131624141;
    public static final int gt3logogreen = 2131624142;
    public static final int gt3logored = 2131624143;
    public static final int guide_extend_create_tip = 2131624144;
    public static final int guide_home_item_work_tip = 2131624145;
    public static final int hb_video_border = 2131624146;
    public static final int home_banner_default = 2131624147;
    public static final int home_cd_bg = 2131624148;
    public static final int home_course_ic_course_more = 2131624149;
    public static final int home_course_ic_empty_function = 2131624150;
    public static final int home_course_ic_empty_live = 2131624151;
    public static final int home_course_ic_eval_center = 2131624152;
    public static final int home_course_ic_eval_center_bg = 2131624153;
    public static final int home_course_ic_latest_unlock = 2131624154;
    public static final int home_course_ic_latest_unlock_pad = 2131624155;
    public static final int home_course_ic_source_space = 2131624156;
    public static final int home_course_ic_source_space_bg = 2131624157;
    public static final int home_course_ic_study_game = 2131624158;
    public static final int home_course_ic_study_game_bg = 2131624159;
    public static final int home_course_ic_tip = 2131624160;
    public static final int home_course_live_module_second_bg = 2131624161;
    public static final int home_course_tab_ic_right_connect = 2131624162;
    public static final int home_course_tab_ic_right_connect_empty = 2131624163;
    public static final int home_course_tab_ic_right_connect_pad = 2131624164;
    public static final int home_course_tab_ic_right_connect_pad_empty = 2131624165;
    public static final int home_course_teacher_img_default = 2131624166;
    /**
     * The home_star_ pair sorts empty before full, so full is one higher: 2131624167 and
     * 2131624168. The star_empty/star_full pair further down follows the same rule.
     */
    public static final int home_star_empty = 2131624167;
    public static final int home_star_full = 2131624168;
    public static final int hw_tag_icon = 2131624169;
    public static final int ic_abate = 2131624170;
    public static final int ic_add_teacher_head = 2131624171;
    public static final int ic_add_teacher_head_bg = 2131624172;
    public static final int ic_back = 2131624173;
    public static final int ic_back_pad = 2131624174;
    public static final int ic_back_white = 2131624175;
    public static final int ic_bg_avatar_shadow = 2131624176;
    public static final int ic_browse_published = 2131624177;
    public static final int ic_cat_coin_tip_coin = 2131624178;
    public static final int ic_cat_coin_tip_ip = 2131624179;
    public static final int ic_close = 2131624180;
    public static final int ic_collect_priase = 2131624181;
    public static final int ic_collect_published = 2131624182;
    public static final int ic_create_work = 2131624183;
    public static final int ic_dialog_top_cat_cry = 2131624184;
    public static final int ic_dialog_top_smile = 2131624185;
    public static final int ic_discovery_focus = 2131624186;
    public static final int ic_discovery_normal = 2131624187;
    public static final int ic_expression = 2131624188;
    public static final int ic_eye_protect = 2131624189;
    public static final int ic_favorite = 2131624190;
    public static final int ic_interact_sci_complete_step_normal = 2131624191;
    public static final int ic_interact_skip_step_normal = 2131624192;
    public static final int ic_interact_skip_step_pressed = 2131624193;
    /**
     * ic_launcher and ic_launcher_round are adjacent, because the plain name is a prefix of the
     * round one and so sorts first.
     */
    public static final int ic_launcher = 2131624194;
    public static final int ic_launcher_round = 2131624195;
    public static final int ic_live_pop_icon_pad = 2131624196;
    public static final int ic_load_error_user_avatar = 2131624197;
    public static final int ic_load_error_user_avatar_circle = 2131624198;
    public static final int ic_loading_user_avatar = 2131624199;
    public static final int ic_loading_user_avatar_circle = 2131624200;
    public static final int ic_login_account = 2131624201;
    public static final int ic_login_clean = 2131624202;
    public static final int ic_login_input_bg = 2131624203;
    public static final int ic_login_input_bg_long = 2131624204;
    public static final int ic_login_password = 2131624205;
    public static final int ic_login_password_confirm = 2131624206;
    public static final int ic_login_qq = 2131624207;
    public static final int ic_login_wx = 2131624208;
    public static final int ic_lunar_launcher = 2131624209;
    public static final int ic_mine_focus = 2131624210;
    public static final int ic_mine_normal = 2131624211;
    public static final int ic_more_comment = 2131624212;
    public static final int ic_more_published = 2131624213;
    public static final int ic_no_recent_course = 2131624214;
    public static final int ic_phone_num = 2131624215;
    public static final int ic_photo_coding_hint = 2131624216;
    public static final int ic_player = 2131624217;
    public static final int ic_praise_published = 2131624218;
    public static final int ic_pre_study_ok = 2131624219;
    public static final int ic_publish_time = 2131624220;
    public static final int ic_qq = 2131624221;
    public static final int ic_qzone = 2131624222;
    public static final int ic_random = 2131624223;
    public static final int ic_recommend_comment = 2131624224;
    public static final int ic_recommend_praise = 2131624225;
    public static final int ic_retake_photo = 2131624226;
    public static final int ic_search_comment = 2131624227;
    public static final int ic_search_praise = 2131624228;
    public static final int ic_share_back = 2131624229;
    public static final int ic_share_back_light = 2131624230;
    public static final int ic_share_card_close = 2131624231;
    public static final int ic_share_card_edit_outedge = 2131624232;
    public static final int ic_share_card_link = 2131624233;
    public static final int ic_share_card_miaocode = 2131624234;
    public static final int ic_share_card_moment = 2131624235;
    public static final int ic_share_card_qq = 2131624236;
    public static final int ic_share_card_qr_bg = 2131624237;
    public static final int ic_share_card_qzone = 2131624238;
    public static final int ic_share_card_screenshoot = 2131624239;
    public static final int ic_share_card_wechat = 2131624240;
    public static final int ic_share_default_cover = 2131624241;
    public static final int ic_share_edit_edge = 2131624242;
    public static final int ic_share_edit_edge_landscape = 2131624243;
    public static final int ic_share_edit_sure = 2131624244;
    public static final int ic_share_link = 2131624245;
    public static final int ic_share_play_screenshoot = 2131624246;
    public static final int ic_share_work_arrow = 2131624247;
    public static final int ic_share_work_logo = 2131624248;
    public static final int ic_share_work_logo_pad = 2131624249;
    public static final int ic_show_keyboard = 2131624250;
    public static final int ic_source_not_opened = 2131624251;
    public static final int ic_source_opened = 2131624252;
    /**
     * Each pad tab icon has a gray and a light entry. "gray" sorts before "light", so light is
     * gray + 1, for example ic_tab_course_pad_gray 2131624254 and ic_tab_course_pad_light
     * 2131624255.
     */
    public static final int ic_tab_course = 2131624253;
    public static final int ic_tab_course_pad_gray = 2131624254;
    public static final int ic_tab_course_pad_light = 2131624255;
    public static final int ic_tab_expand = 2131624256;
    public static final int ic_tab_extend_pad_gray = 2131624257;
    public static final int ic_tab_extend_pad_light = 2131624258;
    public static final int ic_tab_home = 2131624259;
    public static final int ic_tab_mine = 2131624260;
    public static final int ic_tab_mine_pad_gray = 2131624261;
    public static final int ic_tab_mine_pad_light = 2131624262;
    public static final int ic_take_photo = 2131624263;
    public static final int ic_tip_sourceegg_star = 2131624264;
    public static final int ic_user_avatar_edit = 2131624265;
    public static final int ic_user_crown_1 = 2131624266;
    public static final int ic_user_crown_2 = 2131624267;
    public static final int ic_user_crown_3 = 2131624268;
    public static final int ic_verification = 2131624269;
    public static final int ic_view = 2131624270;
    public static final int ic_work_cover_cpp = 2131624271;
    public static final int ic_work_praise_num = 2131624272;
    public static final int ic_wx = 2131624273;
    public static final int ic_wx_moment = 2131624274;
    /**
     * The icn_ block comes after every ic_ name because "_" (code 95) sorts below "n" (code 110).
     * It also comes before every icon_ name because "n" sorts below "o". Most _act/_nor pairs here
     * are adjacent with act first, for example icn_eraser_act 2131624286 and icn_eraser_nor
     * 2131624287.
     */
    public static final int icn_center_act = 2131624275;
    public static final int icn_center_nor = 2131624276;
    public static final int icn_center_point = 2131624277;
    public static final int icn_close = 2131624278;
    public static final int icn_done_orange = 2131624279;
    public static final int icn_done_white = 2131624280;
    public static final int icn_draw_undo = 2131624281;
    public static final int icn_edit = 2131624282;
    public static final int icn_edit_duplicate = 2131624283;
    public static final int icn_edit_remove = 2131624284;
    public static final int icn_edit_rotate = 2131624285;
    public static final int icn_eraser_act = 2131624286;
    public static final int icn_eraser_nor = 2131624287;
    public static final int icn_fill_act = 2131624288;
    public static final int icn_fill_nor = 2131624289;
    /**
     * icn_flip_h sorts between the act and nor entries, so icn_flip_nor is icn_flip_act + 2:
     * 2131624290 and 2131624292.
     */
    public static final int icn_flip_act = 2131624290;
    public static final int icn_flip_h = 2131624291;
    public static final int icn_flip_nor = 2131624292;
    public static final int icn_flip_r = 2131624293;
    public static final int icn_flip_v = 2131624294;
    public static final int icn_pen_act = 2131624295;
    public static final int icn_pen_nor = 2131624296;
    public static final int icn_remove_act = 2131624297;
    public static final int icn_remove_nor = 2131624298;
    /**
     * Three shape names (circle, line, line_act) fall between icn_shape_act at 2131624299 and
     * icn_shape_nor at 2131624303, so these two are four apart, not one.
     */
    public static final int icn_shape_act = 2131624299;
    public static final int icn_shape_circle = 2131624300;
    public static final int icn_shape_line = 2131624301;
    public static final int icn_shape_line_act = 2131624302;
    public static final int icn_shape_nor = 2131624303;
    public static final int icn_shape_radius = 2131624304;
    public static final int icn_shape_square = 2131624305;
    public static final int icn_shape_triangle = 2131624306;
    public static final int icn_share_edit_back = 2131624307;
    public static final int icn_slice_act = 2131624308;
    public static final int icn_slice_nor = 2131624309;
    public static final int icn_text_act = 2131624310;
    public static final int icn_text_bg_act = 2131624311;
    public static final int icn_text_bg_nor = 2131624312;
    public static final int icn_text_nor = 2131624313;
    public static final int icn_toast_false = 2131624314;
    /**
     * The numbered undo pair keeps the usual layout: act at 2131624315, then nor at 2131624316.
     */
    public static final int icn_undo_2_act = 2131624315;
    public static final int icn_undo_2_nor = 2131624316;
    public static final int icon_add_teacher_tab_pad = 2131624317;
    public static final int icon_album = 2131624318;
    public static final int icon_announcement = 2131624319;
    public static final int icon_backg = 2131624320;
    public static final int icon_bcm_ctrl_help = 2131624321;
    public static final int icon_brush = 2131624322;
    public static final int icon_cant_take_picture = 2131624323;
    public static final int icon_chat = 2131624324;
    public static final int icon_clip = 2131624325;
    public static final int icon_close = 2131624326;
    public static final int icon_common_delete = 2131624327;
    public static final int icon_course_tab_pad = 2131624328;
    public static final int icon_doodle = 2131624329;
    public static final int icon_eraser = 2131624330;
    public static final int icon_exit = 2131624331;
    public static final int icon_figure = 2131624332;
    public static final int icon_hidden = 2131624333;
    public static final int icon_horn = 2131624334;
    public static final int icon_load_fail = 2131624335;
    public static final int icon_microphone = 2131624336;
    public static final int icon_mine_all_goods_loaderror = 2131624337;
    public static final int icon_mine_avater_edit = 2131624338;
    public static final int icon_mine_banner_1_loaderror = 2131624339;
    public static final int icon_mine_banner_2_loaderror = 2131624340;
    public static final int icon_mine_banner_3_loaderror = 2131624341;
    public static final int icon_mine_goods_loaderror = 2131624342;
    public static final int icon_mine_head_default = 2131624343;
    public static final int icon_mine_item_account = 2131624344;
    public static final int icon_mine_item_mine_product = 2131624345;
    public static final int icon_mine_item_mobile_status = 2131624346;
    public static final int icon_mine_item_order = 2131624347;
    public static final int icon_mine_item_settings = 2131624348;
    public static final int icon_mine_item_study_progress = 2131624349;
    public static final int icon_mine_item_transfer = 2131624350;
    public static final int icon_mine_market_fire = 2131624351;
    public static final int icon_mine_sub_loaderror = 2131624352;
    public static final int icon_mute = 2131624353;
    public static final int icon_one_key_close = 2131624354;
    public static final int icon_one_key_login_btn = 2131624355;
    public static final int icon_one_key_login_lunar_top = 2131624356;
    public static final int icon_one_key_login_lunar_top_5 = 2131624357;
    public static final int icon_one_key_login_lunar_top_5_pad = 2131624358;
    public static final int icon_one_key_lunar_close = 2131624359;
    public static final int icon_one_key_other_btn = 2131624360;
    /**
     * "sel_" sorts before "sele" because "_" (code 95) is below "e" (code 101). The four privacy
     * entries therefore run sel_lunar, select, unsel_lunar, unselect, at 2131624361 to 2131624364.
     */
    public static final int icon_one_key_privacy_sel_lunar = 2131624361;
    public static final int icon_one_key_privacy_select = 2131624362;
    public static final int icon_one_key_privacy_unsel_lunar = 2131624363;
    public static final int icon_one_key_privacy_unselect = 2131624364;
    public static final int icon_one_key_toast_warm = 2131624365;
    public static final int icon_order_detail_decrotion = 2131624366;
    public static final int icon_pen = 2131624367;
    public static final int icon_phone = 2131624368;
    public static final int icon_photo_work_image_guide = 2131624369;
    public static final int icon_pic = 2131624370;
    public static final int icon_quit = 2131624371;
    public static final int icon_resend = 2131624372;
    public static final int icon_rocket_one_key_login_bt = 2131624373;
    public static final int icon_rocket_one_key_login_more_bt = 2131624374;
    public static final int icon_run_check = 2131624375;
    public static final int icon_scan = 2131624376;
    public static final int icon_search = 2131624377;
    public static final int icon_star_yellow = 2131624378;
    public static final int icon_sure = 2131624379;
    public static final int icon_take_picture = 2131624380;
    public static final int icon_text = 2131624381;
    public static final int icon_unmute = 2131624382;
    public static final int icon_unread = 2131624383;
    public static final int icon_wx = 2131624384;
    public static final int im_ic_load_error_placeholder = 2131624385;
    public static final int im_ic_notify_yellow = 2131624386;
    public static final int im_ic_warning_grey = 2131624387;
    public static final int im_local_teacher_avatar = 2131624388;
    public static final int img_health_manager_dialog_title = 2131624389;
    public static final int img_health_manager_dialog_title_pad = 2131624390;
    public static final int img_ip_curious = 2131624391;
    public static final int img_mission_placeholder = 2131624392;
    public static final int img_python_partner_guide = 2131624393;
    public static final int invitation_know = 2131624394;
    public static final int item_default_error = 2131624395;
    public static final int item_video_play = 2131624396;
    public static final int keyboard_normal = 2131624397;
    public static final int load_contact_teacher = 2131624398;
    public static final int load_empty_order = 2131624399;
    public static final int load_empty_search = 2131624400;
    public static final int load_error_bg = 2131624401;
    public static final int load_error_preparing = 2131624402;
    public static final int load_error_update = 2131624403;
    public static final int load_net_error = 2131624404;
    public static final int loading_ship = 2131624405;
    public static final int local_teacher_avatar = 2131624406;
    public static final int login_to_study = 2131624407;
    public static final int main_ai_history_chat_arrow_down = 2131624408;
    public static final int main_ic_again_white = 2131624409;
    public static final int main_ic_cat_coin_detail_pop_head = 2131624410;
    public static final int main_ic_cat_coin_detail_pop_head2 = 2131624411;
    public static final int main_ic_cat_coin_grey = 2131624412;
    public static final int main_ic_cat_coin_yellow = 2131624413;
    public static final int main_ic_cat_coin_yellow_star = 2131624414;
    public static final int main_ic_course_detail_title = 2131624415;
    public static final int main_ic_guide_complete_view_back = 2131624416;
    public static final int main_ic_guide_run = 2131624417;
    public static final int main_ic_guide_stage_change = 2131624418;
    public static final int main_ic_homework_list = 2131624419;
    public static final int main_ic_kn_feedback = 2131624420;
    public static final int main_ic_kn_quit = 2131624421;
    public static final int main_ic_live_back = 2131624422;
    public static final int main_ic_network_error = 2131624423;
    public static final int main_ic_preview_guide_arrow = 2131624424;
    public static final int main_ic_preview_guide_arrow_pad = 2131624425;
    public static final int main_ic_preview_guide_bg = 2131624426;
    public static final int main_ic_preview_guide_bottom = 2131624427;
    public static final int main_ic_preview_guide_head = 2131624428;
    public static final int main_ic_preview_guide_head_v2 = 2131624429;
    public static final int main_ic_preview_guide_head_v2_pad = 2131624430;
    public static final int main_ic_preview_guide_top = 2131624431;
    public static final int main_ic_question_mark_yellow = 2131624432;
    public static final int main_ic_right_arrow_blue = 2131624433;
    public static final int main_ic_share_close = 2131624434;
    public static final int main_ic_share_copy_link = 2131624435;
    public static final int main_ic_share_icon = 2131624436;
    public static final int main_ic_share_kn_bg = 2131624437;
    public static final int main_ic_share_kn_bg_pad = 2131624438;
    public static final int main_ic_share_qq = 2131624439;
    public static final int main_ic_share_save_img = 2131624440;
    public static final int main_ic_share_wx = 2131624441;
    public static final int main_ic_virtual_keyboard_normal = 2131624442;
    public static final int main_ic_virtual_keyboard_press = 2131624443;
    public static final int mc_notice_icon = 2131624444;
    public static final int midi_clean_dis = 2131624445;
    public static final int midi_clean_normal = 2131624446;
    public static final int midi_clean_press = 2131624447;
    public static final int midi_guide_header_pic = 2131624448;
    public static final int midi_guide_pic_bg = 2131624449;
    public static final int midi_help_dis = 2131624450;
    public static final int midi_help_normal = 2131624451;
    public static final int midi_help_press = 2131624452;
    public static final int midi_icon_close = 2131624453;
    public static final int midi_icon_close_pad = 2131624454;
    /**
     * The midi_loop_ frames also use zero-padded suffixes, so frame n is 2131624455 + n for n from
     * 0 to 21. The last frame is 2131624476, and the next value belongs to midi_note_high1.
     */
    public static final int midi_loop_00000 = 2131624455;
    public static final int midi_loop_00001 = 2131624456;
    public static final int midi_loop_00002 = 2131624457;
    public static final int midi_loop_00003 = 2131624458;
    public static final int midi_loop_00004 = 2131624459;
    public static final int midi_loop_00005 = 2131624460;
    public static final int midi_loop_00006 = 2131624461;
    public static final int midi_loop_00007 = 2131624462;
    public static final int midi_loop_00008 = 2131624463;
    public static final int midi_loop_00009 = 2131624464;
    public static final int midi_loop_00010 = 2131624465;
    public static final int midi_loop_00011 = 2131624466;
    public static final int midi_loop_00012 = 2131624467;
    public static final int midi_loop_00013 = 2131624468;
    public static final int midi_loop_00014 = 2131624469;
    public static final int midi_loop_00015 = 2131624470;
    public static final int midi_loop_00016 = 2131624471;
    public static final int midi_loop_00017 = 2131624472;
    public static final int midi_loop_00018 = 2131624473;
    public static final int midi_loop_00019 = 2131624474;
    public static final int midi_loop_00020 = 2131624475;
    public static final int midi_loop_00021 = 2131624476;
    /**
     * high11 sorts between high1 and high2, so high2 is high1 + 2 (2131624477 to 2131624479).
     * After high7 and midi_note_light, the low and mid runs are contiguous: low k is 2131624485 +
     * k, and mid k is 2131624492 + k, so mid7 = 2131624499.
     */
    public static final int midi_note_high1 = 2131624477;
    public static final int midi_note_high11 = 2131624478;
    public static final int midi_note_high2 = 2131624479;
    public static final int midi_note_high3 = 2131624480;
    public static final int midi_note_high4 = 2131624481;
    public static final int midi_note_high5 = 2131624482;
    public static final int midi_note_high6 = 2131624483;
    public static final int midi_note_high7 = 2131624484;
    public static final int midi_note_light = 2131624485;
    public static final int midi_note_low1 = 2131624486;
    public static final int midi_note_low2 = 2131624487;
    public static final int midi_note_low3 = 2131624488;
    public static final int midi_note_low4 = 2131624489;
    public static final int midi_note_low5 = 2131624490;
    public static final int midi_note_low6 = 2131624491;
    public static final int midi_note_low7 = 2131624492;
    public static final int midi_note_mid1 = 2131624493;
    public static final int midi_note_mid2 = 2131624494;
    public static final int midi_note_mid3 = 2131624495;
    public static final int midi_note_mid4 = 2131624496;
    public static final int midi_note_mid5 = 2131624497;
    public static final int midi_note_mid6 = 2131624498;
    public static final int midi_note_mid7 = 2131624499;
    /**
     * The piano names share the high11 placement: high1 is 2131624500, high11 is 2131624501 and
     * high2 is 2131624502. low k is 2131624507 + k, so low1 = 2131624508 and low7 = 2131624514.
     */
    public static final int midi_piano_high1 = 2131624500;
    public static final int midi_piano_high11 = 2131624501;
    public static final int midi_piano_high2 = 2131624502;
    public static final int midi_piano_high3 = 2131624503;
    public static final int midi_piano_high4 = 2131624504;
    public static final int midi_piano_high5 = 2131624505;
    public static final int midi_piano_high6 = 2131624506;
    public static final int midi_piano_high7 = 2131624507;
    public static final int midi_piano_low1 = 2131624508;
    public static final int midi_piano_low2 = 2131624509;
    public static final int midi_piano_low3 = 2131624510;
    public static final int midi_piano_low4 = 2131624511;
    public static final int midi_piano_low5 = 2131624512;
    public static final int midi_piano_low6 = 2131624513;
    public static final int midi_piano_low7 = 2131624514;
    /**
     * The piano run spells this octave "middle", while the note run uses "mid". A name built by
     * joining a prefix and a word must use the matching spelling. Here middle k is 2131624514 + k,
     * so middle7 = 2131624521.
     */
    public static final int midi_piano_middle1 = 2131624515;
    public static final int midi_piano_middle2 = 2131624516;
    public static final int midi_piano_middle3 = 2131624517;
    public static final int midi_piano_middle4 = 2131624518;
    public static final int midi_piano_middle5 = 2131624519;
    public static final int midi_piano_middle6 = 2131624520;
    public static final int midi_piano_middle7 = 2131624521;
    /**
     * The three piano states come right after the middle run, in the order normal, off, press, at
     * 2131624522 to 2131624524.
     */
    public static final int midi_piano_normal = 2131624522;
    public static final int midi_piano_off = 2131624523;
    public static final int midi_piano_press = 2131624524;
    public static final int midi_refresh_dis = 2131624525;
    public static final int midi_refresh_normal = 2131624526;
    public static final int midi_refresh_press = 2131624527;
    public static final int midi_set_dis = 2131624528;
    public static final int midi_set_normal = 2131624529;
    public static final int midi_set_press = 2131624530;
    /**
     * The start and stop pairs put normal before press, one apart: start 2131624531 and
     * 2131624532, stop 2131624533 and 2131624534.
     */
    public static final int midi_start_normal = 2131624531;
    public static final int midi_start_press = 2131624532;
    public static final int midi_stop_normal = 2131624533;
    public static final int midi_stop_press = 2131624534;
    public static final int more = 2131624535;
    /**
     * my_cloud_ and my_clould_ are different prefixes, and "d" sorts before "l". They form two
     * separate runs: my_cloud_ at 2131624536 to 2131624545, then my_clould_ at 2131624546 to
     * 2131624550.
     */
    public static final int my_cloud_alf_icon = 2131624536;
    public static final int my_cloud_audio_icon = 2131624537;
    public static final int my_cloud_delete_icon = 2131624538;
    public static final int my_cloud_dialog_close_icon = 2131624539;
    public static final int my_cloud_doc_icon = 2131624540;
    public static final int my_cloud_pdf_icon = 2131624541;
    public static final int my_cloud_photo_icon = 2131624542;
    public static final int my_cloud_ppt_icon = 2131624543;
    public static final int my_cloud_progress_icon = 2131624544;
    public static final int my_cloud_video_icon = 2131624545;
    public static final int my_clould_checkbox_selected = 2131624546;
    public static final int my_clould_checkbox_unselected = 2131624547;
    public static final int my_clould_help_cion = 2131624548;
    public static final int my_clould_uploadfile_icon = 2131624549;
    public static final int my_clould_uploadimg_icon = 2131624550;
    public static final int noti_bg = 2131624551;
    public static final int open_00023_min = 2131624552;
    public static final int package_page_ic_source_egg = 2131624553;
    public static final int pic_normal = 2131624554;
    public static final int player_icn_next = 2131624555;
    public static final int player_icon_back = 2131624556;
    public static final int pop_bg_select_module = 2131624557;
    public static final int pop_bg_select_module_pad = 2131624558;
    public static final int remind_new = 2131624559;
    public static final int retry_icon = 2131624560;
    public static final int right_arrow = 2131624561;
    public static final int run_check_bg = 2131624562;
    public static final int scan_border = 2131624563;
    public static final int scan_photo = 2131624564;
    public static final int share_bg = 2131624565;
    public static final int share_content_bg = 2131624566;
    public static final int share_friend_group = 2131624567;
    public static final int share_friend_group_green = 2131624568;
    public static final int share_mc = 2131624569;
    public static final int share_qq = 2131624570;
    public static final int share_save = 2131624571;
    public static final int share_wx = 2131624572;
    public static final int source_elves = 2131624573;
    public static final int ss_rl_refresh = 2131624574;
    /**
     * The star_ names sort as empty, full, grey, light, which gives 2131624575 to 2131624578. Code
     * that steps through them numerically gets that order, not a fill order.
     */
    public static final int star_empty = 2131624575;
    public static final int star_full = 2131624576;
    public static final int star_grey = 2131624577;
    public static final int star_light = 2131624578;
    public static final int t_head = 2131624579;
    public static final int teacher_msg_play = 2131624580;
    public static final int ticket = 2131624581;
    public static final int tt_bubble_pad = 2131624582;
    public static final int tt_bubble_phone = 2131624583;
    public static final int tt_bubble_top_phone = 2131624584;
    public static final int tt_feedback_popup_bg = 2131624585;
    public static final int tt_ic_mission_title = 2131624586;
    public static final int tt_icon_video_player_pause = 2131624587;
    public static final int tt_icon_video_player_play = 2131624588;
    public static final int tt_icon_video_time_thumb = 2131624589;
    public static final int tt_img_close = 2131624590;
    public static final int tt_img_empty_data = 2131624591;
    public static final int tt_img_placeholder = 2131624592;
    public static final int tt_img_video_play = 2131624593;
    public static final int tt_img_video_replay = 2131624594;
    public static final int tt_switch_arrow_left = 2131624595;
    public static final int tt_switch_arrow_right = 2131624596;
    /**
     * The update_ names sort as close, normal, progress_tips, success, at 2131624597 to
     * 2131624600.
     */
    public static final int update_close = 2131624597;
    public static final int update_normal = 2131624598;
    public static final int update_progress_tips = 2131624599;
    public static final int update_success = 2131624600;
    public static final int warning = 2131624601;
    public static final int watch_tips_icon = 2131624602;
    public static final int white_back_bold = 2131624603;
    public static final int zc_base_load_empty = 2131624604;
    public static final int zc_base_load_net_error = 2131624605;
    public static final int zc_base_ui_load_error = 2131624606;
    /**
     * The highest value in the table: 2131624607 = 2131623936 + 671, the 672nd name in character
     * order.
     */
    public static final int zcloading = 2131624607;

    /**
     * An empty public constructor. An instance holds no data, since every member above is static
     * and is read through the class name.
     */
    public R$mipmap() {
    }
}

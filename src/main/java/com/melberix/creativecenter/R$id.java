/*
 * Holds a flat table of named int constants, one per identifier, that other code reads as plain
 * numbers to tell its elements apart. There is no method, no mutable state and no call order:
 * every field is a compile-time constant that the compiler copies into each place that reads it.
 * The values are distinct and rise strictly as the names go down in the sorted order shown, so no
 * two names share a number and a new name slots in by both its spelling and its value.
 */
package com.melberix.creativecenter;

/**
 * Being final, the class cannot be subclassed; with no constructor declared, Java still supplies a
 * public no-argument one, yet nothing needs an instance because every member is static. A dollar
 * sign is legal in a top-level class name, but javac also writes a nested class id inside a class
 * R to the file R$id.class, so such a nested class and this one cannot coexist in one package.
 */
public final class R$id {
    /**
     * A static final int with a literal initializer is inlined, so callers compiled against it
     * hold 2131362129 in their own bytecode; changing a value here only reaches those callers once
     * they are recompiled as well.
     */
    public static final int back = 2131362129;

    /**
     * The gap from back is 2131362223 - 2131362129 = 94, while the next entry is only one higher,
     * so spacing is irregular and no id should be computed from another by arithmetic.
     */
    public static final int bcm_web = 2131362223;

    /**
     * Sits exactly one above bcm_web; the same one-step pairing of a name and its suffixed partner
     * recurs for cfbv, fl_revoke_redo and both web tools views, and code that relies on the
     * pairing must still look each constant up by name.
     */
    public static final int bcm_web_inflated = 2131362224;

    public static final int bg = 2131362228;

    public static final int block_back = 2131362259;

    public static final int block_restore = 2131362262;

    public static final int bluetooth_close_layout = 2131362265;

    public static final int bluetooth_close_page_iv = 2131362266;

    public static final int blur = 2131362267;

    public static final int bottom = 2131362272;

    public static final int bottom_line = 2131362287;

    public static final int cancel = 2131362393;

    public static final int cav = 2131362413;

    public static final int cfbv = 2131362477;

    /**
     * 2131362478 follows cfbv at 2131362477, matching the pairing described above.
     */
    public static final int cfbv_inflated = 2131362478;

    public static final int chb = 2131362490;

    public static final int checkmark = 2131362499;

    public static final int ckv = 2131362513;

    public static final int cl_bg = 2131362521;

    public static final int cl_body = 2131362522;

    public static final int cl_empty = 2131362542;

    public static final int cl_invite = 2131362555;

    public static final int cl_key = 2131362556;

    public static final int cl_keyboard = 2131362557;

    public static final int cl_notice = 2131362570;

    public static final int cl_qq = 2131362576;

    public static final int cl_recover = 2131362578;

    public static final int cl_root = 2131362581;

    public static final int cl_share_debug = 2131362586;

    public static final int cl_theme_error = 2131362589;

    public static final int cl_title = 2131362590;

    public static final int cl_wx = 2131362602;

    public static final int close = 2131362637;

    public static final int collection_downloading_bg = 2131362685;

    public static final int commit = 2131362696;

    public static final int content_tv = 2131362737;

    public static final int cover = 2131362795;

    public static final int cpm = 2131362803;

    public static final int creative_creation_guide = 2131362817;

    public static final int creative_frame_layout = 2131362818;

    public static final int creative_keyboardView = 2131362819;

    public static final int crv = 2131362824;

    public static final int csb_assist = 2131362852;

    public static final int cv_root = 2131362873;

    public static final int cv_top = 2131362875;

    public static final int delete = 2131362897;

    public static final int desc_tv = 2131362913;

    public static final int edit = 2131362999;

    public static final int edit_record = 2131363008;

    public static final int fl_block_actor = 2131363227;

    public static final int fl_content = 2131363236;

    public static final int fl_cover = 2131363237;

    public static final int fl_debug = 2131363241;

    public static final int fl_header = 2131363244;

    public static final int fl_list = 2131363245;

    public static final int fl_mark = 2131363248;

    public static final int fl_pick = 2131363250;

    public static final int fl_progress = 2131363252;

    public static final int fl_revoke_redo = 2131363256;

    /**
     * Unlike the _inflated partners, this one pairs by a _view_stub suffix, still at one above
     * fl_revoke_redo (2131363256 to 2131363257).
     */
    public static final int fl_revoke_redo_view_stub = 2131363257;

    public static final int fl_root = 2131363258;

    public static final int fl_scene = 2131363259;

    /**
     * Because every value here is distinct and a compile-time constant, any set of these names can
     * serve together as case labels in one switch statement without a duplicate-label compile
     * error.
     */
    public static final int grid = 2131363345;

    public static final int group2 = 2131363347;

    public static final int image = 2131363519;

    public static final int imageView2 = 2131363522;

    public static final int image_grid = 2131363527;

    public static final int image_view = 2131363532;

    public static final int indicator = 2131363554;

    public static final int iv = 2131363632;

    /**
     * Digits sort before the underscore in character codes, so iv1 and iv2 come ahead of iv_actor,
     * and the values agree: 2131363633 and 2131363634 are both below 2131363686.
     */
    public static final int iv1 = 2131363633;

    public static final int iv2 = 2131363634;

    public static final int iv_actor = 2131363686;

    public static final int iv_actor_header = 2131363687;

    public static final int iv_actor_list_cover = 2131363688;

    public static final int iv_add = 2131363690;

    public static final int iv_anim = 2131363701;

    public static final int iv_arrow_down = 2131363702;

    public static final int iv_assist = 2131363705;

    public static final int iv_audio = 2131363706;

    public static final int iv_avatar = 2131363707;

    public static final int iv_back = 2131363708;

    public static final int iv_bg = 2131363713;

    public static final int iv_block_actor_blur = 2131363723;

    public static final int iv_blur = 2131363726;

    public static final int iv_bottom = 2131363727;

    public static final int iv_center = 2131363740;

    public static final int iv_choose_list1 = 2131363747;

    public static final int iv_choose_list2 = 2131363748;

    public static final int iv_close = 2131363751;

    public static final int iv_cloud_download = 2131363759;

    public static final int iv_copy = 2131363776;

    public static final int iv_cover = 2131363791;

    public static final int iv_cut_actor_header = 2131363796;

    public static final int iv_debug = 2131363797;

    public static final int iv_del = 2131363798;

    public static final int iv_delete = 2131363800;

    public static final int iv_download_cloud_back = 2131363803;

    public static final int iv_edit = 2131363806;

    public static final int iv_edit_single = 2131363808;

    public static final int iv_go_keyboard = 2131363836;

    public static final int iv_help = 2131363859;

    public static final int iv_list = 2131363891;

    public static final int iv_list_empty = 2131363892;

    public static final int iv_loading = 2131363904;

    public static final int iv_loading_back = 2131363905;

    public static final int iv_local_close = 2131363911;

    public static final int iv_midi = 2131363930;

    public static final int iv_not_pick = 2131363946;

    public static final int iv_pick = 2131363959;

    public static final int iv_play = 2131363962;

    public static final int iv_quit = 2131363981;

    public static final int iv_record = 2131363988;

    public static final int iv_recover = 2131363991;

    public static final int iv_retry = 2131364000;

    public static final int iv_save_recode = 2131364009;

    public static final int iv_scene = 2131364012;

    public static final int iv_select = 2131364020;

    public static final int iv_show = 2131364043;

    public static final int iv_stop = 2131364053;

    public static final int iv_style = 2131364055;

    public static final int iv_sure = 2131364058;

    public static final int iv_top = 2131364078;

    public static final int iv_upload = 2131364094;

    public static final int iv_variable = 2131364099;

    public static final int iv_video = 2131364100;

    /**
     * Uppercase letters also sort before the underscore, so keyboardParent and keyboardView
     * precede keyboard_guideline, and their values 2131364117 and 2131364118 stay below 2131364130
     * as the strict ordering requires.
     */
    public static final int keyboardParent = 2131364117;

    public static final int keyboardView = 2131364118;

    public static final int keyboard_guideline = 2131364130;

    public static final int keyboard_null = 2131364131;

    public static final int left = 2131364165;

    public static final int left_fragment_view_stub = 2131364169;

    public static final int left_guide_line = 2131364170;

    public static final int left_view_stub = 2131364174;

    public static final int line = 2131364191;

    public static final int line2 = 2131364194;

    public static final int line_debug = 2131364197;

    public static final int ll_bottom = 2131364234;

    public static final int ll_current_actor = 2131364249;

    public static final int ll_list = 2131364269;

    public static final int ll_memu_bottom = 2131364274;

    public static final int ll_menu = 2131364275;

    public static final int ll_title = 2131364310;

    public static final int ll_tv1 = 2131364312;

    public static final int ll_tv2 = 2131364313;

    /**
     * Field names must be unique within the class, so two identifiers cannot share a spelling even
     * when their values differ; the short names here follow the same rule as the long ones.
     */
    public static final int lv = 2131364392;

    public static final int manager = 2131364407;

    public static final int microbit = 2131364441;

    public static final int middle = 2131364443;

    public static final int middle_guideline = 2131364444;

    public static final int move_view_bg = 2131364474;

    public static final int name = 2131364520;

    public static final int pb = 2131364660;

    public static final int progress = 2131364738;

    public static final int restore = 2131364905;

    public static final int rl_empty = 2131364960;

    public static final int rl_list = 2131364972;

    public static final int rl_list_name1 = 2131364973;

    public static final int rl_list_name2 = 2131364974;

    public static final int root = 2131365015;

    /**
     * The table holds 255 constants spread over the 4560 numbers from 2131362129 to 2131366688, so
     * most numbers in that span have no name here and a value that matches none of these fields is
     * not an error in itself.
     */
    public static final int rv = 2131365050;

    public static final int rv_actor = 2131365055;

    public static final int rv_audio = 2131365056;

    public static final int rv_choose_list = 2131365059;

    public static final int rv_fullscreen_actors = 2131365068;

    public static final int rv_list1 = 2131365080;

    public static final int rv_list2 = 2131365081;

    public static final int rv_material = 2131365085;

    public static final int rv_scene = 2131365095;

    public static final int rv_styles = 2131365102;

    public static final int rv_theme_list = 2131365105;

    public static final int rv_variable = 2131365109;

    public static final int sel_bg = 2131365176;

    public static final int selected = 2131365179;

    public static final int selector = 2131365181;

    public static final int sidebar_cover = 2131365308;

    public static final int size = 2131365317;

    public static final int small_web_view_bottom = 2131365326;

    public static final int small_web_view_top = 2131365327;

    public static final int sure = 2131365612;

    public static final int sw = 2131365624;

    public static final int title = 2131365739;

    public static final int title_tv = 2131365755;

    public static final int toast = 2131365766;

    public static final int toolbar = 2131365770;

    public static final int top_line = 2131365789;

    public static final int topview = 2131365792;

    public static final int tv1 = 2131365809;

    public static final int tv1_hint = 2131365810;

    public static final int tv2 = 2131365811;

    public static final int tv2_hint = 2131365812;

    public static final int tv_actor_name = 2131365869;

    public static final int tv_add = 2131365870;

    public static final int tv_add_role = 2131365873;

    public static final int tv_assist = 2131365885;

    public static final int tv_audio_tip = 2131365888;

    public static final int tv_block_count = 2131365897;

    public static final int tv_btn = 2131365901;

    public static final int tv_cancel = 2131365907;

    public static final int tv_confirm = 2131365938;

    public static final int tv_content = 2131365942;

    public static final int tv_count = 2131365954;

    public static final int tv_count_down = 2131365955;

    public static final int tv_cut_actor_name = 2131365977;

    public static final int tv_des = 2131365983;

    public static final int tv_download_cloud_collect = 2131365998;

    public static final int tv_download_cloud_retry = 2131365999;

    public static final int tv_go_to_work = 2131366033;

    public static final int tv_help = 2131366048;

    public static final int tv_index = 2131366054;

    public static final int tv_info = 2131366055;

    public static final int tv_list_empty = 2131366083;

    public static final int tv_list_name1 = 2131366084;

    public static final int tv_list_name2 = 2131366085;

    public static final int tv_midi = 2131366121;

    public static final int tv_name = 2131366129;

    public static final int tv_notice = 2131366147;

    public static final int tv_num = 2131366151;

    public static final int tv_quit = 2131366201;

    public static final int tv_record = 2131366210;

    public static final int tv_recover = 2131366212;

    public static final int tv_role_name = 2131366231;

    public static final int tv_role_name1 = 2131366232;

    public static final int tv_role_name2 = 2131366233;

    public static final int tv_select = 2131366244;

    public static final int tv_show_list = 2131366265;

    public static final int tv_size_upload = 2131366271;

    public static final int tv_theme_des = 2131366306;

    public static final int tv_theme_marterial_download = 2131366308;

    public static final int tv_theme_marterial_retry = 2131366309;

    public static final int tv_theme_name = 2131366310;

    public static final int tv_time = 2131366311;

    public static final int tv_title = 2131366323;

    public static final int tv_turntable = 2131366342;

    public static final int tv_upload = 2131366349;

    public static final int tv_value = 2131366356;

    public static final int v_assist_indicator = 2131366432;

    public static final int v_bg = 2131366433;

    public static final int v_cover = 2131366444;

    public static final int v_guide = 2131366452;

    public static final int v_help_indicator = 2131366453;

    public static final int v_outer = 2131366468;

    public static final int v_text_bg = 2131366493;

    public static final int video_player = 2131366554;

    public static final int view_bg = 2131366571;

    public static final int view_bg2 = 2131366572;

    public static final int view_red = 2131366613;

    public static final int view_shadow = 2131366620;

    public static final int vlv = 2131366641;

    public static final int vs_video = 2131366663;

    public static final int web = 2131366682;

    public static final int web_bottom_tools_view = 2131366685;

    /**
     * Like fl_revoke_redo_view_stub, this pairs with the entry just above it at a difference of
     * one (2131366685 to 2131366686).
     */
    public static final int web_bottom_tools_view_stub = 2131366686;

    public static final int web_top_tools_view = 2131366687;

    /**
     * The largest value, 2131366688, lies 16116959 below Integer.MAX_VALUE of 2147483647, so
     * further constants that keep rising still fit in an int, while a literal past that limit
     * would fail to compile.
     */
    public static final int web_top_tools_view_stub = 2131366688;
}

package com.melberix.lunar;

/**
 * Holds the view id constants for this package, one int per name. Each value must equal the id
 * that the packaged resource table gives the same name. Editing a number here changes nothing in
 * the layouts, and a mismatch makes findViewById return null or a view of another type. Because
 * every field is a static final int initialised with a constant, the value is inlined into any
 * class compiled against it. Code built earlier keeps the old number until it is rebuilt. The same
 * property lets these ids be used as switch case labels in this module.
 */
public final class R$id {
    /**
     * Ids follow the Android 0xPPTTEEEE layout: package byte 0x7f, type byte 0x0a, then a 16-bit
     * entry index. Here 0x7f0a0c53 gives entry 0x0c53, which is 3155. The entries climb by exactly
     * one per name in ASCII order of the names, so 0x0c53 is followed by 0x0c54 for rl_bind_phone.
     * Adding or removing a name in the resources shifts every later value. Nothing below should be
     * compared against a hard-coded number.
     */
    public static final int rl_back_paint = 0x7f0a0c53;
    public static final int rl_bind_phone = 0x7f0a0c54;
    public static final int rl_bind_wechat = 0x7f0a0c55;
    public static final int rl_body = 0x7f0a0c56;
    public static final int rl_bottom = 0x7f0a0c57;
    public static final int rl_card_header = 0x7f0a0c58;
    public static final int rl_cat_coin_list = 0x7f0a0c59;
    public static final int rl_center = 0x7f0a0c5a;
    public static final int rl_close = 0x7f0a0c5b;
    public static final int rl_cut_bottom = 0x7f0a0c5c;
    public static final int rl_cut_out = 0x7f0a0c5d;
    public static final int rl_done = 0x7f0a0c5e;
    public static final int rl_edit = 0x7f0a0c5f;
    public static final int rl_empty = 0x7f0a0c60;
    public static final int rl_expression = 0x7f0a0c61;
    public static final int rl_figure = 0x7f0a0c62;
    public static final int rl_figure_close = 0x7f0a0c63;
    public static final int rl_figure_confirm = 0x7f0a0c64;
    public static final int rl_figure_save = 0x7f0a0c65;
    public static final int rl_figure_type_function = 0x7f0a0c66;
    public static final int rl_flip = 0x7f0a0c67;
    public static final int rl_head_item = 0x7f0a0c68;
    public static final int rl_indicator = 0x7f0a0c69;
    public static final int rl_input = 0x7f0a0c6a;
    public static final int rl_line = 0x7f0a0c6b;
    public static final int rl_list = 0x7f0a0c6c;
    /**
     * rl_list_name1 and rl_list_name2 follow rl_list in ASCII order, so their ids come right after
     * it (0x0c6c, 0x0c6d, 0x0c6e). A new name sorting between them would shift both.
     */
    public static final int rl_list_name1 = 0x7f0a0c6d;
    public static final int rl_list_name2 = 0x7f0a0c6e;
    public static final int rl_login = 0x7f0a0c6f;
    public static final int rl_normal_mode = 0x7f0a0c70;
    public static final int rl_notch = 0x7f0a0c71;
    public static final int rl_option_item_handsup = 0x7f0a0c72;
    public static final int rl_oval = 0x7f0a0c73;
    public static final int rl_password = 0x7f0a0c74;
    public static final int rl_pen = 0x7f0a0c75;
    public static final int rl_pro_mode = 0x7f0a0c76;
    public static final int rl_progress_back = 0x7f0a0c77;
    public static final int rl_purchase_address = 0x7f0a0c78;
    public static final int rl_qrcode = 0x7f0a0c79;
    public static final int rl_r_rect = 0x7f0a0c7a;
    public static final int rl_rect = 0x7f0a0c7b;
    public static final int rl_reply_detail = 0x7f0a0c7c;
    public static final int rl_root = 0x7f0a0c7d;
    public static final int rl_share = 0x7f0a0c7e;
    public static final int rl_share_edit_back = 0x7f0a0c7f;
    /**
     * The rl_size_* ids follow the alphabetical order of their suffixes (four, one, three, two),
     * not numeric order. Code that maps sizes to ids must list them by name, not by arithmetic on
     * the values.
     */
    public static final int rl_size_four = 0x7f0a0c80;
    public static final int rl_size_one = 0x7f0a0c81;
    public static final int rl_size_three = 0x7f0a0c82;
    public static final int rl_size_two = 0x7f0a0c83;
    public static final int rl_sketch = 0x7f0a0c84;
    public static final int rl_text = 0x7f0a0c85;
    public static final int rl_title = 0x7f0a0c86;
    public static final int rl_title_bar = 0x7f0a0c87;
    public static final int rl_top = 0x7f0a0c88;
    public static final int rl_traingle = 0x7f0a0c89;
    public static final int rl_user_birth = 0x7f0a0c8a;
    public static final int rl_user_grade = 0x7f0a0c8b;
    public static final int rl_user_id = 0x7f0a0c8c;
    public static final int rl_user_name = 0x7f0a0c8d;
    public static final int rl_user_nick_name = 0x7f0a0c8e;
    public static final int rl_web_title = 0x7f0a0c8f;
    public static final int rocket = 0x7f0a0c90;
    /**
     * Uppercase letters sort before '_' in ASCII, so roleNum and roleTx (0x0c92, 0x0c93) come
     * before role_num_bar (0x0c94). The same rule puts rootView before root_Layout.
     */
    public static final int role = 0x7f0a0c91;
    public static final int roleNum = 0x7f0a0c92;
    public static final int roleTx = 0x7f0a0c93;
    public static final int role_num_bar = 0x7f0a0c94;
    public static final int role_num_tv = 0x7f0a0c95;
    public static final int role_top = 0x7f0a0c96;
    /**
     * The names root, rootId, rootView, rootViewBg, root_Layout, root_layout, root_view and
     * rootview all differ, so each has its own id. A lookup must use the exact spelling found in
     * the layout: rootView and root_view never find each other's view.
     */
    public static final int root = 0x7f0a0c97;
    public static final int rootId = 0x7f0a0c98;
    public static final int rootView = 0x7f0a0c99;
    public static final int rootViewBg = 0x7f0a0c9a;
    /**
     * root_Layout and root_layout differ only in case and hold different ids (0x0c9b and 0x0c9f).
     * Java names are case sensitive, so swapping them compiles but finds a different view or none.
     */
    public static final int root_Layout = 0x7f0a0c9b;
    public static final int root_active_layout = 0x7f0a0c9c;
    public static final int root_container = 0x7f0a0c9d;
    public static final int root_interact_view = 0x7f0a0c9e;
    public static final int root_layout = 0x7f0a0c9f;
    public static final int root_normal_view = 0x7f0a0ca0;
    public static final int root_view = 0x7f0a0ca1;
    public static final int rootview = 0x7f0a0ca2;
    public static final int roster_access_touch_area = 0x7f0a0ca3;
    public static final int roster_item_access_icon = 0x7f0a0ca4;
    public static final int roster_item_camera_icon = 0x7f0a0ca5;
    public static final int roster_item_camera_touch_area = 0x7f0a0ca6;
    public static final int roster_item_desktop_icon = 0x7f0a0ca7;
    public static final int roster_item_desktop_touch_area = 0x7f0a0ca8;
    public static final int roster_item_kickout_icon = 0x7f0a0ca9;
    public static final int roster_item_kickout_touch_area = 0x7f0a0caa;
    public static final int roster_item_mic_icon = 0x7f0a0cab;
    public static final int roster_item_mic_touch_area = 0x7f0a0cac;
    public static final int roster_item_star_icon_text = 0x7f0a0cad;
    public static final int roster_item_user_name = 0x7f0a0cae;
    public static final int roster_recycler_view = 0x7f0a0caf;
    public static final int round_group = 0x7f0a0cb0;
    public static final int rounded = 0x7f0a0cb1;
    public static final int row = 0x7f0a0cb2;
    /**
     * row_index_key has a resource id like the others. Used as a View.setTag key, it cannot clash
     * with another key from this class, because all values in the range are distinct.
     */
    public static final int row_index_key = 0x7f0a0cb3;
    public static final int row_reverse = 0x7f0a0cb4;
    public static final int rrv_wechat = 0x7f0a0cb5;
    public static final int rrv_wechat_code = 0x7f0a0cb6;
    public static final int rtv_msg_tip = 0x7f0a0cb7;
    public static final int run = 0x7f0a0cb8;
    public static final int runWork = 0x7f0a0cb9;
    /**
     * rv is a separate id from rv_list, rv_list1 and rv_list2. Unrelated screens may each declare
     * rv, and the same int then names a different view in each inflated hierarchy.
     */
    public static final int rv = 0x7f0a0cba;
    public static final int rvComment = 0x7f0a0cbb;
    public static final int rvContainer = 0x7f0a0cbc;
    public static final int rvImageList = 0x7f0a0cbd;
    public static final int rv_accompany = 0x7f0a0cbe;
    public static final int rv_actor = 0x7f0a0cbf;
    public static final int rv_audio = 0x7f0a0cc0;
    public static final int rv_banner = 0x7f0a0cc1;
    public static final int rv_bg_color_select = 0x7f0a0cc2;
    public static final int rv_choose_list = 0x7f0a0cc3;
    public static final int rv_color = 0x7f0a0cc4;
    public static final int rv_course_list = 0x7f0a0cc5;
    public static final int rv_download_success = 0x7f0a0cc6;
    public static final int rv_draw_tools = 0x7f0a0cc7;
    public static final int rv_exp = 0x7f0a0cc8;
    public static final int rv_exp_input = 0x7f0a0cc9;
    public static final int rv_fail = 0x7f0a0cca;
    public static final int rv_figure_color_select = 0x7f0a0ccb;
    public static final int rv_fullscreen_actors = 0x7f0a0ccc;
    public static final int rv_function = 0x7f0a0ccd;
    public static final int rv_gallery = 0x7f0a0cce;
    public static final int rv_go_to_work = 0x7f0a0ccf;
    public static final int rv_goods = 0x7f0a0cd0;
    public static final int rv_handsup_list = 0x7f0a0cd1;
    public static final int rv_history_chat = 0x7f0a0cd2;
    public static final int rv_im_list = 0x7f0a0cd3;
    public static final int rv_instrument = 0x7f0a0cd4;
    public static final int rv_later_open = 0x7f0a0cd5;
    public static final int rv_left = 0x7f0a0cd6;
    public static final int rv_list = 0x7f0a0cd7;
    public static final int rv_list1 = 0x7f0a0cd8;
    public static final int rv_list2 = 0x7f0a0cd9;
    public static final int rv_live_list = 0x7f0a0cda;
    public static final int rv_live_user_view = 0x7f0a0cdb;
    public static final int rv_loading = 0x7f0a0cdc;
    public static final int rv_material = 0x7f0a0cdd;
    public static final int rv_net_fail = 0x7f0a0cde;
    public static final int rv_not_support = 0x7f0a0cdf;
    public static final int rv_opening = 0x7f0a0ce0;
    public static final int rv_pen_color_select = 0x7f0a0ce1;
    public static final int rv_piano = 0x7f0a0ce2;
    public static final int rv_quick_send = 0x7f0a0ce3;
    public static final int rv_ribbon = 0x7f0a0ce4;
    public static final int rv_roles = 0x7f0a0ce5;
    public static final int rv_run_check = 0x7f0a0ce6;
    public static final int rv_scene = 0x7f0a0ce7;
    public static final int rv_screens = 0x7f0a0ce8;
    public static final int rv_select_mode = 0x7f0a0ce9;
    public static final int rv_shapes = 0x7f0a0cea;
    public static final int rv_share = 0x7f0a0ceb;
    public static final int rv_share_by_miao_code = 0x7f0a0cec;
    public static final int rv_style = 0x7f0a0ced;
    public static final int rv_styles = 0x7f0a0cee;
    public static final int rv_success = 0x7f0a0cef;
    public static final int rv_text_color_select = 0x7f0a0cf0;
    public static final int rv_theme_list = 0x7f0a0cf1;
    public static final int rv_tips = 0x7f0a0cf2;
    public static final int rv_tools = 0x7f0a0cf3;
    public static final int rv_topbar = 0x7f0a0cf4;
    public static final int rv_variable = 0x7f0a0cf5;
    public static final int ry_devices = 0x7f0a0cf6;
    /**
     * Names starting with lowercase s followed by uppercase, such as sCenterViewId, sort after
     * ry_devices and before save. Uppercase letters come before lowercase in ASCII, so
     * sCenterViewId (0x0cf7) precedes sExpand (0x0cf8) and then save (0x0d03).
     */
    public static final int sCenterViewId = 0x7f0a0cf7;
    public static final int sExpand = 0x7f0a0cf8;
    public static final int sLeftImgId = 0x7f0a0cf9;
    public static final int sLeftViewId = 0x7f0a0cfa;
    public static final int sRightCheckBoxId = 0x7f0a0cfb;
    public static final int sRightEditTextId = 0x7f0a0cfc;
    public static final int sRightImgId = 0x7f0a0cfd;
    public static final int sRightSwitchId = 0x7f0a0cfe;
    public static final int sRightViewId = 0x7f0a0cff;
    public static final int sTitle = 0x7f0a0d00;
    public static final int sTitleTag = 0x7f0a0d01;
    public static final int sWrap = 0x7f0a0d02;
    public static final int save = 0x7f0a0d03;
    public static final int save_non_transition_alpha = 0x7f0a0d04;
    public static final int save_overlay_view = 0x7f0a0d05;
    public static final int save_photo = 0x7f0a0d06;
    public static final int save_poster = 0x7f0a0d07;
    public static final int sawtooth = 0x7f0a0d08;
    public static final int sbPlayer = 0x7f0a0d09;
    public static final int sb_lock_progress = 0x7f0a0d0a;
    public static final int sb_seekBar = 0x7f0a0d0b;
    public static final int sc_camera_ok = 0x7f0a0d0c;
    public static final int sc_mic_ok = 0x7f0a0d0d;
    public static final int sc_storage_ok = 0x7f0a0d0e;
    public static final int scale = 0x7f0a0d0f;
    public static final int scanTitle = 0x7f0a0d10;
    public static final int scl_container = 0x7f0a0d11;
    public static final int scl_content = 0x7f0a0d12;
    public static final int scrawlMenu = 0x7f0a0d13;
    public static final int screen = 0x7f0a0d14;
    public static final int screen_operation_lock = 0x7f0a0d15;
    public static final int screen_share_container_layout = 0x7f0a0d16;
    public static final int screen_shot = 0x7f0a0d17;
    public static final int scroll = 0x7f0a0d18;
    public static final int scrollHeader = 0x7f0a0d19;
    public static final int scrollIndicatorDown = 0x7f0a0d1a;
    public static final int scrollIndicatorUp = 0x7f0a0d1b;
    /**
     * scrollView and scroll_view are two separate ids, and scrollable is a third. Code holding one
     * cannot find a view declared with another.
     */
    public static final int scrollView = 0x7f0a0d1c;
    public static final int scroll_view = 0x7f0a0d1d;
    public static final int scrollable = 0x7f0a0d1e;
    /**
     * searchBar and search_bar are separate ids. search_bg and search_button come between them
     * only because of ASCII order.
     */
    public static final int searchBar = 0x7f0a0d1f;
    public static final int search_badge = 0x7f0a0d20;
    public static final int search_bar = 0x7f0a0d21;
    public static final int search_bg = 0x7f0a0d22;
    public static final int search_button = 0x7f0a0d23;
    public static final int search_close_btn = 0x7f0a0d24;
    public static final int search_ed = 0x7f0a0d25;
    public static final int search_edit = 0x7f0a0d26;
    public static final int search_edit_frame = 0x7f0a0d27;
    public static final int search_go_btn = 0x7f0a0d28;
    public static final int search_img = 0x7f0a0d29;
    public static final int search_mag_icon = 0x7f0a0d2a;
    public static final int search_plate = 0x7f0a0d2b;
    public static final int search_src_text = 0x7f0a0d2c;
    public static final int search_voice_btn = 0x7f0a0d2d;
    public static final int search_vp = 0x7f0a0d2e;
    /**
     * second, secondDigitMinute and secondDigitSecond are adjacent ids only because of their
     * spelling. No meaning follows from one id being the next.
     */
    public static final int second = 0x7f0a0d2f;
    public static final int secondDigitMinute = 0x7f0a0d30;
    public static final int secondDigitSecond = 0x7f0a0d31;
    public static final int secondLy = 0x7f0a0d32;
    public static final int secondVideo = 0x7f0a0d33;
    /**
     * seekBar, seek_bar and seekbar are three separate ids (0x0d34 to 0x0d36), and sb_seekBar is a
     * fourth. Pick the one the inflated layout actually declares.
     */
    public static final int seekBar = 0x7f0a0d34;
    public static final int seek_bar = 0x7f0a0d35;
    public static final int seekbar = 0x7f0a0d36;
    public static final int seekbar_value = 0x7f0a0d37;
    public static final int sel_bg = 0x7f0a0d38;
    public static final int select_click_area = 0x7f0a0d39;
    public static final int select_dialog_listview = 0x7f0a0d3a;
    public static final int selected = 0x7f0a0d3b;
    public static final int selection_type = 0x7f0a0d3c;
    public static final int selector = 0x7f0a0d3d;
    public static final int self_test_container = 0x7f0a0d3e;
    /**
     * The sensors_analytics_tag_view_* entries carry ids like every other name here. If any of
     * them is passed as a key to View.setTag(int, Object), it meets the platform's rule for such
     * keys, because the top byte 0x7f marks an application resource id. A small literal such as 1
     * would fail that check.
     */
    public static final int sensors_analytics_debug_mode_cancel = 0x7f0a0d3f;
    public static final int sensors_analytics_debug_mode_message = 0x7f0a0d40;
    public static final int sensors_analytics_debug_mode_only = 0x7f0a0d41;
    public static final int sensors_analytics_debug_mode_title = 0x7f0a0d42;
    public static final int sensors_analytics_debug_mode_track = 0x7f0a0d43;
    public static final int sensors_analytics_loading = 0x7f0a0d44;
    public static final int sensors_analytics_pairing_code = 0x7f0a0d45;
    public static final int sensors_analytics_rotate_layout = 0x7f0a0d46;
    public static final int sensors_analytics_tag_view_activity = 0x7f0a0d47;
    public static final int sensors_analytics_tag_view_exposure_key = 0x7f0a0d48;
    public static final int sensors_analytics_tag_view_fragment_name = 0x7f0a0d49;
    public static final int sensors_analytics_tag_view_fragment_name2 = 0x7f0a0d4a;
    public static final int sensors_analytics_tag_view_id = 0x7f0a0d4b;
    public static final int sensors_analytics_tag_view_ignored = 0x7f0a0d4c;
    public static final int sensors_analytics_tag_view_keyboard = 0x7f0a0d4d;
    public static final int sensors_analytics_tag_view_onclick_timestamp = 0x7f0a0d4e;
    public static final int sensors_analytics_tag_view_properties = 0x7f0a0d4f;
    public static final int sensors_analytics_tag_view_rn_key = 0x7f0a0d50;
    public static final int sensors_analytics_tag_view_value = 0x7f0a0d51;
    public static final int sensors_analytics_tag_view_webview = 0x7f0a0d52;
    public static final int sensors_analytics_tag_view_webview_visual = 0x7f0a0d53;
    public static final int sensors_analytics_verification_code_title = 0x7f0a0d54;
    /**
     * The four loading_image entries are consecutive (0x0d55 to 0x0d58) only because of their
     * trailing digits. A loop over them should list the four constants rather than add an offset
     * to the first.
     */
    public static final int sensorsdata_analytics_loading_image1 = 0x7f0a0d55;
    public static final int sensorsdata_analytics_loading_image2 = 0x7f0a0d56;
    public static final int sensorsdata_analytics_loading_image3 = 0x7f0a0d57;
    public static final int sensorsdata_analytics_loading_image4 = 0x7f0a0d58;
    public static final int separate = 0x7f0a0d59;
    public static final int settingNewTag = 0x7f0a0d5a;
    public static final int sfl_quick_send = 0x7f0a0d5b;
    public static final int shade_area = 0x7f0a0d5c;
    public static final int shadow_bg = 0x7f0a0d5d;
    public static final int shake = 0x7f0a0d5e;
    public static final int shanyan_view_authority_finish = 0x7f0a0d5f;
    public static final int shanyan_view_baseweb_webview = 0x7f0a0d60;
    public static final int shanyan_view_bt_one_key_login = 0x7f0a0d61;
    public static final int shanyan_view_identify_tv = 0x7f0a0d62;
    public static final int shanyan_view_loading = 0x7f0a0d63;
    public static final int shanyan_view_loading_parent = 0x7f0a0d64;
    public static final int shanyan_view_log_image = 0x7f0a0d65;
    public static final int shanyan_view_login_boby = 0x7f0a0d66;
    public static final int shanyan_view_login_layout = 0x7f0a0d67;
    public static final int shanyan_view_navigationbar_back = 0x7f0a0d68;
    public static final int shanyan_view_navigationbar_back_root = 0x7f0a0d69;
    public static final int shanyan_view_navigationbar_include = 0x7f0a0d6a;
    public static final int shanyan_view_navigationbar_title = 0x7f0a0d6b;
    public static final int shanyan_view_onkeylogin_loading = 0x7f0a0d6c;
    public static final int shanyan_view_privace_cancel = 0x7f0a0d6d;
    public static final int shanyan_view_privacy_checkbox = 0x7f0a0d6e;
    public static final int shanyan_view_privacy_checkbox_rootlayout = 0x7f0a0d6f;
    public static final int shanyan_view_privacy_ensure = 0x7f0a0d70;
    public static final int shanyan_view_privacy_include = 0x7f0a0d71;
    public static final int shanyan_view_privacy_layout = 0x7f0a0d72;
    public static final int shanyan_view_privacy_text = 0x7f0a0d73;
    public static final int shanyan_view_shanyan_navigationbar_root = 0x7f0a0d74;
    public static final int shanyan_view_shanyan_privacy_rootlayout = 0x7f0a0d75;
    public static final int shanyan_view_slogan = 0x7f0a0d76;
    public static final int shanyan_view_tv_per_code = 0x7f0a0d77;
    public static final int share = 0x7f0a0d78;
    /**
     * shareLand* and sharePort* are two parallel sets with mostly matching suffixes but different
     * ids. sharePortMc, sharePortMcContent and sharePortMcIcon have no shareLand counterpart, and
     * shareLandContentArea and shareLandContentBg have none in the port set. Code that switches
     * between the two sets by suffix must cope with those missing entries.
     */
    public static final int shareContentView = 0x7f0a0d79;
    public static final int shareLandAvatar = 0x7f0a0d7a;
    public static final int shareLandBack = 0x7f0a0d7b;
    public static final int shareLandBrand = 0x7f0a0d7c;
    public static final int shareLandContent = 0x7f0a0d7d;
    public static final int shareLandContentArea = 0x7f0a0d7e;
    public static final int shareLandContentBg = 0x7f0a0d7f;
    public static final int shareLandFg = 0x7f0a0d80;
    public static final int shareLandFgContent = 0x7f0a0d81;
    public static final int shareLandFgIcon = 0x7f0a0d82;
    public static final int shareLandLunarIcon = 0x7f0a0d83;
    public static final int shareLandLunarName = 0x7f0a0d84;
    public static final int shareLandQq = 0x7f0a0d85;
    public static final int shareLandQqContent = 0x7f0a0d86;
    public static final int shareLandQqIcon = 0x7f0a0d87;
    public static final int shareLandQrCode = 0x7f0a0d88;
    public static final int shareLandSave = 0x7f0a0d89;
    public static final int shareLandSaveContent = 0x7f0a0d8a;
    public static final int shareLandSaveIcon = 0x7f0a0d8b;
    public static final int shareLandScanTips = 0x7f0a0d8c;
    public static final int shareLandTips = 0x7f0a0d8d;
    public static final int shareLandTitle = 0x7f0a0d8e;
    public static final int shareLandWorkImg = 0x7f0a0d8f;
    public static final int shareLandWx = 0x7f0a0d90;
    public static final int shareLandWxContent = 0x7f0a0d91;
    public static final int shareLandWxIcon = 0x7f0a0d92;
    public static final int sharePortAvatar = 0x7f0a0d93;
    public static final int sharePortBack = 0x7f0a0d94;
    public static final int sharePortBg = 0x7f0a0d95;
    public static final int sharePortBrand = 0x7f0a0d96;
    public static final int sharePortContent = 0x7f0a0d97;
    public static final int sharePortContentWrap = 0x7f0a0d98;
    public static final int sharePortFg = 0x7f0a0d99;
    public static final int sharePortFgContent = 0x7f0a0d9a;
    public static final int sharePortFgIcon = 0x7f0a0d9b;
    public static final int sharePortLunarIcon = 0x7f0a0d9c;
    public static final int sharePortLunarName = 0x7f0a0d9d;
    public static final int sharePortMc = 0x7f0a0d9e;
    public static final int sharePortMcContent = 0x7f0a0d9f;
    public static final int sharePortMcIcon = 0x7f0a0da0;
    public static final int sharePortQq = 0x7f0a0da1;
    public static final int sharePortQqContent = 0x7f0a0da2;
    public static final int sharePortQqIcon = 0x7f0a0da3;
    public static final int sharePortQrCode = 0x7f0a0da4;
    public static final int sharePortSave = 0x7f0a0da5;
    public static final int sharePortSaveContent = 0x7f0a0da6;
    public static final int sharePortSaveIcon = 0x7f0a0da7;
    public static final int sharePortScanTips = 0x7f0a0da8;
    public static final int sharePortTips = 0x7f0a0da9;
    public static final int sharePortTitle = 0x7f0a0daa;
    public static final int sharePortWorkImg = 0x7f0a0dab;
    public static final int sharePortWx = 0x7f0a0dac;
    public static final int sharePortWxContent = 0x7f0a0dad;
    public static final int sharePortWxIcon = 0x7f0a0dae;
    public static final int share_edit_view = 0x7f0a0daf;
    public static final int share_iv = 0x7f0a0db0;
    public static final int share_main = 0x7f0a0db1;
    /**
     * sharedValueSet and sharedValueUnset are consecutive (0x0db2, 0x0db3) by name order alone.
     * Testing their difference or order would break as soon as a name is inserted between them.
     */
    public static final int sharedValueSet = 0x7f0a0db2;
    public static final int sharedValueUnset = 0x7f0a0db3;
    public static final int shortcut = 0x7f0a0db4;
    public static final int showCustom = 0x7f0a0db5;
    public static final int showHome = 0x7f0a0db6;
    public static final int showResetBtn = 0x7f0a0db7;
    public static final int showTitle = 0x7f0a0db8;
    public static final int showVirtualKeyboardBtn = 0x7f0a0db9;
    public static final int side_background = 0x7f0a0dba;
    public static final int side_root = 0x7f0a0dbb;
    public static final int sidebar_cover = 0x7f0a0dbc;
    public static final int silence = 0x7f0a0dbd;
    public static final int sin = 0x7f0a0dbe;
    public static final int single_Img = 0x7f0a0dbf;
    public static final int single_Text = 0x7f0a0dc0;
    public static final int siv_avatar = 0x7f0a0dc1;
    public static final int siv_content = 0x7f0a0dc2;
    public static final int siv_teacher_avatar = 0x7f0a0dc3;
    public static final int siv_teacher_img = 0x7f0a0dc4;
    public static final int size = 0x7f0a0dc5;
    public static final int skipCollapsed = 0x7f0a0dc6;
    public static final int skipped = 0x7f0a0dc7;
    public static final int sl_selector = 0x7f0a0dc8;
    public static final int slide = 0x7f0a0dc9;
    public static final int sll_view_tips = 0x7f0a0dca;
    public static final int sm_title = 0x7f0a0dcb;
    public static final int small_triangle = 0x7f0a0dcc;
    public static final int small_triangle1 = 0x7f0a0dcd;
    public static final int small_web_view_bottom = 0x7f0a0dce;
    public static final int small_web_view_top = 0x7f0a0dcf;
    public static final int smartLayout = 0x7f0a0dd0;
    public static final int smartRecyclerView = 0x7f0a0dd1;
    public static final int smartRefreshLayout = 0x7f0a0dd2;
    public static final int smbar_root = 0x7f0a0dd3;
    public static final int snackbar_action = 0x7f0a0dd4;
    public static final int snackbar_text = 0x7f0a0dd5;
    public static final int snap = 0x7f0a0dd6;
    public static final int snapMargins = 0x7f0a0dd7;
    public static final int software = 0x7f0a0dd8;
    public static final int source_elves_img = 0x7f0a0dd9;
    public static final int source_elves_img2 = 0x7f0a0dda;
    public static final int source_elves_title = 0x7f0a0ddb;
    public static final int source_elves_title2 = 0x7f0a0ddc;
    public static final int source_space_entry = 0x7f0a0ddd;
    public static final int source_space_entry_scroll = 0x7f0a0dde;
    public static final int source_space_entry_tab = 0x7f0a0ddf;
    public static final int source_tab = 0x7f0a0de0;
    public static final int source_tab1 = 0x7f0a0de1;
    public static final int south = 0x7f0a0de2;
    public static final int sp_bottom = 0x7f0a0de3;
    public static final int space = 0x7f0a0de4;
    /**
     * space_1 to space_4 run 0x0de5 to 0x0de8 in this file. The same ordering caveat applies: a
     * name sorting between them would break any offset arithmetic.
     */
    public static final int space_1 = 0x7f0a0de5;
    public static final int space_2 = 0x7f0a0de6;
    public static final int space_3 = 0x7f0a0de7;
    public static final int space_4 = 0x7f0a0de8;
    public static final int space_around = 0x7f0a0de9;
    public static final int space_between = 0x7f0a0dea;
    public static final int space_evenly = 0x7f0a0deb;
    public static final int space_right = 0x7f0a0dec;
    public static final int space_tab = 0x7f0a0ded;
    public static final int space_title = 0x7f0a0dee;
    public static final int spacer = 0x7f0a0def;
    /**
     * special_effects_controller_view_tag is an ordinary entry in the same range, distinct from
     * every other value in this class.
     */
    public static final int special_effects_controller_view_tag = 0x7f0a0df0;
    public static final int spherical_gl_surface_view = 0x7f0a0df1;
    public static final int spider_texture = 0x7f0a0df2;
    public static final int spinner = 0x7f0a0df3;
    public static final int splashCover = 0x7f0a0df4;
    public static final int splash_icon_container = 0x7f0a0df5;
    public static final int splash_video = 0x7f0a0df6;
    public static final int spline = 0x7f0a0df7;
    public static final int split = 0x7f0a0df8;
    public static final int split_action_bar = 0x7f0a0df9;
    public static final int spread = 0x7f0a0dfa;
    public static final int spread_inside = 0x7f0a0dfb;
    public static final int spring = 0x7f0a0dfc;
    public static final int square = 0x7f0a0dfd;
    /**
     * The sr* entries with an uppercase second word (srContent, srConvert, srLayout and so on)
     * sort by ASCII. That is why srPreviewClose comes before srPreviewTopBg and srSmall before
     * srSmallOpen.
     */
    public static final int srContent = 0x7f0a0dfe;
    public static final int srConvert = 0x7f0a0dff;
    public static final int srLayout = 0x7f0a0e00;
    public static final int srLoadingWrap = 0x7f0a0e01;
    public static final int srPreviewClose = 0x7f0a0e02;
    public static final int srPreviewTopBg = 0x7f0a0e03;
    public static final int srPreviewUpload = 0x7f0a0e04;
    public static final int srPreviewUploadContent = 0x7f0a0e05;
    public static final int srPreviewUploadIcon = 0x7f0a0e06;
    public static final int srPreviewVideo = 0x7f0a0e07;
    public static final int srSmall = 0x7f0a0e08;
    public static final int srSmallOpen = 0x7f0a0e09;
    public static final int srSmallProgress = 0x7f0a0e0a;
    public static final int srSmallSplit = 0x7f0a0e0b;
    /**
     * Last entry shown, index 0x0e0c (3596). From 0x0c53 that makes 3596 - 3155 + 1 = 442 names in
     * the range, all distinct and all positive, since the top bit of 0x7f is clear.
     */
    public static final int srSmallTime = 0x7f0a0e0c;
}

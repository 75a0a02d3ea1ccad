/*
 * Gives each named view ID an Android integer resource value, so code can look views up with a
 * named field instead of a literal number. Each field is declared blank and assigned once in the
 * static initializer, which runs when the class is first initialized, before any field read
 * completes. The initializer lists names in ASCII order, and the values rise strictly along that
 * order. Every value is a positive int and no value repeats, so two different names never resolve
 * to the same view. After initialization nothing changes; callers only read fields.
 */
package com.melberix.toolssdk;

/**
 * Holds only static final int fields and one static initializer, and is final, so no subclass can
 * add or hide IDs under this type. The fields are assigned in a static block rather than at
 * declaration, so Java does not treat them as constant variables. Other classes therefore read
 * them at run time instead of inlining the numbers. They also cannot be case labels in a switch
 * statement, so any dispatch on a view's ID has to use if/else comparisons.
 */
public final class R$id {

    /**
     * Fields are declared in loose groups that do not follow the alphabetical order of the static
     * block. Java's definite-assignment rule fails compilation unless each blank final is assigned
     * exactly once in that block, so a new field here also needs its assignment below.
     */
    public static final int bg;
    public static final int blur;

    public static final int title_bar;

    /**
     * These camelCase names are separate entries from their snake_case look-alikes further down.
     * For example, tvCancel (2131365818) and tv_cancel (2131365907) hold different values, so a
     * lookup with one never finds a view that carries the other.
     */
    public static final int ivArrowDown;
    public static final int tvTitle;
    public static final int tvCancel;
    public static final int tvFolderName;
    public static final int recyclerView;
    public static final int divider;
    public static final int rvImageList;

    public static final int fmImageList;
    public static final int ivImage;
    /**
     * ivSelect (2131363672) differs from iv_select (2131364020). Swapping the two silently targets
     * a different or absent view rather than failing at compile time.
     */
    public static final int ivSelect;
    public static final int vSelected;
    public static final int iv_small_image;
    public static final int imageV;
    /**
     * ivContent (2131363645) and iv_content (2131363770) are distinct IDs. The same split applies
     * to ivBack and iv_back, and to tvTitle and tv_title.
     */
    public static final int ivContent;

    public static final int exit_imageV;

    /**
     * error_text (2131363089) and tv_error_text (2131366012) are unrelated values even though the
     * names differ only by prefix.
     */
    public static final int error_text;
    public static final int cover_view;

    public static final int revoke_image;

    public static final int image_cut_scan;

    public static final int done_progress;

    public static final int player_view;

    public static final int webView;

    public static final int revoke_text;

    public static final int scroll_view;
    public static final int preview_view;

    public static final int iv_save_record;

    public static final int close_image;
    public static final int close_text;
    /**
     * title, titleText and title_bar are three separate IDs (2131365739, 2131365741 and
     * 2131365743). Their values are close only because the names sort next to each other.
     */
    public static final int title;
    public static final int progress;
    public static final int desc;
    public static final int limit_desc;

    public static final int negativeBtn;
    public static final int positiveBtn;
    public static final int textV;
    public static final int edit_guild_line;

    /**
     * iv_select is the snake_case twin of ivSelect. Both exist with distinct values, and code must
     * use whichever name the layout assigned to the view.
     */
    public static final int iv_select;
    public static final int layout;
    public static final int empty_viewStub;
    public static final int content;
    public static final int forbid;

    public static final int progress_bar;

    public static final int iv_icon;
    /**
     * tv_title (2131366323) and tvTitle (2131365862) are kept apart. Android's findViewById
     * returns null when no view in the searched hierarchy carries the requested ID.
     */
    public static final int tv_title;
    public static final int tv_content;
    public static final int iv_exit;
    public static final int background;

    public static final int view_red;

    public static final int capture_image;

    public static final int tips_text;

    public static final int tips;

    public static final int video_control;
    public static final int code_lab_video_fragment;

    public static final int enableVirtualBtn;

    public static final int media_control_container;
    public static final int et_numbers;
    public static final int messageText;

    public static final int cl_content;
    public static final int viewLine;
    public static final int toolsdk_camera_preview_layout;
    public static final int LayoutImage;

    /**
     * These two action names share the numbering space of the view IDs. Their values, 2131361903
     * and 2131361906, differ from every other entry, so they cannot collide with a view lookup.
     */
    public static final int action_capture_to_cut;

    public static final int action_cut_to_capture;

    public static final int camera_close;

    public static final int et_input;

    public static final int iv_progress;

    public static final int view_loading_fullscreen;

    public static final int cut_done;
    public static final int cut_revoke;

    public static final int controlBg;

    public static final int showResetBtn;

    public static final int overlay_view;

    public static final int positiveLayout;
    public static final int negativeLayout;

    public static final int publish_iv;
    public static final int publish_tv;

    public static final int guideline;
    public static final int guideline2;

    public static final int edit;
    public static final int save;

    public static final int iv_icon_add;
    public static final int iv_icon_delete;

    public static final int record_timer_title;

    public static final int iv_ai_image_clear_canvas;
    public static final int tv_ai_image_clear_canvas;

    public static final int screen_operation_lock;

    public static final int tv_edit_right;
    public static final int history_container;
    public static final int state;
    public static final int toolsdk_edittext_selection;

    public static final int type_layout;
    public static final int type_layout_guide_line;

    public static final int iv_foreground;
    public static final int iv_result;
    public static final int button_again;
    public static final int button_complete;
    /**
     * iv_back (2131363708) and ivBack (2131363639, declared further down) are different IDs.
     */
    public static final int iv_back;

    public static final int manual_cutout;
    public static final int clickManualCutout;
    public static final int ivManualCutout;
    public static final int tvManualCutout;

    public static final int v_music_cutout;

    /**
     * loading_group (2131364335) and group_loading (2131363360) are distinct entries despite
     * reusing the same words.
     */
    public static final int loading_group;
    public static final int clickBgAiCutout;
    public static final int ivAiCutout;
    public static final int tvAiCutout;

    public static final int topPopupContainer;
    public static final int tv_total_duration;

    public static final int btn_test;

    public static final int iv_quite;

    public static final int music_edit_group;
    /**
     * tvLoadingText (2131363839) is a different ID from tv_loading_text (2131366110) declared near
     * the end.
     */
    public static final int tvLoadingText;
    public static final int ivLoadingBg;
    public static final int ivLoadingAnim;
    public static final int bg_ai_image_refresh;
    public static final int iv_refresh;
    public static final int ll_quite;
    public static final int tv_eraser;
    public static final int tv_pencil;
    public static final int kn_camera_capture;
    public static final int toolsdk_frameLayout;
    public static final int camera_switch;
    public static final int camera_rotation;
    public static final int toolsdk_tools_webview;
    public static final int camera_capture;
    public static final int iv_eraser;
    public static final int iv_pencil;
    public static final int tv_to_edit_page;
    public static final int tv_progress;

    public static final int tv_confirm;

    public static final int iv_close;

    public static final int rlTitleBar;

    public static final int backpack_container;

    public static final int ivBack;

    public static final int bg_canvas_tools;

    public static final int click_bg_eraser;
    public static final int click_bg_pencil;

    /**
     * The three v_range fields hold consecutive values 2131366478, 2131366479 and 2131366480. The
     * three click_bg_range fields hold 2131362612, 2131362613 and 2131362614, so numbers 1 to 3
     * map to ascending values in both sets.
     */
    public static final int layout_pen_range;
    public static final int bg_select_v;
    public static final int v_range_1;
    public static final int v_range_2;
    public static final int v_range_3;

    public static final int click_bg_range_1;
    public static final int click_bg_range_2;
    public static final int click_bg_range_3;

    public static final int tv_generating;

    public static final int cl_canvas;

    public static final int iv_background;

    public static final int bg_ai_confirm_canvas;

    public static final int tv_ai_confirm_canvas;

    public static final int root;
    public static final int v_rect;

    public static final int line_right_tool_bar;
    public static final int right_tool_bar_bg;
    public static final int bg_revert;

    public static final int rv_draw_tools;
    public static final int iv_title_icon;

    /**
     * Declared in horizontal, vertical, rotate order, but assigned alphabetically: horizontal
     * 2131362615, rotate 2131362616, vertical 2131362617. Pairing these by declaration position
     * would give vertical and rotate swapped values.
     */
    public static final int click_bg_transform_horizontal;
    public static final int click_bg_transform_vertical;
    public static final int click_bg_transform_rotate;
    public static final int iv_transform_horizontal;
    public static final int iv_transform_vertical;
    public static final int iv_transform_rotate;
    public static final int tv_transform_horizontal;
    public static final int tv_transform_vertical;
    public static final int tv_transform_rotate;

    public static final int bg_ai_image_clear_canvas;

    public static final int tv_robot;

    public static final int layout_numbers_edit;

    public static final int tv_number;

    public static final int bottom_layout;

    public static final int iv_ai_confirm_canvas;

    public static final int iv_close_page;

    public static final int v_bg;
    public static final int v_loading_bg;

    public static final int v_mask_bg;

    public static final int v_bottom_line;
    public static final int iv_undo;
    public static final int iv_reverse;
    public static final int tv_confirm_mode;

    public static final int iv_robot;

    public static final int tv_lower;

    public static final int iv_louder;

    public static final int iv_faster;

    public static final int tv_faster;

    public static final int iv_softer;
    /**
     * tv_prevew is used exactly as spelled; any reference must match this spelling, or it will not
     * compile.
     */
    public static final int tv_prevew;

    public static final int iv_play;

    public static final int line_play_right;

    public static final int tv_confirm_canvas;

    public static final int rv_style;

    public static final int layout_add_new_element;

    public static final int iv_center;
    public static final int tv_add_new_element;
    public static final int v_edit_list_bg;

    public static final int guideline_cutout;

    public static final int tv_edit_left;

    public static final int close;

    public static final int image_transform_v;

    public static final int rv_select_mode;

    /**
     * Declared from 06 down to 01, but the values rise from btn_test01 (2131362361) to btn_test06
     * (2131362366). The plain btn_test sits directly below them at 2131362360.
     */
    public static final int btn_test06;
    public static final int btn_test05;
    public static final int btn_test04;
    public static final int btn_test03;
    public static final int btn_test02;
    public static final int btn_test01;

    public static final int cl_select_image_mode;
    public static final int tv_fade_in;
    public static final int tv_fade_out;

    public static final int click_title_area;
    public static final int click_lower_area;
    public static final int click_louder_area;
    public static final int iv_lower;
    public static final int tv_louder;
    public static final int click_faster_area;
    public static final int click_softer_area;
    public static final int tab_layout;
    public static final int iv_fade_out;
    public static final int click_robot_area;
    public static final int progress_loading;
    public static final int tv_count_down;
    public static final int tv_loading_cancel;
    public static final int loadingLayout;
    public static final int edit_music_name;
    public static final int v_line;
    public static final int publish_container;
    public static final int circle_color_view;
    public static final int toolsdk_camera_preview_custom_layout;
    public static final int iv_fade_in;
    public static final int click_fade_out_area;
    public static final int click_fade_in_area;
    public static final int fl_content;
    public static final int progress_tv_current;
    public static final int rlBottom;
    public static final int progress_circular;
    public static final int progress_tv_total;
    public static final int showVirtualKeyboardBtn;
    public static final int music_edit_layout;
    public static final int top_left_bck;
    public static final int play_complete_container;

    public static final int btnConfirm;
    public static final int tips_icon;

    public static final int tv_error_text;

    public static final int top_line;

    public static final int recyclerView_sub;

    public static final int tv_softer;

    public static final int icon;
    public static final int toolsdk_position;

    public static final int error_group;

    public static final int indicator;

    public static final int group_loading;

    public static final int ai_image_edit_canvas_view;
    public static final int btnAlbumSelected;
    public static final int btn_correct;
    public static final int btn_retry;
    public static final int clickBgIvSelect;
    public static final int commit_textV;
    public static final int group_show_error;
    public static final int ivFolder;
    public static final int ivPhotoCheaked;
    public static final int ivTakePhoto;
    public static final int iv_add_new_element;
    public static final int iv_bg_open_select_image_mode;
    /**
     * iv_content (2131363770) is separate from ivContent (2131363645) declared near the top.
     */
    public static final int iv_content;
    public static final int iv_correct;
    public static final int iv_frames_play;
    public static final int iv_image_error;
    public static final int iv_open_select_image_mode;
    public static final int iv_recover;
    public static final int iv_sure;
    public static final int publish;
    public static final int reload_textV;
    public static final int resetBtn;
    public static final int sure;
    public static final int titleText;
    public static final int tvImageNum;
    /**
     * tv_cancel (2131365907) is separate from tvCancel (2131365818).
     */
    public static final int tv_cancel;
    /**
     * tv_loading_text (2131366110) is separate from tvLoadingText (2131363839).
     */
    public static final int tv_loading_text;
    public static final int tv_retry;
    public static final int tv_toast_text;

    static {
        // LayoutImage comes first because uppercase letters sort before lowercase in ASCII. It
        // also holds the smallest value in the class, 2131361816.
        LayoutImage = 2131361816;
        action_capture_to_cut = 2131361903;
        action_cut_to_capture = 2131361906;
        ai_image_edit_canvas_view = 2131362061;
        background = 2131362136;
        backpack_container = 2131362141;
        bg = 2131362228;
        bg_ai_confirm_canvas = 2131362230;
        bg_ai_image_clear_canvas = 2131362231;
        bg_ai_image_refresh = 2131362232;
        bg_canvas_tools = 2131362236;
        bg_revert = 2131362247;
        bg_select_v = 2131362248;
        blur = 2131362267;
        bottom_layout = 2131362286;
        btnAlbumSelected = 2131362313;
        btnConfirm = 2131362317;
        btn_correct = 2131362336;
        btn_retry = 2131362353;
        btn_test = 2131362360;
        // btn_test01 through btn_test06 form a run of six consecutive values, 2131362361 to
        // 2131362366.
        btn_test01 = 2131362361;
        btn_test02 = 2131362362;
        btn_test03 = 2131362363;
        btn_test04 = 2131362364;
        btn_test05 = 2131362365;
        btn_test06 = 2131362366;
        button_again = 2131362373;
        button_complete = 2131362374;
        camera_capture = 2131362387;
        camera_close = 2131362388;
        camera_rotation = 2131362391;
        camera_switch = 2131362392;
        capture_image = 2131362400;
        circle_color_view = 2131362510;
        cl_canvas = 2131362529;
        cl_content = 2131362538;
        cl_select_image_mode = 2131362582;
        clickBgAiCutout = 2131362607;
        clickBgIvSelect = 2131362608;
        clickManualCutout = 2131362609;
        click_bg_eraser = 2131362610;
        click_bg_pencil = 2131362611;
        click_bg_range_1 = 2131362612;
        click_bg_range_2 = 2131362613;
        click_bg_range_3 = 2131362614;
        // The rotate entry is assigned between horizontal and vertical because assignments follow
        // alphabetical order, not declaration order.
        click_bg_transform_horizontal = 2131362615;
        click_bg_transform_rotate = 2131362616;
        click_bg_transform_vertical = 2131362617;
        click_fade_in_area = 2131362618;
        click_fade_out_area = 2131362619;
        click_faster_area = 2131362620;
        click_louder_area = 2131362621;
        click_lower_area = 2131362622;
        click_robot_area = 2131362623;
        click_softer_area = 2131362624;
        click_title_area = 2131362625;
        close = 2131362637;
        close_image = 2131362642;
        close_text = 2131362643;
        code_lab_video_fragment = 2131362680;
        commit_textV = 2131362698;
        content = 2131362732;
        controlBg = 2131362741;
        cover_view = 2131362797;
        cut_done = 2131362865;
        cut_revoke = 2131362866;
        desc = 2131362912;
        divider = 2131362943;
        done_progress = 2131362948;
        edit = 2131362999;
        edit_guild_line = 2131363005;
        edit_music_name = 2131363006;
        empty_viewStub = 2131363059;
        enableVirtualBtn = 2131363060;
        error_group = 2131363086;
        error_text = 2131363089;
        et_input = 2131363094;
        et_numbers = 2131363097;
        exit_imageV = 2131363103;
        fl_content = 2131363236;
        fmImageList = 2131363274;
        forbid = 2131363279;
        group_loading = 2131363360;
        group_show_error = 2131363370;
        guideline = 2131363409;
        guideline2 = 2131363410;
        guideline_cutout = 2131363412;
        history_container = 2131363432;
        icon = 2131363488;
        imageV = 2131363520;
        image_cut_scan = 2131363526;
        image_transform_v = 2131363531;
        indicator = 2131363554;
        // ivAiCutout precedes iv_add_new_element because 'A' (65) sorts before '_' (95). The
        // values follow suit: 2131363635 before 2131363691.
        ivAiCutout = 2131363635;
        ivArrowDown = 2131363638;
        ivBack = 2131363639;
        ivContent = 2131363645;
        ivFolder = 2131363651;
        ivImage = 2131363654;
        ivLoadingAnim = 2131363656;
        ivLoadingBg = 2131363657;
        ivManualCutout = 2131363659;
        ivPhotoCheaked = 2131363661;
        ivSelect = 2131363672;
        ivTakePhoto = 2131363680;
        iv_add_new_element = 2131363691;
        iv_ai_confirm_canvas = 2131363696;
        iv_ai_image_clear_canvas = 2131363697;
        // iv_back takes 2131363708, higher than ivBack's 2131363639, since the camelCase name
        // sorts first.
        iv_back = 2131363708;
        iv_background = 2131363711;
        iv_bg_open_select_image_mode = 2131363718;
        iv_center = 2131363740;
        iv_close = 2131363751;
        iv_close_page = 2131363756;
        iv_content = 2131363770;
        iv_correct = 2131363777;
        iv_eraser = 2131363810;
        iv_exit = 2131363813;
        iv_fade_in = 2131363820;
        iv_fade_out = 2131363821;
        iv_faster = 2131363824;
        iv_foreground = 2131363830;
        iv_frames_play = 2131363832;
        iv_icon = 2131363860;
        iv_icon_add = 2131363863;
        iv_icon_delete = 2131363864;
        iv_image_error = 2131363871;
        iv_louder = 2131363918;
        iv_lower = 2131363919;
        iv_open_select_image_mode = 2131363947;
        iv_pencil = 2131363952;
        iv_play = 2131363962;
        iv_progress = 2131363976;
        iv_quite = 2131363986;
        iv_recover = 2131363991;
        iv_refresh = 2131363993;
        iv_result = 2131363999;
        iv_reverse = 2131364001;
        iv_robot = 2131364005;
        iv_save_record = 2131364010;
        iv_select = 2131364020;
        iv_small_image = 2131364046;
        iv_softer = 2131364047;
        iv_sure = 2131364058;
        iv_title_icon = 2131364073;
        iv_transform_horizontal = 2131364082;
        iv_transform_rotate = 2131364083;
        iv_transform_vertical = 2131364084;
        iv_undo = 2131364091;
        kn_camera_capture = 2131364135;
        layout = 2131364158;
        layout_add_new_element = 2131364159;
        layout_numbers_edit = 2131364162;
        layout_pen_range = 2131364163;
        limit_desc = 2131364190;
        line_play_right = 2131364198;
        line_right_tool_bar = 2131364199;
        ll_quite = 2131364289;
        loadingLayout = 2131364332;
        loading_group = 2131364335;
        manual_cutout = 2131364408;
        media_control_container = 2131364437;
        messageText = 2131364440;
        music_edit_group = 2131364501;
        music_edit_layout = 2131364502;
        negativeBtn = 2131364532;
        negativeLayout = 2131364533;
        overlay_view = 2131364617;
        play_complete_container = 2131364698;
        player_view = 2131364702;
        positiveBtn = 2131364717;
        positiveLayout = 2131364718;
        preview_view = 2131364732;
        progress = 2131364738;
        progress_bar = 2131364740;
        progress_circular = 2131364742;
        progress_loading = 2131364749;
        progress_tv_current = 2131364750;
        progress_tv_total = 2131364752;
        publish = 2131364775;
        publish_container = 2131364776;
        publish_iv = 2131364777;
        publish_tv = 2131364778;
        record_timer_title = 2131364873;
        recyclerView = 2131364878;
        recyclerView_sub = 2131364879;
        reload_textV = 2131364886;
        resetBtn = 2131364900;
        revoke_image = 2131364914;
        revoke_text = 2131364915;
        right_tool_bar_bg = 2131364938;
        rlBottom = 2131364944;
        rlTitleBar = 2131364946;
        root = 2131365015;
        rvImageList = 2131365053;
        rv_draw_tools = 2131365063;
        rv_select_mode = 2131365097;
        rv_style = 2131365101;
        save = 2131365123;
        screen_operation_lock = 2131365141;
        scroll_view = 2131365149;
        showResetBtn = 2131365303;
        showVirtualKeyboardBtn = 2131365305;
        state = 2131365531;
        sure = 2131365612;
        tab_layout = 2131365635;
        textV = 2131365701;
        tips = 2131365733;
        tips_icon = 2131365737;
        tips_text = 2131365738;
        title = 2131365739;
        titleText = 2131365741;
        title_bar = 2131365743;
        // The toolsdk_ names hold 2131365773 through 2131365777, then 2131365779 for
        // toolsdk_tools_webview. Their values are not all consecutive.
        toolsdk_camera_preview_custom_layout = 2131365773;
        toolsdk_camera_preview_layout = 2131365774;
        toolsdk_edittext_selection = 2131365775;
        toolsdk_frameLayout = 2131365776;
        toolsdk_position = 2131365777;
        toolsdk_tools_webview = 2131365779;
        topPopupContainer = 2131365783;
        top_left_bck = 2131365788;
        top_line = 2131365789;
        // tvAiCutout (2131365813) precedes every tv_ entry for the same ASCII reason, so all
        // camelCase tv names have lower values than the snake_case ones.
        tvAiCutout = 2131365813;
        tvCancel = 2131365818;
        tvFolderName = 2131365830;
        tvImageNum = 2131365834;
        tvLoadingText = 2131365839;
        tvManualCutout = 2131365840;
        tvTitle = 2131365862;
        tv_add_new_element = 2131365872;
        tv_ai_confirm_canvas = 2131365878;
        tv_ai_image_clear_canvas = 2131365879;
        tv_cancel = 2131365907;
        tv_confirm = 2131365938;
        tv_confirm_canvas = 2131365939;
        tv_confirm_mode = 2131365940;
        tv_content = 2131365942;
        tv_count_down = 2131365955;
        tv_edit_left = 2131366003;
        tv_edit_right = 2131366004;
        tv_eraser = 2131366009;
        tv_error_text = 2131366012;
        tv_fade_in = 2131366014;
        tv_fade_out = 2131366015;
        tv_faster = 2131366017;
        tv_generating = 2131366026;
        tv_loading_cancel = 2131366107;
        tv_loading_text = 2131366110;
        tv_louder = 2131366113;
        tv_lower = 2131366114;
        tv_number = 2131366153;
        tv_pencil = 2131366167;
        tv_prevew = 2131366182;
        tv_progress = 2131366192;
        tv_retry = 2131366224;
        tv_robot = 2131366229;
        tv_softer = 2131366276;
        tv_title = 2131366323;
        tv_to_edit_page = 2131366325;
        tv_toast_text = 2131366328;
        tv_total_duration = 2131366333;
        tv_transform_horizontal = 2131366337;
        tv_transform_rotate = 2131366338;
        tv_transform_vertical = 2131366339;
        type_layout = 2131366377;
        type_layout_guide_line = 2131366378;
        // vSelected (2131366431) comes before v_bg (2131366433) because 'S' (83) sorts before '_'
        // (95).
        vSelected = 2131366431;
        v_bg = 2131366433;
        v_bottom_line = 2131366436;
        v_edit_list_bg = 2131366450;
        v_line = 2131366460;
        v_loading_bg = 2131366463;
        v_mask_bg = 2131366464;
        v_music_cutout = 2131366466;
        v_range_1 = 2131366478;
        v_range_2 = 2131366479;
        v_range_3 = 2131366480;
        v_rect = 2131366481;
        video_control = 2131366545;
        viewLine = 2131366561;
        view_loading_fullscreen = 2131366597;
        view_red = 2131366613;
        // webView is assigned last and holds the largest value, 2131366683. That puts every value
        // between 2131361816 and 2131366683, a span of 4867, with no value repeated.
        webView = 2131366683;
    }
}

package com.melberix.toolssdk;

public final class R {

    public static final class anim {
        public static final int toolsdk_exit_bottom = 0x7f010079;
        public static final int toolsdk_exit_right = 0x7f01007a;
        public static final int toolsdk_from_bottom = 0x7f01007b;
        public static final int toolsdk_from_right = 0x7f01007c;
        public static final int toolsdk_material_exit_empty = 0x7f01007f;
    }

    public static final class array {
        public static final int toolsdk_loading_anim = 0x7f03000f;
    }

    public static final class bool {
        public static final int toolsdk_is_tablet = 0x7f050005;
    }

    public static final class color {
        public static final int bottom_bg = 0x7f06013b;
        public static final int toolsdk_color_b0 = 0x7f060432;
        public static final int toolsdk_color_b2 = 0x7f060435;
        public static final int toolsdk_color_n0_5 = 0x7f06043d;
        public static final int toolsdk_color_n4 = 0x7f060443;
        public static final int toolsdk_color_t0_5 = 0x7f060448;
        public static final int toolsdk_color_t1 = 0x7f060449;
        public static final int toolsdk_color_t2 = 0x7f06044a;
        public static final int toolsdk_color_t3 = 0x7f06044b;
        public static final int toolsdk_transparent = 0x7f06044f;
    }

    public static final class drawable {
        public static final int full_emoji_back = 0x7f0806e6;
        public static final int toolsdk_back = 0x7f080deb;
        public static final int toolsdk_bg_select_mode_pad = 0x7f080dfb;
        public static final int toolsdk_bg_select_mode_phone = 0x7f080dfc;
        public static final int toolsdk_camera_revocation = 0x7f080e07;
        public static final int toolsdk_check_cancel = 0x7f080e08;
        public static final int toolsdk_corner_up_left_disable = 0x7f080e0d;
        public static final int toolsdk_corner_up_left_enable = 0x7f080e0e;
        public static final int toolsdk_corner_up_right_disable = 0x7f080e0f;
        public static final int toolsdk_ic_checked = 0x7f080e16;
        public static final int toolsdk_ic_corner_up_right_enable = 0x7f080e17;
        public static final int toolsdk_ic_eraser_normal = 0x7f080e1a;
        public static final int toolsdk_ic_eraser_selected = 0x7f080e1b;
        public static final int toolsdk_ic_lock_white_bg_grey = 0x7f080e1e;
        public static final int toolsdk_ic_media_play_white = 0x7f080e1f;
        public static final int toolsdk_ic_media_stop_white = 0x7f080e20;
        public static final int toolsdk_ic_pencil_normal = 0x7f080e21;
        public static final int toolsdk_ic_pencil_selected = 0x7f080e22;
        public static final int toolsdk_ic_take_photo = 0x7f080e23;
        public static final int toolsdk_ic_uncheck = 0x7f080e27;
        public static final int toolsdk_ic_unlock_white_bg_grey = 0x7f080e28;
        public static final int toolsdk_icn_variable_character = 0x7f080e2e;
        public static final int toolsdk_icon_close_2 = 0x7f080e3f;
        public static final int toolsdk_icon_eraser = 0x7f080e47;
        public static final int toolsdk_icon_fade_in_close = 0x7f080e48;
        public static final int toolsdk_icon_fade_in_open = 0x7f080e49;
        public static final int toolsdk_icon_fade_out_close = 0x7f080e4a;
        public static final int toolsdk_icon_fade_out_open = 0x7f080e4b;
        public static final int toolsdk_icon_pencil = 0x7f080e8e;
        public static final int toolsdk_icon_play = 0x7f080e8f;
        public static final int toolsdk_icon_publish_refresh_white = 0x7f080e90;
        public static final int toolsdk_icon_publish_white = 0x7f080e91;
        public static final int toolsdk_icon_recover = 0x7f080e94;
        public static final int toolsdk_icon_recover_disabble = 0x7f080e95;
        public static final int toolsdk_icon_select_mode_nor = 0x7f080e99;
        public static final int toolsdk_icon_select_mode_sel = 0x7f080e9a;
        public static final int toolsdk_icon_stop = 0x7f080e9c;
        public static final int toolsdk_icon_undo = 0x7f080e9f;
        public static final int toolsdk_icon_undo_disabble = 0x7f080ea0;
        public static final int toolsdk_image_cut_scan_down = 0x7f080ea1;
        public static final int toolsdk_image_cut_scan_up = 0x7f080ea2;
        public static final int toolsdk_item_pen_range = 0x7f080ea5;
        public static final int toolsdk_item_pen_range_select = 0x7f080ea6;
        public static final int toolsdk_kn_camera_ai_cutout = 0x7f080ea7;
        public static final int toolsdk_permission_front_tips_ble_kn = 0x7f080eb1;
        public static final int toolsdk_permission_front_tips_bluetooth = 0x7f080eb2;
        public static final int toolsdk_permission_front_tips_bluetooth2 = 0x7f080eb3;
        public static final int toolsdk_permission_front_tips_camera = 0x7f080eb4;
        public static final int toolsdk_permission_front_tips_camera2 = 0x7f080eb5;
        public static final int toolsdk_permission_front_tips_camera_kn = 0x7f080eb6;
        public static final int toolsdk_permission_front_tips_image_kn = 0x7f080eb9;
        public static final int toolsdk_permission_front_tips_images = 0x7f080eba;
        public static final int toolsdk_permission_front_tips_images2 = 0x7f080ebb;
        public static final int toolsdk_permission_front_tips_location = 0x7f080ebc;
        public static final int toolsdk_permission_front_tips_location2 = 0x7f080ebd;
        public static final int toolsdk_permission_front_tips_location_kn = 0x7f080ebe;
        public static final int toolsdk_permission_front_tips_record = 0x7f080ebf;
        public static final int toolsdk_permission_front_tips_record2 = 0x7f080ec0;
        public static final int toolsdk_permission_front_tips_record_kn = 0x7f080ec1;
        public static final int toolsdk_progress_loading_gif = 0x7f080ecb;
        public static final int toolsdk_rect_corner_b8 = 0x7f080ed1;
        public static final int toolsdk_selector_button_r16_solid_half_transparent = 0x7f080ed7;
        public static final int toolsdk_selector_button_r16_stroke_white = 0x7f080ed8;
        public static final int toolsdk_selector_permission_front_button_kn_forbid = 0x7f080ede;
        public static final int toolsdk_selector_permission_front_button_kn_sure = 0x7f080edf;
        public static final int toolsdk_selector_permission_front_button_wood_forbid = 0x7f080ee0;
        public static final int toolsdk_selector_permission_front_button_wood_sure = 0x7f080ee1;
        public static final int toolsdk_toast_icon_correct = 0x7f080eed;
        public static final int toolsdk_toast_icon_error = 0x7f080eee;
        public static final int toolsdk_toast_icon_exception = 0x7f080eef;
        public static final int toolsdk_toast_icon_loading = 0x7f080ef0;
        public static final int toolsdk_toast_icon_problem = 0x7f080ef2;
        public static final int toolsdk_toast_icon_warn = 0x7f080ef3;
    }
}

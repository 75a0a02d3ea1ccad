/*
 * Holds drawable resource IDs; a caller hands one to a view, for example through
 * ImageView.setImageResource or View.setBackgroundResource, or resolves it with
 * ContextCompat.getDrawable, and the framework then loads the drawable from the resource table. As
 * in the sibling classes, fields appear in name order with rising but non-contiguous IDs. Each
 * value is a compile-time constant that is copied into the classes that use it.
 */
package com.melberix.creativecenter;

public final class R$drawable {
    /**
     * The name starts with "creatice", which sorts before "creative", so these two entries take
     * the lowest IDs in the class.
     */
    public static final int creatice_icon_recoder_unable = 2131231801;

    public static final int creatice_icon_record_play = 2131231802;

    public static final int creative_bg_221a46_12dp = 2131231810;

    public static final int creative_bg_4f218e_12dp = 2131231813;

    public static final int creative_bg_66ffffff = 2131231817;

    public static final int creative_bg_assist_progress = 2131231821;

    /**
     * The actor and background block drawables get the consecutive IDs 2131231838 and 2131231839
     * only because their names sit next to each other.
     */
    public static final int creative_bg_create_block_actor = 2131231838;

    public static final int creative_bg_create_block_background = 2131231839;

    public static final int creative_bg_create_rename_unable = 2131231847;

    /**
     * IDs 2131231860 to 2131231862 are adjacent only because the names are; code must not step
     * from picked to unpick by adding one.
     */
    public static final int creative_bg_image_picked = 2131231860;

    public static final int creative_bg_image_picked_single = 2131231861;

    public static final int creative_bg_image_unpick = 2131231862;

    public static final int creative_bg_rectangle_light_purple = 2131231875;

    public static final int creative_bg_rectangle_style_sel = 2131231881;

    public static final int creative_bg_rectangle_style_selector = 2131231882;

    public static final int creative_bg_rectangle_style_unsel = 2131231883;

    public static final int creative_bg_upload_back = 2131231893;

    public static final int creative_hardware_aqara = 2131231905;

    public static final int creative_ic_close_white = 2131231906;

    public static final int creative_ic_create_delete_scene_unable = 2131231910;

    public static final int creative_ic_upload_preview_back = 2131231927;

    public static final int creative_ic_upload_preview_back_white = 2131231928;

    public static final int creative_icn_hardware_microbit = 2131231935;

    public static final int creative_icn_hardware_tudao = 2131231936;

    public static final int creative_icn_keyboard_lower = 2131231938;

    public static final int creative_icn_keyboard_upper = 2131231939;

    public static final int creative_icn_leyboard_backspace = 2131231940;

    public static final int creative_icon_audio_enable = 2131231964;

    public static final int creative_icon_audio_unable = 2131231965;

    public static final int creative_icon_create_back = 2131231975;

    public static final int creative_icon_create_back_unable = 2131231976;

    public static final int creative_icon_create_delate_screen = 2131231979;

    public static final int creative_icon_create_revert = 2131231983;

    public static final int creative_icon_create_revert_unable = 2131231984;

    /**
     * The jump from 2131231984 to 2131232042 shows how sparse the numbering is, so treat each ID
     * as an opaque key.
     */
    public static final int creative_icon_material_package_pad = 2131232042;

    public static final int creative_icon_material_pakage = 2131232043;

    public static final int creative_icon_nav_apply = 2131232054;

    public static final int creative_icon_nav_sync = 2131232058;

    public static final int creative_icon_recoder_enable = 2131232060;

    public static final int creative_icon_record = 2131232061;

    public static final int creative_icon_recover = 2131232064;

    public static final int creative_icon_recover_enable = 2131232065;

    public static final int creative_icon_style_del = 2131232072;

    public static final int creative_icon_style_edit = 2131232073;

    public static final int creative_keyboard_key_bg = 2131232080;

    public static final int creative_mis_default_error = 2131232083;

    public static final int creative_ring_dot = 2131232088;

    public static final int creative_selector_bg_click_bg = 2131232091;

    public static final int creative_selector_bg_sound_bg = 2131232101;

    /**
     * The locked and unlocked selectors (2131232121 and 2131232143) are far apart in the numbering
     * because many material entries sort between them.
     */
    public static final int creative_selector_icon_locked = 2131232121;

    public static final int creative_selector_icon_material_collect = 2131232122;

    public static final int creative_selector_icon_material_course = 2131232124;

    public static final int creative_selector_icon_material_daoju = 2131232125;

    public static final int creative_selector_icon_material_face = 2131232126;

    public static final int creative_selector_icon_material_game = 2131232127;

    public static final int creative_selector_icon_material_life = 2131232129;

    public static final int creative_selector_icon_material_light = 2131232130;

    public static final int creative_selector_icon_material_music = 2131232132;

    public static final int creative_selector_icon_material_nature = 2131232133;

    public static final int creative_selector_icon_material_roler = 2131232134;

    public static final int creative_selector_icon_material_sound = 2131232135;

    public static final int creative_selector_icon_material_star = 2131232136;

    public static final int creative_selector_icon_material_theme = 2131232137;

    public static final int creative_selector_icon_unlocked = 2131232143;

    /**
     * "unvisible" sorts before "visible", which gives it the smaller ID 2131232144; code should
     * choose between the two by field, not by numeric order.
     */
    public static final int creative_selector_icon_unvisible = 2131232144;

    public static final int creative_selector_icon_visible = 2131232145;

    public static final int creative_shape_dance_actor_list_select = 2131232158;

    public static final int creative_shape_edit_role_bg_select = 2131232162;

    /**
     * The icon_remind entries sort after every creative_ name, so their IDs start a new, higher
     * block at 2131233209.
     */
    public static final int icon_remind_download_anchor = 2131233209;

    public static final int icon_remind_download_center = 2131233210;

    /**
     * "dwonload" sorts after "download" because 'w' follows 'o', so this detail icon gets the last
     * of the three remind IDs.
     */
    public static final int icon_remind_dwonload_anchor_detail = 2131233211;

    /**
     * Its leading 'm' places it between the remind icons and the pad_ entries.
     */
    public static final int midi_selector_41_7a3dff = 2131233650;

    /**
     * Each pad_ field is a separate resource from the creative_ field with the same suffix;
     * nothing here chooses between them, so the caller must pick one.
     */
    public static final int pad_creative_bg_rectangle_style_selector = 2131233756;

    public static final int pad_creative_selector_bg_click_bg = 2131233758;

    public static final int pad_creative_selector_bg_sound_bg = 2131233759;
}

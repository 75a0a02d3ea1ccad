/*
 * Integer resource ids for the interactive video module's layouts: a gesture control view, lock
 * seek bar, float views, speed dialog and single and multi step views.
 */
package com.melberix.interact_video;

public final class R$layout {

    public static final int interact_layout_gesture_control_view = 2131559297;
    /**
     * Several layouts come as a plain and a _pad pair with consecutive ids, such as 2131559298 and
     * 2131559299 here.
     */
    public static final int interact_layout_lock_seek_bar = 2131559298;
    public static final int interact_layout_lock_seek_bar_pad = 2131559299;
    public static final int layout_click_fv = 2131559417;
    public static final int layout_control_play_fv = 2131559419;
    public static final int layout_interact_view_lunar = 2131559433;
    public static final int layout_interact_view_lunar_pad = 2131559434;
    public static final int layout_interact_view_multi_lunar = 2131559435;
    public static final int layout_interact_view_multi_lunar_pad = 2131559436;
    public static final int layout_play_speed_dialog = 2131559459;
    public static final int layout_play_speed_dialog_pad = 2131559460;
    public static final int layout_slide_fv = 2131559473;
}

/*
 * Integer view ids for the interactive video player, covering its controller, step buttons, guide
 * overlay, quality tips, speed dialog, lock seek bar and float views.
 */
package com.melberix.interact_video;

public final class R$id {

    /**
     * Looked up first by InteractLayoutStepVideoBinding.bind, so if the barrier is absent the
     * error message names this id before any other.
     */
    public static final int barrier = 2131362153;
    public static final int cl_change_quality_ing = 2131362531;
    public static final int cl_change_quality_tips = 2131362532;
    public static final int click_view = 2131362626;
    public static final int cmplayer_curr_time = 2131362661;
    public static final int cmplayer_iv_play = 2131362664;
    public static final int cmplayer_seekBar = 2131362670;
    public static final int cmplayer_tips = 2131362675;
    public static final int cmplayer_total_time = 2131362677;
    public static final int cmplayer_tv_percent = 2131362679;
    public static final int common_container = 2131362700;
    public static final int control_play_speed = 2131362745;
    public static final int floatView = 2131363272;
    public static final int group_progress = 2131363366;
    public static final int interactBottomBar = 2131363564;
    public static final int interact_control_play = 2131363565;
    public static final int interact_step_video_controller = 2131363567;
    public static final int iv_center = 2131363740;
    public static final int iv_close_change_quality_tips = 2131363752;
    /**
     * iv_complete, iv_next_step, iv_prev_step, tv_skip_step and tv_step_progress are also among
     * the views InteractLayoutStepVideoBinding.bind requires.
     */
    public static final int iv_complete = 2131363766;
    public static final int iv_fv = 2131363834;
    /**
     * The four iv_guide_ ids are the only views InteractLayoutStepVideoGuideBinding.bind requires,
     * and it looks them up in this order.
     */
    public static final int iv_guide_center = 2131363845;
    public static final int iv_guide_complete = 2131363846;
    public static final int iv_guide_next_step = 2131363848;
    public static final int iv_guide_prev_step = 2131363849;
    public static final int iv_lock_play = 2131363914;
    public static final int iv_next = 2131363941;
    public static final int iv_next_step = 2131363942;
    public static final int iv_pre = 2131363969;
    public static final int iv_prev_step = 2131363970;
    public static final int ll_interact_control_play = 2131364268;
    public static final int ll_speed_dialog = 2131364298;
    public static final int lock_seek_bar_view = 2131364343;
    public static final int sb_lock_progress = 2131365130;
    public static final int screen_shot = 2131365143;
    public static final int std_video_other = 2131365539;
    public static final int std_video_view = 2131365540;
    /**
     * Marks the included guide layout, which InteractLayoutStepVideoBinding wraps as a nested
     * InteractLayoutStepVideoGuideBinding.
     */
    public static final int step_video_guide = 2131365544;
    public static final int tv_change_quality_ing_title = 2131365914;
    public static final int tv_change_quality_tips = 2131365915;
    public static final int tv_skip_step = 2131366274;
    public static final int tv_step_progress = 2131366282;
    public static final int tv_video_quality = 2131366359;
    public static final int video_controlWrapper = 2131366546;
    public static final int video_controller = 2131366547;
}

/*
 * Integer resource ids for step-control icons, player next and back icons, and a controller
 * background shape.
 */
package com.melberix.interact_video;

public final class R$drawable {

    public static final int cmplayer_shape_standard_controller_bottom_bg = 2131231677;
    public static final int ic_interact_complete_step_normal = 2131232781;
    public static final int ic_interact_play_step_disabled = 2131232786;
    public static final int ic_interact_play_step_normal = 2131232787;
    public static final int ic_interact_replay_step_normal = 2131232791;
    /**
     * Next and back icons each come in a normal and a gray variant, with consecutive ids.
     */
    public static final int player_icn_next = 2131233779;
    public static final int player_icn_next_gray = 2131233780;
    public static final int player_icon_back = 2131233781;
    public static final int player_icon_back_gray = 2131233782;
}

/*
 * Models the center button as three singleton states, each fixed to the drawable resource id it
 * shows.
 */
package com.melberix.interact_video.interact.views

import com.melberix.interact_video.R

sealed class CenterButtonState(val iconRes: Int) {
    object Play: CenterButtonState(R.drawable.ic_interact_play_step_normal)
    object Playing: CenterButtonState(R.drawable.ic_interact_play_step_disabled)
    object RePlay: CenterButtonState(R.drawable.ic_interact_replay_step_normal)
}

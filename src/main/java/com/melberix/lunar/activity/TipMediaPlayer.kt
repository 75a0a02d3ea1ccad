package com.melberix.lunar.activity

import com.melberix.lunar.util.IMPlayTipsSoundHelper

/**
 * Plays the IM tip sound of the course step screen when the teacher answers. A tip that is still
 * playing is not restarted.
 */
object TipMediaPlayer {

    private val helper = IMPlayTipsSoundHelper()

    fun playTipAudio() {
        if (!helper.isPlaying) {
            helper.playIMTipSound()
        }
    }
}

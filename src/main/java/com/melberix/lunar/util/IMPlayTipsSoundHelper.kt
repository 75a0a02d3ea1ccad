/*
 * Wraps one reusable AudioPlayer for short tip sounds from raw resources or URLs. Each play resets
 * and reuses that player, so a new tip cuts off the previous one. release frees it until the next
 * play creates another.
 */
package com.melberix.lunar.util

import com.melberix.lunar.R
import com.melberix.lunar.coursemodule.utils.AudioPlayer

class IMPlayTipsSoundHelper{

    private var audioTipPlayer: AudioPlayer? = null

    /**
     * Creates the player on first use; later calls reset the existing one before handing it back
     * for a new start.
     */
    private fun requireAudioPlayer(): AudioPlayer {
        if (audioTipPlayer == null) {
            audioTipPlayer = AudioPlayer()
        } else {
            audioTipPlayer?.reset()
        }
        return audioTipPlayer!!
    }

    /**
     * False when no player exists yet or when asking the player throws.
     */
    val isPlaying:Boolean
        get() {
            try {
                return audioTipPlayer?.isPlaying() ?: false
            }catch (e:Exception){
                e.printStackTrace()
                return false
            }
        }


    fun playIMTipSound(){
        requireAudioPlayer().startPlay(R.raw.ideal_teacher_tips)
    }

    fun playTipSound(resId: Int) {
        requireAudioPlayer().startPlay(resId)
    }

    /** Plays a tip audio from its URL (or local path). */
    fun play(url: String) {
        requireAudioPlayer().startPlay(url)
    }

    fun stop() {
        audioTipPlayer?.stop()
    }

    fun release() {
        stop()
        audioTipPlayer?.release()
        audioTipPlayer = null
    }

}

/*
 * Holds one AudioPlayer, created with argument true on first access and then shared.
 */
package com.melberix.lunar.assist.utils

import com.melberix.lunar.coursemodule.utils.AudioPlayer

/**
 * @Description: 音频播放对象
 *
 */
class SingleAudioPlayer {
    companion object {
        val player: AudioPlayer by lazy {
            AudioPlayer(true)
        }
    }
}

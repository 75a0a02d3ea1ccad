/*
 * Stateless singleton listener: a true value does nothing, and every false stops the shared
 * player.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.assist.utils.SingleAudioPlayer

/** 状态变为 false 时，停止当前正在播放的音频 */
object ContactAudioStopListener : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (!it) {
            SingleAudioPlayer.player.stop()
        }
    }
}

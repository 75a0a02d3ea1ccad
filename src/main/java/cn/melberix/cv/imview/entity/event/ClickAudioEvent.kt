/*
 * Carries a tapped audio message, which may be null.
 */
package cn.melberix.cv.imview.entity.event

import cn.melberix.cv.imview.entity.msg.AudioMessage

data class ClickAudioEvent(
    val audioMessage: AudioMessage?
)

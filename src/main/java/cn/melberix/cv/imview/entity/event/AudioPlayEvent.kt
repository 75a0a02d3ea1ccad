/*
 * Reports an audio playback change; by default it says playing, from NONE, with no URL or message.
 */
package cn.melberix.cv.imview.entity.event

import cn.melberix.cv.imview.entity.Message

data class AudioPlayEvent(
    val from: AudioPlayFrom = AudioPlayFrom.NONE,
    val isPlaying: Boolean = true,
    val audioUrl: String? = null,
    val message: Message? = null
)

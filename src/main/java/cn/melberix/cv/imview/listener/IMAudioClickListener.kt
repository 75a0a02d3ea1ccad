/*
 * Callback through which a host receives audio play events, which may be null.
 */
package cn.melberix.cv.imview.listener

import cn.melberix.cv.imview.entity.event.AudioPlayEvent

interface IMAudioClickListener {
    fun onAudioPlayEvent(event: AudioPlayEvent?)
}

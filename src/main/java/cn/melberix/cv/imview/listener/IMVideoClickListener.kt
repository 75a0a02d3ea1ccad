/*
 * Single callback through which a host handles a request to play a clicked video.
 */
package cn.melberix.cv.imview.listener

import cn.melberix.cv.imview.entity.event.ClickVideoEvent

interface IMVideoClickListener {
    fun playVideo(event: ClickVideoEvent)
}

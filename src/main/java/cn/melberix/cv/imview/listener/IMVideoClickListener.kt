package cn.melberix.cv.imview.listener

import cn.melberix.cv.imview.entity.event.ClickVideoEvent

interface IMVideoClickListener {
    /**
     * The click event is nullable, so implementations must handle null.
     */
    fun playVideo(event: ClickVideoEvent?)
}

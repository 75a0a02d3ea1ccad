/*
 * Describes a tapped video; every field defaults to null or NONE, and cover, duration and URL are
 * mutable.
 */
package cn.melberix.cv.imview.entity.event

import cn.melberix.cv.imview.entity.Message

data class ClickVideoEvent(
    var videoCover: String? = null,
    var videoDuration: Int? = null,
    var videoUrl: String? = null,
    val from: ClickVideoFrom = ClickVideoFrom.NONE,
    val message: Message? = null
)

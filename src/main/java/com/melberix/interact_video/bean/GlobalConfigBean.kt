/*
 * Serializable configuration with CDN addresses, an optional pixel size and a duration string.
 */
package com.melberix.interact_video.bean

import java.io.Serializable

data class GlobalConfigBean(
    val cdnUrl: String = "",
    var m3u8CdnUrl: String? = "",
    val size: GlobalSizeBean?,
    val duration: String? = "",
): Serializable{
    data class GlobalSizeBean(
        val width: Int,
        val height: Int
    ): Serializable
}

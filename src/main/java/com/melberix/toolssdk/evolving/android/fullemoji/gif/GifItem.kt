/*
 * Describes one GIF to show: its source, whether it loops, and an optional tag used to pick a
 * sound.
 */
package com.melberix.toolssdk.evolving.android.fullemoji.gif

import java.io.File

// ===================== Gif 数据模型 =====================
data class GifItem(
    val source: Any,
    val sourceType: GifSourceType,
    val loop: Boolean = false,
    val tag: String? = null
) {
    /**
     * source must be a String for URL, FILE and ASSET and an Int for RESOURCE, or the cast throws.
     */
    fun getGlideModel(): Any = when (sourceType) {
        GifSourceType.URL -> source as String
        GifSourceType.FILE -> File(source as String)
        GifSourceType.ASSET -> "file:///android_asset/${source}"
        GifSourceType.RESOURCE -> source as Int
    }

    companion object
}

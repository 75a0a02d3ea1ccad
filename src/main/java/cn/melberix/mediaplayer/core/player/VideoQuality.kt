/*
 * Holds one selectable video quality: its frame size, bitrate and display label.
 */
package cn.melberix.mediaplayer.core.player

data class VideoQuality(
    val width: Int,
    val height: Int,
    val bitrate: Int,
    val label: String //清晰度
)

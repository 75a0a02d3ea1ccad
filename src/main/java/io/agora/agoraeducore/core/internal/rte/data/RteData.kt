/*
 * Plain media-engine data: mirror modes with their integer values, and camera encoder settings.
 */
package io.agora.agoraeducore.core.internal.rte.data

enum class RteMirrorMode(val value: Int) {
    AUTO(0), ENABLED(1), DISABLED(2)
}

data class RteVideoEncoderConfig(
    val videoDimensionWidth: Int,
    val videoDimensionHeight: Int,
    val frameRate: Int,
    val bitrate: Int,
    val mirrorMode: Int
)

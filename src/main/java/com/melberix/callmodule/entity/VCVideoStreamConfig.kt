/*
 * Holds optional video stream settings (size, frame rate, bitrate), each null when not set.
 */
package com.melberix.callmodule.entity

data class VCVideoStreamConfig(
    val width: Int? = null,
    val height: Int? = null,
    val frameRate: Int? = null,
    val bitrate: Int? = null
)

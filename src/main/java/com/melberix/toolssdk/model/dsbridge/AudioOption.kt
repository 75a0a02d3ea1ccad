package com.melberix.toolssdk.model.dsbridge

/**
 * AI音乐选配 传入接受类
 */
data class AudioOption(
    val id: String,
    val url: String,
    val needProgress: Boolean
)

/*
 * Holds IM hosts and port, plus optional video and screen-capture limits, as a Serializable
 * NoProguard value.
 */
package com.melberix.lunar.bean

import java.io.Serializable

data class ImConfig(
    val restHost: String?,
    val appHost: String?,
    val appPort: Int?,

    val imVideoDuration: Int? = null,

    val imVideoCheckLimit: Int? = null,
    
    /**
     * 学生截屏频率限制（秒）
     */
    val stuScreenCaptureFreqLimitInSec: Int? = null
) : NoProguard, Serializable

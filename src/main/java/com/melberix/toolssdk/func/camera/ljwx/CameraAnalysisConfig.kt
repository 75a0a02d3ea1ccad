/*
 * Throttling interval and optional target aspect ratio for camera analysis, which is off by
 * default.
 */
package com.melberix.toolssdk.func.camera.ljwx

data class CameraAnalysisConfig(
        /**
         * 是否开启分析
         */
        val enable: Boolean = false,

        /**
         * 分析频率 毫秒
         */
        val throttler: Long = 200L,

        /**
         * 目标宽高比
         */
        val targetAspectRatio: Float? = null
)

package com.melberix.rtcsdk.enums

/**
 * 视频显示根据竖屏横屏切换
 */
enum class VideoOrientation {

    /**
     * 竖屏
     */
    PORTRAIT,
    /**
     * 横屏
     */
    LANDSCAPE
}

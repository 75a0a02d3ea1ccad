package com.melberix.rtcsdk.enums

/**
 * 设置视频显示的模式
 */
enum class VideoRenderType {

    /**
     * 适应模式
     */
    RENDER_MODE_FIT,
    /**
     * 填充模式
     */
    RENDER_MODE_FILL,
}

package com.melberix.callmodule.entity

/**
 * @desc 共享窗口的样式
 */
enum class ScreenShareUiType(value: Int) {
    /**
     * 泡泡质效果
     */
    BUBBLE(1),

    /**
     * 详情效果
     */
    DETAIL(2)
}

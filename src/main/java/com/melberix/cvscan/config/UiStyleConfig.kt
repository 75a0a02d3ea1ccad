package com.melberix.cvscan.config

/**
 *     desc  : 可配置ui样式
 */
data class UiStyleConfig(
    /**
     * 激光的颜色
     */
    var laserColor: Int? = null,

    /**
     * 相册字体颜色
     */
    var albumTextColor: Int? = null,

    /**
     * 相册图标
     */
    var albumIconRes: Int? = null

)

package com.melberix.toolssdk.func.logevent

/**
 * 通用的字段
 */
object ConstLogField {
    /**
     * 界面加载时间
     */
    val VIEW_INIT_DURATION = "duration_native_init"

    /**
     * 接口加载所有时间
     */
    val URL_INIT_DURATION = "duration_url_init"
}

package com.melberix.lunar.util

/**
 * 功能开关
 */
object FeatureFlags {

    /**
     * 是否使用新接口做 全局点击详情
     * Link
     */
    fun useGlobalDetailLink(): Boolean = false
}

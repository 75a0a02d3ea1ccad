/*
 * Calls helper.onLoadSuccess, the same endpoint that SessionLoadSuccessHandler reaches.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj

/**
 * 加载Tools插件-加载成功回调
 */
internal class LoadSuccessHandler(private val helper: ToolsOJHelper) : () -> Unit {
    override fun invoke() {
        helper.onLoadSuccess()
    }
}

/*
 * Ends the SessionFinishHandler chain once initial code is set by calling helper.onLoadSuccess.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj

/**
 * 加载Tools插件-设置初始代码成功
 * @property helper ToolsOJHelper
 */
internal class SessionLoadSuccessHandler(private val helper: ToolsOJHelper) : () -> Unit {
    override fun invoke() {
        helper.onLoadSuccess()
    }
}

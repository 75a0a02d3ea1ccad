/*
 * Accepts a nullable status, unlike LoadFailHandler, and forwards it with the message to
 * helper.onLoadFail.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj

/**
 * 加载Tools插件-设置初始代码失败
 * @property helper ToolsOJHelper
 */
internal class SessionLoadFailHandler(private val helper: ToolsOJHelper) : (Int?, String?) -> Unit {
    override fun invoke(status: Int?, message: String?) {
        helper.onLoadFail(status, message)
    }
}

/*
 * Routes a load failure's status and message unchanged to helper.onLoadFail, the same target
 * SessionFinishFailHandler uses.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj

/**
 * 加载Tools插件-加载失败回调
 */
internal class LoadFailHandler(private val helper: ToolsOJHelper) : (Int, String?) -> Unit {
    override fun invoke(status: Int, message: String?) {
        helper.onLoadFail(status, message)
    }
}

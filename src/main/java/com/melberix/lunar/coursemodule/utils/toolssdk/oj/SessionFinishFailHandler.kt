/*
 * Treats a session-finish failure as a load failure, passing status and message to
 * helper.onLoadFail.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj

internal class SessionFinishFailHandler(private val helper: ToolsOJHelper) : (Int, String?) -> Unit {
    override fun invoke(status: Int, message: String?) {
        helper.onLoadFail(status, message)
    }
}

/*
 * Delivers false through helper.invokeOnMain rather than calling resultCallback directly; status
 * and message are dropped.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj

internal class ResetCodeFailHandler(
    private val helper: ToolsOJHelper,
    private val resultCallback: ((Boolean) -> Unit)?
) : (Int, String?) -> Unit {
    override fun invoke(status: Int, message: String?) {
        helper.invokeOnMain(resultCallback, false)
    }
}

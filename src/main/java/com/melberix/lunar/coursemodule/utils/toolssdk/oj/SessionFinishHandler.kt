/*
 * When the session finishes, posts work to the helper's handler that marks question info as set
 * and then sets the initial code.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj

internal class SessionFinishHandler(private val helper: ToolsOJHelper) : () -> Unit {
    override fun invoke() {
        // Both steps run inside the posted block on the handler's thread, not on the caller's.
        helper.getHandler().post {
            // The flag is set before setInitCode, so it is already true when either load handler
            // runs.
            helper.isQuestionInfoSet = true
            helper.setInitCode(SessionLoadSuccessHandler(helper), SessionLoadFailHandler(helper))
        }
    }
}

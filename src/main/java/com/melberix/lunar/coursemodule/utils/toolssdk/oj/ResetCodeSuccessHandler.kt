/*
 * After a successful reset, asks the helper to save the code and then reports true.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj

/**
 * 重置代码成功：保存代码并回调成功
 * @property resultCallback Function1<Boolean, Unit>?
 */
internal class ResetCodeSuccessHandler(
    private val helper: ToolsOJHelper,
    private val resultCallback: ((Boolean) -> Unit)?
) : () -> Unit {
    override fun invoke() {
        helper.saveCode(ResetCodeResultHandler)
        // True is reported without waiting on the save, whose outcome goes to
        // ResetCodeResultHandler and is discarded.
        helper.invokeOnMain(resultCallback, true)
    }
}

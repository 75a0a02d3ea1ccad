/*
 * Relays the save outcome, true or false, to resultCallback via helper.invokeOnMain, which
 * receives the nullable callback itself.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj

internal class SaveCodeResultHandler(
    private val helper: ToolsOJHelper,
    private val resultCallback: ((Boolean) -> Unit)?
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        helper.invokeOnMain(resultCallback, result)
    }
}

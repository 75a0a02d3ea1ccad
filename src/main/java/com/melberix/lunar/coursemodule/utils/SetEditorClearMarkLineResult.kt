/*
 * Passes the clear-mark-line result, null included, straight through to an optional callback.
 */
package com.melberix.lunar.coursemodule.utils

class SetEditorClearMarkLineResult(
    private val result: ((Boolean?) -> Unit)?
) : (Boolean?) -> Unit {
    override fun invoke(result: Boolean?) {
        this.result?.invoke(result)
    }
}

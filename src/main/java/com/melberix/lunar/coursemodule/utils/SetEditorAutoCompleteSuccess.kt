/*
 * Reports an editor auto-complete setting success as true to the optional result callback.
 */
package com.melberix.lunar.coursemodule.utils

class SetEditorAutoCompleteSuccess(
    private val result: ((Boolean) -> Unit)?
) : () -> Unit {
    override fun invoke() {
        result?.invoke(true)
    }
}

/*
 * Reports a dark mode setting success as true to the optional callback.
 */
package com.melberix.lunar.coursemodule.utils

class SetEditorDarkModeSuccess(
    private val result: ((Boolean) -> Unit)?
) : () -> Unit {
    override fun invoke() {
        result?.invoke(true)
    }
}

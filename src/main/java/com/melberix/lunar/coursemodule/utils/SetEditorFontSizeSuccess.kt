/*
 * Reports a font size setting success as true to the optional callback.
 */
package com.melberix.lunar.coursemodule.utils

class SetEditorFontSizeSuccess(
    private val result: ((Boolean) -> Unit)?
) : () -> Unit {
    override fun invoke() {
        result?.invoke(true)
    }
}

/*
 * Reports a keyboard type success as true to the optional callback.
 */
package com.melberix.lunar.coursemodule.utils

class SetKeyboardTypeSuccess(
    private val result: ((Boolean) -> Unit)?
) : () -> Unit {
    override fun invoke() {
        result?.invoke(true)
    }
}

/*
 * Reports a preset word success as true with an empty message.
 */
package com.melberix.lunar.coursemodule.utils

class SetPresetWordSuccess(
    private val result: ((Boolean, String) -> Unit)?
) : () -> Unit {
    override fun invoke() {
        result?.invoke(true, "")
    }
}

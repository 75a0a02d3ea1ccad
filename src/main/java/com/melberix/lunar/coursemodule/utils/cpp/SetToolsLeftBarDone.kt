/*
 * Reports success to the optional result callback as code 0 with a null message.
 */
package com.melberix.lunar.coursemodule.utils.cpp

class SetToolsLeftBarDone(
    private val result: ((Int, String?) -> Unit)?
) : () -> Unit {
    override fun invoke() {
        result?.invoke(0, null)
    }
}

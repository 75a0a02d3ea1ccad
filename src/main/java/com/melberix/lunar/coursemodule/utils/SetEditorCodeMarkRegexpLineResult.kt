/*
 * Relays the regexp line-mark result, which may be null, unchanged to an optional callback.
 */
package com.melberix.lunar.coursemodule.utils

class SetEditorCodeMarkRegexpLineResult(
    private val result: ((Boolean?) -> Unit)?
) : (Boolean?) -> Unit {
    override fun invoke(result: Boolean?) {
        this.result?.invoke(result)
    }
}

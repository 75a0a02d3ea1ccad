/*
 * Reports success to the optional result callback as code 0 with a null message.
 */
package com.melberix.lunar.coursemodule.utils

/**
 * @param result 结果回调
 * */
class SetToolsLeftBarSuccessResult(
    private val result: ((Int, String?) -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        result?.invoke(0, null)
    }
}

/*
 * Passes the failure code and message on to the optional result callback, and does nothing when
 * that callback is null.
 */
package com.melberix.lunar.coursemodule.utils

/**
 * @param result 结果回调
 * */
class SetToolsLeftBarFailResult(
    private val result: ((Int, String?) -> Unit)?,
) : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, message: String) {
        result?.invoke(errorCode, message)
    }
}

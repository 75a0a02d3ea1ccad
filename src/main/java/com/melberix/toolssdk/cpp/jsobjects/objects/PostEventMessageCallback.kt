/*
 * No-op (code, errorMsg) callback for event posts that need no error handling.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

internal object PostEventMessageCallback :
    (code: Int, errorMsg: String) -> Unit {

    override operator fun invoke(code: Int, errorMsg: String) {
        //默认空回调
    }
}

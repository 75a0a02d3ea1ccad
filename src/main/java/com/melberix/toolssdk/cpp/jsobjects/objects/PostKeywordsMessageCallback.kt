/*
 * No-op (code, errorMsg) callback for keyword message posts that need no error handling.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

internal object PostKeywordsMessageCallback :
    (code: Int, errorMsg: String) -> Unit {

    override operator fun invoke(code: Int, errorMsg: String) {
        //默认空回调
    }
}

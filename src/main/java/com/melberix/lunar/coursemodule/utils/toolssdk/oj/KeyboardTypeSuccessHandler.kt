/*
 * Forwards the returned keyboardType, or an empty string when it is null, together with the
 * result's isSuccess() flag, so this success path can still deliver false.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj

import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult

class KeyboardTypeSuccessHandler(private val result: ((String, Boolean) -> Unit)?) : (CppWebReturnResult) -> Unit {
    override fun invoke(returnResult: CppWebReturnResult) {
        result?.invoke(returnResult.keyboardType.orEmpty(), returnResult.isSuccess())
    }
}

/*
 * Success handler with an empty body, so the reply string is discarded.
 */
package com.melberix.toolssdk.cpp.callweb

object SoftKeyboardChangedSuccess : Function1<String, Unit> {
    override fun invoke(p1: String) {
        //成功响应无需处理
    }
}

/*
 * Failure handler with an empty body, so the code and message are discarded.
 */
package com.melberix.toolssdk.cpp.callweb

object SoftKeyboardChangedFailure : Function2<Int, String, Unit> {
    override fun invoke(p1: Int, p2: String) {
        //失败响应无需处理
    }
}

/*
 * Logs the failure code and message at debug level through android.util.Log; nothing else reacts.
 */
package com.melberix.toolssdk.cpp.callweb

import android.util.Log

object StartCreateFailure : Function2<Int, String, Unit> {
    override fun invoke(p1: Int, p2: String) {
        Log.d("加载", "通知web startCreate失败:$p1,$p2")
    }
}

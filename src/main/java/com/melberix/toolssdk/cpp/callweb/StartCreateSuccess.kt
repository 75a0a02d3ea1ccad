/*
 * Logs the success reply at debug level; no callback receives it.
 */
package com.melberix.toolssdk.cpp.callweb

import android.util.Log

object StartCreateSuccess : Function1<String, Unit> {
    override fun invoke(p1: String) {
        Log.d("加载", "通知web startCreate成功:$p1")
    }
}

/*
 * Logs a fixed stop-success line, ignoring the reply string entirely.
 */
package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.utils.ExtLog

object WorkStopSuccess : Function1<String, Unit> {
    override fun invoke(p1: String) {
        ExtLog.dCppRun("web响应stop成功")

    }
}

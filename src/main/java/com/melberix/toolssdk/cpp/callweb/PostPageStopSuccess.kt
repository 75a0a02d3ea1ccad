/*
 * Only logs a fixed stop-success line, the same text that WorkStopSuccess logs.
 */
package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.utils.ExtLog

object PostPageStopSuccess : Function1<String, Unit> {
    override fun invoke(p1: String) {
        ExtLog.dCppRun("web响应stop成功")
    }
}

/*
 * Logs a fixed stop-failure line and drops the code and message; PostPageStopFailure logs
 * identical text.
 */
package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.utils.ExtLog

object WorkStopFailure : Function2<Int, String, Unit> {
    override fun invoke(p1: Int, p2: String) {
        ExtLog.dCppRun("web响应stop失败")
    }
}

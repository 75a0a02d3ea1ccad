/*
 * Only logs a fixed stop-failure line through ExtLog.dCppRun; the code and message are not logged.
 */
package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.utils.ExtLog

object PostPageStopFailure : Function2<Int, String, Unit> {
    override fun invoke(p1: Int, p2: String) {
        ExtLog.dCppRun("web响应stop失败")
    }
}

/*
 * Shared failure callback that records the error code and message as indexed log fields and then
 * commits them as a logged exception.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.cmlog.CMLog

object StopSidebarTaskMediaFail : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, message: String) {
        CMLog.createCustomLog()
            .addIndex("errorCode", errorCode.toString())
            .addIndex("message", message)
            .commitLogAndException("Stop sidebar task media error", "停止侧边栏媒体失败")
    }
}

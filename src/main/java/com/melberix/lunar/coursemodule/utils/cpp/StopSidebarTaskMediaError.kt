/*
 * Logs a failed stop of the cpp sidebar task media, recording the error code and message and
 * committing it as both a log and an exception.
 */
package com.melberix.lunar.coursemodule.utils.cpp

import com.melberix.cmlog.CMLog

object StopSidebarTaskMediaError : (Int, String?) -> Unit {
    override fun invoke(errorCode: Int, message: String?) {
        // The error code is turned into text for its index, while a null message is passed through
        // as it is.
        CMLog.createCustomLog()
            .addIndex("errorCode", errorCode.toString())
            .addIndex("message", message)
            .commitLogAndException(
                "Stop cpp sidebar task media error",
                "停止cpp侧边栏媒体失败"
            )
    }
}

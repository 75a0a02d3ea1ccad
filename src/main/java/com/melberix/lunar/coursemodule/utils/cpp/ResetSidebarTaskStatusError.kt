/*
 * Logs a failed reset of the sidebar task status, indexing the error code and message, and commits
 * it with an exception entry.
 */
package com.melberix.lunar.coursemodule.utils.cpp

import com.melberix.cmlog.CMLog

object ResetSidebarTaskStatusError : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, message: String) {
        CMLog.createCustomLog()
            .addIndex("errorCode", errorCode.toString())
            .addIndex("message", message)
            .commitLogAndException("Reset cpp sidebar task status error", "重置cpp侧边栏状态失败")

    }

}

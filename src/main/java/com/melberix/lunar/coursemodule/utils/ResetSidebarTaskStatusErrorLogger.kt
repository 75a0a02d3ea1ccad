/*
 * Reports a failed sidebar task status reset: the error code, turned into a string, and the
 * message become indexed fields of a CMLog entry that is committed together with an exception.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.cmlog.CMLog

object ResetSidebarTaskStatusErrorLogger : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, errorMessage: String) {
        CMLog.createCustomLog()
            .addIndex("errorCode", errorCode.toString())
            .addIndex("message", errorMessage)
            .commitLogAndException("Reset sidebar task status error", "重置侧边栏状态失败")
    }
}

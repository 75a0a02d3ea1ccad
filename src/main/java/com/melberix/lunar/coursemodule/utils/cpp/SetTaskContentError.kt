/*
 * Logs a failure to set the task content, indexing code and message, and commits it with an
 * exception entry.
 */
package com.melberix.lunar.coursemodule.utils.cpp

import com.melberix.cmlog.CMLog

object SetTaskContentError : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, message: String) {
        CMLog.createCustomLog()
            .addIndex("errorCode", errorCode.toString())
            .addIndex("message", message)
            .commitLogAndException("Set cpp task content error", "设置cpp常驻任务内容失败")
    }

}

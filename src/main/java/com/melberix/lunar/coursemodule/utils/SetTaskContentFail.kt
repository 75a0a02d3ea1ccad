/*
 * Shared failure callback that records the error code and message as indexed log fields and
 * commits them as a logged exception.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.cmlog.CMLog

object SetTaskContentFail : (Int, String) -> Unit {

    override fun invoke(errorCode: Int, message: String) {
        CMLog.createCustomLog()
            .addIndex("errorCode", errorCode.toString())
            .addIndex("message", message)
            .commitLogAndException("Set task content error", "设置常驻任务内容失败")
    }
}

/*
 * Shared failure callback that records the error code and message as indexed log fields and
 * commits them as a logged exception.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.cmlog.CMLog

object SetTaskVisibleFail : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, message: String) {
        CMLog.createCustomLog()
            .addIndex("errorCode", errorCode.toString())
            .addIndex("message", message)
            .commitLogAndException("Set task visible error", "设置常驻任务按钮可见性失败")
    }
}

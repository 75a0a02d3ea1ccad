/*
 * Logs a failure to set prompt visibility, recording the error code and message as CMLog index
 * fields and committing them with an exception.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.cmlog.CMLog

object SetPromptVisibleFail : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, errorMessage: String) {
        CMLog.createCustomLog()
            .addIndex("errorCode", errorCode.toString())
            .addIndex("message", errorMessage)
            .commitLogAndException("Set prompt visible error", "设置常驻提示按钮可见性失败")
    }
}

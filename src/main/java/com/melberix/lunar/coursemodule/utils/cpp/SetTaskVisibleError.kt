/*
 * Logs a failure to set the task button's visibility, with code and message indexed, committed
 * with an exception entry.
 */
package com.melberix.lunar.coursemodule.utils.cpp

import com.melberix.cmlog.CMLog

object SetTaskVisibleError : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, message: String) {
        CMLog.createCustomLog()
            .addIndex("errorCode", errorCode.toString())
            .addIndex("message", message)
            .commitLogAndException("Set cpp task visible error", "设置cpp常驻任务按钮可见性失败")

    }

}

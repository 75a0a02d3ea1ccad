/*
 * Logs a failure to set the prompt button's visibility, indexing code and message, and commits it
 * with an exception entry.
 */
package com.melberix.lunar.coursemodule.utils.cpp

import com.melberix.cmlog.CMLog

object SetPromptVisibleError : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, message: String) {
        CMLog.createCustomLog()
            .addIndex("errorCode", errorCode.toString())
            .addIndex("message", message)
            .commitLogAndException("Set prompt cpp visible error", "设置cpp常驻提示按钮可见性失败")

    }

}

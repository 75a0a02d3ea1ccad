/*
 * Reports a failed work status reset by logging the error code and message as CMLog index fields
 * and committing them together with an exception.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.cmlog.CMLog

object ResetWorkStatusErrorLogger : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, errorMessage: String) {
        CMLog.createCustomLog()
            .addIndex("errorCode", errorCode.toString())
            .addIndex("message", errorMessage)
            .commitLogAndException("Reset work status error", "重置作品失败")
    }
}

/*
 * Logs a failed work status reset with the error code and message as indexed fields, committed
 * with an exception entry.
 */
package com.melberix.lunar.coursemodule.utils.cpp

import com.melberix.cmlog.CMLog

object ResetWorkStatusError : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, message: String) {
        CMLog.createCustomLog()
            .addIndex("errorCode", errorCode.toString())
            .addIndex("message", message)
            .commitLogAndException("Reset cpp work status error", "重置cpp作品失败")

    }

}

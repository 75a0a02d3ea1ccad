/*
 * Logs a failed Python work save to CMLog with an exception, then tells the optional save
 * callback; a null message is logged as the text "null".
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.cmlog.CMLog
import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

class SaveWorkErrorCallback(
    private val saveCallback: ((SaveWorkResult?) -> Unit)?
) : (Int, String?) -> Unit {
    override fun invoke(errorCode: Int, errorMessage: String?) {
        CMLog.createCustomLog()
            .addIndex("code", errorCode.toString())
            .addIndex("msg", errorMessage.toString())
            .commitLogAndException("Python", "保存Python作品失败")
        // Null takes the place of a SaveWorkResult to signal the failure; nothing runs if no
        // callback was given.
        saveCallback?.invoke(null)
    }
}

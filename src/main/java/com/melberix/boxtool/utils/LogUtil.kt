/*
 * Sends debug log lines under one fixed tag, only while isDebug is switched on.
 */
package com.melberix.boxtool.utils

import com.melberix.utils.util.CuLog

object LogUtil {
    const val TAG = "BoxTool"

    var isDebug = false

    fun dLog(content: String) {
        if (isDebug) {
            CuLog.dTag(TAG, content)
        }
    }
}

/*
 * Logs debug messages: only when the helper reports debug mode, each message gets the current
 * local time prepended, is kept in memory and is written to Logcat at error level.
 */
package com.melberix.healthmanager.utils

import android.annotation.SuppressLint
import android.util.Log
import com.melberix.healthmanager.HealthManagerHelper
import java.text.SimpleDateFormat
import java.util.Date

internal object LogUtils {

    @SuppressLint("SimpleDateFormat")
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    private var logList: MutableList<String>? = null

    internal fun log(msg: String) {
        if (HealthManagerHelper.isDebug()) {
            val finalLogMsg = "${format.format(Date())}：$msg"
            if (logList == null)
                logList = mutableListOf()
            logList?.add(finalLogMsg)
            Log.e("HealthManagerSDK", finalLogMsg)
        }
    }

    /**
     * Returns the stored list itself, not a copy, and null until a message has been logged in
     * debug mode.
     */
    internal fun getLog(): List<String>? {
        return logList
    }
}

/*
 * Writes timestamped messages to Logcat under one fixed tag and keeps them in an in-memory list,
 * but only while CMAppUpdateHelper.isDebug is true; otherwise log() does nothing.
 */
package com.melberix.cmappupdate.utils

import android.annotation.SuppressLint
import android.util.Log
import com.melberix.cmappupdate.CMAppUpdateHelper
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 日志记录
 *
 */
object LogUtils {

    @SuppressLint("SimpleDateFormat")
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * Created on the first debug message and grows by one entry per message.
     */
    private var logList: MutableList<String>? = null

    fun log(msg: String) {
        if (CMAppUpdateHelper.isDebug) {
            val date = format.format(Date())
            val content = "${date}：${msg}"
            if (logList == null) {
                logList = mutableListOf()
            }
            logList?.add(content)
            Log.e("CMAppUpdateSDK", content)
        }
    }
}

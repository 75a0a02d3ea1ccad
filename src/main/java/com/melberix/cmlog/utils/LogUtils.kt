/*
 * Writes debug-only log lines that carry a timestamp.
 */
package com.melberix.cmlog.utils

import android.annotation.SuppressLint
import android.util.Log
import com.melberix.cmlog.helper.CMLogConfigHelper
import java.text.SimpleDateFormat
import java.util.Date

class LogUtils {
    companion object {

        /**
         * SimpleDateFormat is not thread-safe, so log synchronizes on it around each format call.
         */
        @SuppressLint("SimpleDateFormat")
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        fun log(msg: String) {

            if (CMLogConfigHelper.isDebug) {
                // Written at error level under the tag "CMLog", and only while isDebug is true.
                Log.e("CMLog", synchronized(format) { format.format(Date()) } + "：" + msg)
            }
        }
    }
}

/*
 * dTBS first passes content to MelberixWebConfig.logCallback when one is set, then always writes
 * it to Logcat under the "yl_tbs" tag.
 */
package cn.melberix.ui.web.util

import android.util.Log

import cn.melberix.ui.web.MelberixWebConfig
import cn.melberix.ui.web.core.ICmValueCallback

/**
 * 日志相关
 */

internal object ExtLog {
    fun dTBS(content: String) {
        val x5LogValueCallback: ICmValueCallback<String>? = MelberixWebConfig.logCallback

        x5LogValueCallback?.onReceiveValue(content)

        val TAG = "yl_tbs"
        Log.d(TAG, content)
    }
}

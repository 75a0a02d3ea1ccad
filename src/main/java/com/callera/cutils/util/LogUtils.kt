/*
 * Writes debug and error logs under one tag; a null message is logged as the text "null".
 */
package com.callera.cutils.util

import android.util.Log

object LogUtils {
    private const val TAG = "CUtils"

    @JvmStatic
    fun d(msg: String?) {
        Log.d(TAG, msg.toString())
    }

    @JvmStatic
    fun e(msg: String?) {
        Log.e(TAG, msg.toString())
    }
}

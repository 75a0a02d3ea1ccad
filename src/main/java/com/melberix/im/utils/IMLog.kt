/*
 * Writes messages to Android's error log under one fixed tag, but only after setDebug(true);
 * otherwise every call does nothing.
 */
package com.melberix.im.utils

import android.util.Log

object IMLog {
    private var isDebug = false

    fun setDebug(isDebug: Boolean) {
        IMLog.isDebug = isDebug
    }

    fun log(msg: String) {
        if (isDebug) {
            Log.e("IM_SDK_LOG", msg)
        }
    }

    fun log(obj: Any) {
        if (isDebug) {
            Log.e("IM_SDK_LOG", obj.toString())
        }
    }
}

package io.agora.agoraeducore.core.internal.log

import android.util.Log

/** The classroom's log, written to logcat under the "AgoraEdu" tag unless a tag is given. */
object LogX {
    private const val DEFAULT_TAG = "AgoraEdu"

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun w(msg: String) {
        Log.w(DEFAULT_TAG, msg)
    }

    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    fun e(msg: String) {
        Log.e(DEFAULT_TAG, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}

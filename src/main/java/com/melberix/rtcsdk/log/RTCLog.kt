/*
 * Logs parameter maps to Logcat when debugging and forwards them to an optional reporter, which
 * destroy detaches.
 */
package com.melberix.rtcsdk.log

import android.util.Log

class RTCLog(private val isDebug: Boolean, private var reportLog: IReportLog?) {

    fun interface IReportLog {
        fun report(contentMap: Map<String, String>, tag: String?)
    }

    fun log(
        params: Map<String, String?>,
        tag: String = "VideoCall"
    ) {
        if (isDebug) {
            Log.d("RTCLog", params.toString())
        }
        // A null value reaches the reporter as the text "null".
        reportLog?.report(params.mapValues { it.value.toString() }, tag)
    }

    fun destroy() {
        reportLog = null
    }

    companion object {
    }
}

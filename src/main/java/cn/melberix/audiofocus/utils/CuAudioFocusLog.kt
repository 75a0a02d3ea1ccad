/*
 * Sends audio-focus log entries to Logcat when debug is on, and to an optional reporter set by
 * init. Each sink is wrapped separately, so a failure in one never stops the other.
 */
package cn.melberix.audiofocus.utils

import android.util.Log
import cn.melberix.audiofocus.interfaces.ICuAudioFocusReportLog

object CuAudioFocusLog {

    private var isDebug: Boolean = false

    private const val TAG = "CuAudioFocus"

    private var reportLog: ICuAudioFocusReportLog? = null

    fun init(isDebug:Boolean, reportLog: ICuAudioFocusReportLog?=null) {
        this.isDebug = isDebug
        this.reportLog = reportLog
    }

    fun log(contentMap:Map<String, String>) {
        runCatching {
            if (isDebug) Log.d(TAG, contentMap.toString())
        }
        runCatching {
            reportLog?.report(contentMap)
        }
    }

}

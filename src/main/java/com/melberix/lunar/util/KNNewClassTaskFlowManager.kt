package com.melberix.lunar.util

import com.melberix.lunar.componentbase.log.MLog

/**
 * The task flow of the KN new-class lessons: what its steps log, and the kinds of trigger that
 * its tips answer.
 */
object KNNewClassTaskFlowManager {
    private const val TAG = "KNNewClassTaskFlow"

    /** What started a tip: the lesson's own tip, or the student asking for help. */
    enum class TriggerType(val value: Int) {
        TIP(0),
        HELP(1)
    }

    /** Logs one step of the flow: what happened, an optional value, and the part of the flow. */
    @JvmStatic
    @JvmOverloads
    fun log(msg: String, value: Any? = null, module: String = "任务流") {
        MLog.i(TAG, if (value == null) "[$module] $msg" else "[$module] $msg: $value")
    }
}

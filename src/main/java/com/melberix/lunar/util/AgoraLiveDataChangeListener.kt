/*
 * Turns live-room log events into custom logs, error toasts, a login redirect and analytics
 * reports, choosing the action by the event name in onLogEvent. Most branches first copy every map
 * entry into a custom log as indexes, then commit it with a message. The page-load start and end
 * events share startTimeMs: the start event stamps it, and the end event reports the elapsed time
 * and then resets it, so an end event needs a start event before it.
 */
package com.melberix.lunar.util

import android.os.SystemClock
import com.melberix.cmlog.CMLog
import com.melberix.live.listener.OnLiveDataChangeListener
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.utils.util.CuStringUtils
import com.hyphenate.easeim.modules.utils.AgoraEventHelper

class AgoraLiveDataChangeListener : OnLiveDataChangeListener {
    /**
     * Elapsed-realtime stamp of the latest page-load start; zero means no load is being timed.
     */
    private var startTimeMs: Long = 0
    override fun onLogEvent(eventName: String, map: HashMap<String, String>) {
        when (eventName) {
            "another_im_login" -> {
                // Every map entry becomes a log index, then the log is committed with a fixed
                // label; the toast follows only after logging.
                CMLog.createCustomLog().run {
                    map?.forEach {
                        this.addIndex(it.key, it.value)
                    }
                    commitLog("其他im设备登录")
                }
                toastError(2131886168)
            }
            "live_room_un_support" -> {
                CMLog.createCustomLog().run {
                    map?.forEach {
                        this.addIndex(it.key, it.value)
                    }
                    commitLog("不支持的直播类型")
                }
                toastError(map?.get("toast"))
            }
            "live_page_load_started" -> {
                startTimeMs = SystemClock.elapsedRealtime()
            }
            "live_interface_error" -> {
                CMLog.createCustomLog().run {
                    map?.forEach {
                        this.addIndex(it.key, it.value)
                    }
                    commitLog("获取直播数据失败")
                }
                // Unauthorized: send the user back to login
                if (map?.get("error_code") == "401") {
                    toastError(2131887488)
                    goToLoginUi()
                    return
                }
                // Both this branch and the 401 branch return early, so the generic error toast
                // below shows only when neither matches.
                if (map?.get("status") == "3") {
                    toastError(CuStringUtils.getString(2131887614))
                    return
                }
                toastError(2131888038)
            }
            "live_room_error" -> {
                CMLog.createCustomLog().run {
                    map?.forEach {
                        this.addIndex(it.key, it.value)
                    }
                    commitLog("进入直播间失败")
                }
                toastError(2131886726)
                // Missing entries become empty strings, so the failure report always gets four
                // non-null values.
                val launchStateValue = map?.get("launch_state_value") ?: ""
                val launchStateName = map?.get("launch_state_name") ?: ""
                val roomId = map?.get("roomId") ?: ""
                val roomType = map?.get("roomType") ?: ""
                SensorsCustomReport.reportJoinAgoraRoomFail(launchStateValue, launchStateName, roomId, roomType)
            }
            "onJoinRoomFailure" -> {
                CMLog.createCustomLog().run {
                    map?.forEach {
                        this.addIndex(it.key, it.value)
                    }
                    commitLog(eventName)
                }
                // Sends the same failure report as live_room_error, but with the error code and
                // message in place of the launch state, and shows no toast.
                val errorCode = map?.get("error_code") ?: ""
                val errorMsg = map?.get("error_msg") ?: ""
                val roomId = map?.get("roomId") ?: ""
                val roomType = map?.get("roomType") ?: ""
                SensorsCustomReport.reportJoinAgoraRoomFail(errorCode, errorMsg, roomId, roomType)
            }
            "live_page_load_ended" -> {
                // Without a recorded start nothing is reported, so a second end event after the
                // reset below is ignored.
                if (startTimeMs <= 0) {
                    return
                }
                val termId = map?.get("term_id") ?: ""
                val courseId = map?.get("course_id") ?: ""
                val linkId = map?.get("link_id") ?: ""
                val loadResult = map?.get("load_result") ?: ""

                val baseParams = hashMapOf<String, String>(
                    "package_id" to (AgoraEventHelper.courseDataBean?.packageId ?: ""),
                    "course_id" to courseId,
                    "term_id" to termId,
                    "link_id" to linkId
                )
                val cdnReqStatus: String
                val cdnErrorReason: String?
                if (loadResult == AgoraEventHelper.LoadResult.SUCCESS.code.toString()) {
                    cdnReqStatus = "success"
                    cdnErrorReason = null
                } else {
                    cdnReqStatus = "fail"
                    cdnErrorReason = map?.get("error_msg") ?: ""
                }
                // Milliseconds become fractional seconds: a start at 1000 ms and an end at 3500 ms
                // give 2.5.
                val costTimeSeconds = (SystemClock.elapsedRealtime() - startTimeMs) / 1000.0
                // A negative duration returns before the reset, so startTimeMs keeps its value.
                if (costTimeSeconds < 0) {
                    return
                }
                SensorsCustomReport.reportStatModuleLoadTime(
                    baseParams,
                    statModuleType = "原生直播",
                    statModuleStep = "total",
                    moduleDuration = costTimeSeconds,
                    status = cdnReqStatus,
                    errorMsg = cdnErrorReason
                )
                // Clearing the stamp makes the next end event wait for a new start.
                startTimeMs = 0L
            }
            else -> {
                // Events not listed above are only logged, under their own name.
                CMLog.createCustomLog().run {
                    map?.forEach {
                        this.addIndex(it.key, it.value)
                    }
                    commitLog(eventName)
                }
            }
        }
    }


    override fun onBusinessLog(eventId: String, map: HashMap<String, String>?) {
        // Business events skip logging and go straight to the analytics reporter, with a map that
        // may be null.
        SensorsCustomReport.reportCommonEvent(eventId, map)
    }
}

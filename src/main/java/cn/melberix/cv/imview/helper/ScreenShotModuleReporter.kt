/*
 * Reports the timing and outcome of each step of two screenshot flows, one started by a student
 * and one started by a teacher, to SensorTracker. The student flow keeps one session per capture
 * in a concurrent map keyed by a random id. Calls on a session go click, then bitmap ready or
 * capture failed, then upload start and end, then send start and end or check failed. Every path
 * that ends a session reports a total and removes the session. The teacher methods keep no state
 * and report durations the caller has already measured, and every report goes through reportSafe,
 * which drops any exception.
 */
package cn.melberix.cv.imview.helper

import android.os.SystemClock
import cn.melberix.cv.imview.CvIMManager
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object ScreenShotModuleReporter {

    // ===== module names =====
    const val TYPE_STUDENT_SNAPSHOT = "学生发起屏幕截图"
    const val TYPE_TEACHER_SNAPSHOT = "老师发起屏幕截图"

    // ===== steps =====
    const val STEP_START = "start"          // 仅老师端：从接收信令到弹出提示
    const val STEP_WAITING = "waiting"      // 仅老师端：弹出到用户选择
    const val STEP_RESPONSE = "response"    // 老师/学生共用：截图耗时
    const val STEP_UPLOAD = "upload"        // 老师/学生共用：上传耗时
    const val STEP_SEND_MSG = "sendMsg"     // 老师/学生共用：发送消息耗时
    const val STEP_TOTAL = "total"          // 老师/学生共用：总耗时（成功/失败都要报）
    /**
     * Used only by reportTeacherInviteReject, which sends it with no duration and no status.
     */
    const val STEP_REJECT = "reject"
    const val STEP_REQUEST = "request"      // 仅学生端：点击发起截图

    // ===== status =====
    const val STATUS_SUCCESS = "success"
    const val STATUS_FAIL = "fail"

    const val REJECT_MSG_CLICK = "用户拒绝"
    const val REJECT_MSG_TIMEOUT = "超时未响应"
    const val REJECT_MSG_NO_PERMISSION = "未授权"

    // ===== 学生端：多选截图并发保护（按 requestId 隔离）=====
    data class StudentSession(
        val requestId: String,
        val clickT0: Long,                 // 点击时刻
        var responseSec: Double = 0.0,
        var uploadSec: Double = 0.0,
        var sendSec: Double = 0.0,
        var uploadT0: Long = 0L,
        var sendT0: Long = 0L,
        var finished: Boolean = false
    )

    /**
     * Holds in-flight student captures, keyed by the requestId returned from
     * onStudentCaptureClick. The concurrent map lets several captures run at once. Each entry is
     * removed by the call that reports its total.
     */
    private val studentSessions = ConcurrentHashMap<String, StudentSession>()

    /** 清空所有学生端会话 */
    fun clear() {
        /**
         * Sessions dropped here never get a total reported. Later calls with their ids find
         * nothing and return silently.
         */
        studentSessions.clear()
    }

    // =========================================================
    // 学生端：截图 -> 上传 -> 发送（多选安全）
    // =========================================================

    /**
     * 学生端：点击发起截图入口时上报
     */
    fun onStudentRequestScrrenCapture(message: String?) {
        // Not tied to any session, so it carries no requestId and can be sent before
        // onStudentCaptureClick.
        reportSafe(
            moduleName = TYPE_STUDENT_SNAPSHOT,
            step = STEP_REQUEST,
            durationSec = null,
            roomId = null,
            extra = message,
            status = null,
            errorMsg = null,
            imId = CvIMManager.imTokenIMId
        )
    }

    /**
     * 学生端：点击截图时调用，生成 requestId
     */
    fun onStudentCaptureClick(clickT0: Long): String {
        // A random UUID gives each of several simultaneous captures its own key. clickT0 must come
        // from SystemClock.elapsedRealtime, because later steps subtract it from that clock.
        val requestId = UUID.randomUUID().toString()
        // Every later student method looks the session up by this id and does nothing if it is
        // missing.
        studentSessions[requestId] = StudentSession(
            requestId = requestId,
            clickT0 = clickT0
        )
        return requestId
    }

    /**
     * 学生端：拿到首帧 Bitmap（算 response）
     * response = bitmapReady - clickT0
     */
    fun onStudentBitmapReady(sessionId: String, extra: String?) {
        val s = studentSessions[sessionId] ?: return
        // A zero clickT0 counts as unset, so nothing is reported and responseSec stays 0.
        if (s.clickT0 == 0L) return
        // For example, clickT0 = 10000 and now = 11500 gives 1.5 seconds. Unlike upload and send,
        // this value is not clamped at zero.
        val dur = (SystemClock.elapsedRealtime() - s.clickT0) / 1000.0
        s.responseSec = dur
        reportStudent(
            step = STEP_RESPONSE,
            durationSec = dur,
            status = STATUS_SUCCESS,
            requestId = s.requestId,
            errorMsg = null,
            extra = extra
        )
    }

    /**
     * 学生端：截图失败（算 response 失败），并清理
     * 注意：response = 离开点击到失败的耗时
     */
    fun onStudentCaptureFailed(sessionId: String, errorMsg: String?) {
        // The session is removed before the zero check, so a failed capture never leaves a session
        // behind. The response step is reported here, followed by a failed total.
        val s = studentSessions.remove(sessionId) ?: return
        // A zero clickT0 ends here after the removal, so that session disappears without any
        // report.
        if (s.clickT0 == 0L) return
        val dur = (SystemClock.elapsedRealtime() - s.clickT0) / 1000.0
        s.responseSec = dur
        reportStudent(
            step = STEP_RESPONSE,
            durationSec = dur,
            status = STATUS_FAIL,
            requestId = s.requestId,
            errorMsg = errorMsg,
            extra = null
        )
        // Upload and send have not run yet, so this total equals responseSec. The extra is
        // reported as null.
        reportStudentTotalFail(s, errorMsg, null)
    }

    /**
     * 学生端：开始上传
     */
    fun onStudentUploadStart(sessionId: String) {
        val s = studentSessions[sessionId] ?: return
        // A second call overwrites the start, so the upload time is measured from the latest
        // start.
        s.uploadT0 = SystemClock.elapsedRealtime()
    }

    /**
     * 学生端：上传结束（算 upload）
     * 失败则：upload fail + total fail，并清理
     */
    fun onStudentUploadEnd(
        sessionId: String,
        success: Boolean,
        errorMsg: String?,
        extra: String?
    ) {
        val s = studentSessions[sessionId] ?: return
        // An end without a matching start is ignored, and the session stays in the map.
        if (s.uploadT0 == 0L) return

        // Clamped so that a start time later than the current reading still gives 0 rather than a
        // negative duration.
        s.uploadSec = ((SystemClock.elapsedRealtime() - s.uploadT0) / 1000.0).coerceAtLeast(0.0)

        reportStudent(
            step = STEP_UPLOAD,
            durationSec = s.uploadSec,
            status = if (success) STATUS_SUCCESS else STATUS_FAIL,
            requestId = s.requestId,
            errorMsg = errorMsg,
            extra = extra
        )

        // On success the session stays in the map for the send step. On failure it is closed here.
        if (!success) {
            // Falls back to a fixed message so that the failed total always carries an error text.
            reportStudentTotalFail(s, errorMsg ?: "上传失败", null)
            studentSessions.remove(sessionId)
        }
    }

    /**
     * 学生端：发送开始（独立计时）
     */
    fun onStudentSendStart(sessionId: String) {
        val s = studentSessions[sessionId] ?: return
        s.sendT0 = SystemClock.elapsedRealtime()
    }

    /**
     * 学生端：发送结束（关键：只有 sendMsg 成功才能算 total 成功）
     * sendMsg 失败：sendMsg fail + total fail，并清理
     * sendMsg 成功：sendMsg success + total success，并清理
     */
    fun onStudentSendEnd(
        sessionId: String,
        success: Boolean,
        errorMsg: String?,
        extra: String?
    ) {
        val s = studentSessions[sessionId] ?: return
        // Each closing path also removes the session, so a repeated call normally stops at the
        // lookup above. This flag covers a session object that is still reachable after closing.
        if (s.finished) return
        // A send end without onStudentSendStart is ignored, and the session is left open.
        if (s.sendT0 == 0L) return

        s.sendSec = ((SystemClock.elapsedRealtime() - s.sendT0) / 1000.0).coerceAtLeast(0.0)

        reportStudent(
            step = STEP_SEND_MSG,
            durationSec = s.sendSec,
            status = if (success) STATUS_SUCCESS else STATUS_FAIL,
            requestId = s.requestId,
            errorMsg = errorMsg,
            extra = extra
        )

        if (!success) {
            reportStudentTotalFail(s, errorMsg ?: "发送失败", extra)
            s.finished = true
            studentSessions.remove(sessionId)
            return
        }

        // The total is the sum of the measured steps, not the wall time since the click, so gaps
        // between steps are not counted. For example, 1.5 + 2.0 + 0.5 gives 4.0 seconds.
        val totalSec = (s.responseSec + s.uploadSec + s.sendSec)
        reportStudent(
            step = STEP_TOTAL,
            durationSec = totalSec,
            status = STATUS_SUCCESS,
            requestId = s.requestId,
            errorMsg = null,
            extra = extra
        )
        s.finished = true
        studentSessions.remove(sessionId)
    }

    /**
     * 学生端：鉴黄/审核拒绝，不触发发送
     * 规则：sendMsg 以 0 耗时上报失败，total 必须失败，并清理
     */
    fun onStudentCheckFailed(sessionId: String, extra: String?) {
        // Does not need onStudentSendStart. The send step is reported as failed with 0 seconds,
        // whatever sendSec already holds.
        val s = studentSessions[sessionId] ?: return
        if (s.finished) return

        reportStudent(
            step = STEP_SEND_MSG,
            durationSec = 0.0,
            status = STATUS_FAIL,
            requestId = s.requestId,
            errorMsg = "鉴黄不通过",
            extra = extra
        )

        // The total adds responseSec, uploadSec and any sendSec recorded earlier.
        reportStudentTotalFail(s, "鉴黄不通过", extra)

        s.finished = true
        studentSessions.remove(sessionId)
    }

    /**
     * Steps that were never reached still hold 0.0, so the failed total only counts the time of
     * the steps that ran.
     */
    private fun reportStudentTotalFail(s: StudentSession, errorMsg: String?, extra: String?) {
        val totalSec = (s.responseSec + s.uploadSec + s.sendSec)
        reportStudent(
            step = STEP_TOTAL,
            durationSec = totalSec,
            status = STATUS_FAIL,
            requestId = s.requestId,
            errorMsg = errorMsg,
            extra = extra
        )
    }

    /**
     * Every student report sends a null roomId and takes imId from CvIMManager.imTokenIMId. The
     * teacher side uses roomId for both instead.
     */
    private fun reportStudent(
        step: String,
        durationSec: Double?,
        status: String?,
        requestId: String,
        errorMsg: String?,
        extra: String?,
    ) {
        reportSafe(
            moduleName = TYPE_STUDENT_SNAPSHOT,
            step = step,
            durationSec = durationSec,
            roomId = null,
            extra = extra,
            status = status,
            errorMsg = errorMsg,
            imId = CvIMManager.imTokenIMId
        )
    }

    // =========================================================
    // 老师端：接收信令 -> 弹提示 -> 选择 -> 截图 -> 上传 -> 发送
    // =========================================================

    /** 老师端：接收到截图信令时上报 start */
    fun reportTeacherStartOnSignalReceived(
        roomId: String?,
        extra: String?,
    ) {
        // The teacher side keeps no session, and roomId is passed as both the room and the imId.
        // The start step carries no duration and no status.
        reportSafe(
            moduleName = TYPE_TEACHER_SNAPSHOT,
            step = STEP_START,
            durationSec = null,
            roomId = roomId,
            extra = extra,
            status = null,
            errorMsg = null,
            imId = roomId
        )
    }

    /** 选择结果：用时 = 用户操作时刻 - 弹提示时刻 */
    fun reportTeacherWaiting(
        durationSec: Double,
        roomId: String?,
        extra: String?,
        success: Boolean,
        errorMsg: String? = null,
    ) {
        // The status is derived from success, and errorMsg defaults to null for the success case.
        reportSafe(
            moduleName = TYPE_TEACHER_SNAPSHOT,
            step = STEP_WAITING,
            durationSec = durationSec,
            roomId = roomId,
            extra = extra,
            status = if (success) STATUS_SUCCESS else STATUS_FAIL,
            errorMsg = errorMsg,
            imId = roomId
        )
    }

    fun reportTeacherInviteReject(
        roomId: String?,
        extra: String?,
        errorMsg: String,
    ) {
        // The reject step carries no duration and no status. The reason is given only through
        // errorMsg, which must not be null here.
        reportSafe(
            moduleName = TYPE_TEACHER_SNAPSHOT,
            step = STEP_REJECT,
            durationSec = null,
            roomId = roomId,
            extra = extra,
            status = null,
            errorMsg = errorMsg,
            imId = roomId
        )
    }

    fun reportTeacherResponse(
        durationSec: Double,
        roomId: String?,
        extra: String?,
        success: Boolean,
        errorMsg: String? = null,
    ) {
        // Same shape as reportTeacherWaiting. The caller measures the duration and passes the
        // outcome as a Boolean.
        reportSafe(
            moduleName = TYPE_TEACHER_SNAPSHOT,
            step = STEP_RESPONSE,
            durationSec = durationSec,
            roomId = roomId,
            extra = extra,
            status = if (success) STATUS_SUCCESS else STATUS_FAIL,
            errorMsg = errorMsg,
            imId = roomId
        )
    }

    fun reportTeacherUpload(
        durationSec: Double,
        roomId: String?,
        extra: String?,
        success: Boolean,
        errorMsg: String? = null,
    ) {
        // The duration is reported as given, with no clamping, unlike the student upload step.
        reportSafe(
            moduleName = TYPE_TEACHER_SNAPSHOT,
            step = STEP_UPLOAD,
            durationSec = durationSec,
            roomId = roomId,
            extra = extra,
            status = if (success) STATUS_SUCCESS else STATUS_FAIL,
            errorMsg = errorMsg,
            imId = roomId
        )
    }

    fun reportTeacherSendMsg(
        durationSec: Double,
        status: String,
        roomId: String?,
        extra: String?,
        errorMsg: String?,
    ) {
        // Takes the status string directly instead of a Boolean, so the caller must pass
        // STATUS_SUCCESS or STATUS_FAIL itself.
        reportSafe(
            moduleName = TYPE_TEACHER_SNAPSHOT,
            step = STEP_SEND_MSG,
            durationSec = durationSec,
            roomId = roomId,
            extra = extra,
            status = status,
            errorMsg = errorMsg,
            imId = roomId
        )
    }

    fun reportTeacherTotal(
        durationSec: Double,
        status: String,
        roomId: String?,
        extra: String?,
        errorMsg: String?,
    ) {
        // The total is whatever duration the caller supplies. Nothing here sums the teacher steps.
        reportSafe(
            moduleName = TYPE_TEACHER_SNAPSHOT,
            step = STEP_TOTAL,
            durationSec = durationSec,
            roomId = roomId,
            extra = extra,
            status = status,
            errorMsg = errorMsg,
            imId = roomId
        )
    }

    // =========================================================
    // unified safe wrapper
    // =========================================================
    private fun reportSafe(
        moduleName: String,
        step: String,
        durationSec: Double?,
        roomId: String?,
        extra: String?,
        status: String?,
        errorMsg: String?,
        imId: String?,
    ) {
        // Catches Throwable, so any failure inside the tracker, Errors included, is discarded.
        // Reporting never throws into the screenshot flow.
        try {
            SensorTracker.trackScreenShotModuleLoadTime(
                moduleName,
                step,
                durationSec,
                roomId,
                extra,
                status,
                errorMsg,
                imId
            )
        } catch (_: Throwable) {
            // 上报失败静默
        }
    }
}

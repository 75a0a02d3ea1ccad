/*
 * Collects Python work data for analytics from three triggers: a run result, an IM "check my work"
 * request and an IM student message. report checks the gray switch, then requires a run click or
 * study-partner result when asked to, and needs a helper to be available. It then asks the helper
 * whether the work's change time differs from the last one seen. Only changed work is snapshotted,
 * and if a screenshot is needed it is captured, compressed and uploaded before sendReport builds
 * the event from fragment params, cached teacher info and these results. The three fields hold
 * per-step state that resetStepState clears.
 */
package com.melberix.lunar.util

import android.os.SystemClock
import cn.melberix.cv.imview.CvIMManager
import com.melberix.cmlog.CMLog
import com.melberix.lunar.bean.course.CourseGrayManager
import com.melberix.lunar.coursemodule.step.CSPythonFragment
import com.melberix.lunar.coursemodule.utils.PythonToolsHelper
import com.melberix.lunar.livemodule.config.QiniuUploader
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.toolssdk.evolving.android.kotlin.dto.WorkPlayResultData
import com.melberix.toolssdk.evolving.android.kotlin.dto.callwebresult.WorkSnapshotData
import com.prinetia.xzz.utils.ImageCompressUtil

/**
 * Python 作品采集工具。
 *
 * 这里统一处理“有效操作判定、作品变更判定、截图上传、埋点上报”。
 */
class PythonWorkCollectUtil(
    private val fragment: CSPythonFragment,
    private val toolsHelperProvider: () -> PythonToolsHelper?
) {

    private var hasRunClicked = false
    private var lastStudyPartnerResult: Boolean? = null
    /**
     * -1 means no change time has been seen yet, so the first non-null time from checkWorkStatus
     * counts as modified.
     */
    private var lastWorkModifiedTime: Long = -1

    fun resetStepState() {
        hasRunClicked = false
        lastStudyPartnerResult = null
        lastWorkModifiedTime = -1
    }

    /**
     * 通用有效操作判定：用户点击过运行 / 调用过帮我看看任一行为。
     */
    fun hasRunOrStudyPartnerResult(): Boolean = hasRunClicked || lastStudyPartnerResult != null

    fun markRunClicked() {
        hasRunClicked = true
    }

    /**
     * 记录“帮我看看”最近一次结果，用于判定是否满足有效操作。
     */
    fun cacheStudyPartnerResult(hasQuestion: Boolean?, content: String?) {
        // Only hasQuestion is kept; a null value stores null, which counts as no study-partner
        // result.
        lastStudyPartnerResult = hasQuestion
    }

    /**
     * A run report needs no prior action and no screenshot, but it carries the run's success flag.
     */
    fun reportRun(result: WorkPlayResultData) {
        report(
            triggerCause = "运行",
            messageId = "",
            questionContent = "",
            needScreenshot = false,
            requireRunOrStudyPartner = false,
            runResult = result
        )
    }

    fun reportImCheckWork(messageId: String?, questionContent: String?) {
        report(
            triggerCause = "帮我看看作品",
            messageId = messageId.orEmpty(),
            questionContent = "",
            needScreenshot = true,
            requireRunOrStudyPartner = false,
            runResult = null
        )
    }

    /**
     * Only this trigger requires a prior run click or study-partner result; without one nothing is
     * reported.
     */
    fun reportImSendMessage(messageId: String?, questionContent: String?) {
        report(
            triggerCause = "IM学生发消息",
            messageId = messageId.orEmpty(),
            questionContent = questionContent.orEmpty(),
            needScreenshot = true,
            requireRunOrStudyPartner = true,
            runResult = null
        )
    }

    /**
     * 统一埋点流程：
     * 1) 灰度开关判断
     * 2) 有效操作门控
     * 3) 作品发生变更判定
     * 4) 获取作品快照
     * 5) 需要截图时上传截图并计算耗时
     * 6) 组装并上报埋点
     */
    fun report(
        triggerCause: String,
        messageId: String,
        questionContent: String,
        needScreenshot: Boolean,
        requireRunOrStudyPartner: Boolean,
        runResult: WorkPlayResultData?
    ) {
        if (!CourseGrayManager.isPythonCourseDataCollectEnabled()) return
        if (requireRunOrStudyPartner && !hasRunOrStudyPartnerResult()) return
        // A null helper from the provider silently drops the report.
        val helper = toolsHelperProvider() ?: return

        // All later steps run inside callbacks, so the report is sent asynchronously, and the
        // modified check must come first because it updates lastWorkModifiedTime.
        checkUploadedWorkModified(helper) { isModified ->
            if (!isModified) return@checkUploadedWorkModified
            helper.getWorkSnapshot({ snapshotData ->
                if (needScreenshot) {
                    // Even a failed screenshot still leads to sendReport, with the flag false and
                    // an empty URL.
                    uploadScreenshot { uploadSuccess, screenshotUrl, screenshotUploadDurationSeconds ->
                        sendReport(
                            triggerCause = triggerCause,
                            messageId = messageId,
                            questionContent = questionContent,
                            snapshotData = snapshotData,
                            screenshotUploadFlag = uploadSuccess,
                            screenshotUrl = screenshotUrl,
                            screenshotUploadDurationSeconds = screenshotUploadDurationSeconds,
                            runResult = runResult
                        )
                    }
                } else {
                    // Without a screenshot, the flag and the duration are null and the URL is
                    // empty.
                    sendReport(
                        triggerCause = triggerCause,
                        messageId = messageId,
                        questionContent = questionContent,
                        snapshotData = snapshotData,
                        screenshotUploadFlag = null,
                        screenshotUrl = "",
                        screenshotUploadDurationSeconds = null,
                        runResult = runResult
                    )
                }
            }, { errCode, errMessage ->
                CMLog.createCustomLog()
                    .addIndex("errorCode", errCode.toString())
                    .addIndex("message", errMessage)
                    .commitLogAndException("PythonWorkCollect", "获取作品快照失败")
            })
        }
    }

    fun checkUploadedWorkModified(helper: PythonToolsHelper, callback: (Boolean) -> Unit) {
        helper.checkWorkStatus { status ->
            val lastChangeTime = status?.last_change_time?.toLong()
            // For example, if the previous time is 1000 and the status reports 1000, the callback
            // gets false and nothing is reported; if it reports 1200, that value is stored and the
            // callback gets true. A null status or time also gives false. The time is stored
            // before the snapshot is taken, so a snapshot failure still uses up that change.
            if (lastChangeTime != null && lastChangeTime != lastWorkModifiedTime) {
                lastWorkModifiedTime = lastChangeTime
                callback(true)
            } else {
                callback(false)
            }
        }
    }

    fun uploadScreenshot(callback: (Boolean, String, Double) -> Unit) {
        val startTime = SystemClock.elapsedRealtime()
        // The start time is taken before capture, so the reported duration covers both the
        // screenshot and the upload.
        fragment.screenShot(fragment.getScreenShotRootView(true), false) { bitmap ->
            if (bitmap == null) {
                callback(false, "", elapsedSecond(startTime))
                return@screenShot
            }
            // The bitmap is compressed at quality 60 before it is uploaded.
            val bytes = ImageCompressUtil.qualityCompressBitmapToByte(bitmap, 60)
            QiniuUploader.upload(bytes) { success, uploadedUrl ->
                val screenshotUrl = if (success) uploadedUrl else ""
                callback(success, screenshotUrl, elapsedSecond(startTime))
            }
        }
    }

    fun sendReport(
        triggerCause: String,
        messageId: String,
        questionContent: String,
        snapshotData: WorkSnapshotData?,
        screenshotUploadFlag: Boolean?,
        screenshotUrl: String?,
        screenshotUploadDurationSeconds: Double?,
        runResult: WorkPlayResultData?
    ) {
        // Keys missing from reportParams are passed on as null.
        val params = fragment.reportParams
        val teacherInfo = CvIMManager.cachedTeacherInfo
        val workId = fragment.workId.orEmpty()

        // The snapshot's time_ms is parsed and divided by 1000, so "2500" becomes 2.5; text that
        // cannot be parsed gives null. The has-work flag is true only when workId is non-empty.
        SensorsCustomReport.reportPythonWorkCollect(
            params["package_id"],
            params["package_name"],
            params["term_id"],
            params["term_name"],
            teacherInfo?.classId?.toString(),
            teacherInfo?.className,
            params["course_id"],
            params["course_name"],
            params["link_id"],
            params["link_name"],
            params["step_id"],
            params["step_name"],
            params["step_type"]?.toIntOrNull(),
            messageId,
            MelbeRixHelper.getUserId().toString(),
            teacherInfo?.teacherId?.toString(),
            teacherInfo?.name,
            triggerCause,
            questionContent,
            TimeUtil.getDateTime(System.currentTimeMillis()),
            snapshotData?.snapshot_url.orEmpty(),
            snapshotData?.time_ms?.toDoubleOrNull()?.div(1000),
            workId.isNotEmpty(),
            workId,
            runResult?.is_success,
            screenshotUploadFlag,
            screenshotUrl,
            screenshotUploadDurationSeconds
        )
    }

    fun elapsedSecond(startTime: Long): Double {
        // Uses elapsedRealtime, so deep sleep is counted. For example, (5300 - 2000) / 1000.0 =
        // 3.3 seconds.
        return (SystemClock.elapsedRealtime() - startTime) / 1000.0
    }
}

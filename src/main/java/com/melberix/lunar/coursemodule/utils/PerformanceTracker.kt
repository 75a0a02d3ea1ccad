/*
 * Measures how long one tool-work load takes and the system's available memory before and after
 * it, then reports them. The figures go to an analytics event and a custom log entry. All state
 * lives in the singleton's fields, so only one trace at a time gives meaningful numbers.
 * startTracing must run before stopTracing; a second startTracing resets the start values.
 */
package com.melberix.lunar.coursemodule.utils

import android.app.ActivityManager
import android.content.Context

import com.melberix.cmlog.CMLog
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.utils.util.CuUtils

object PerformanceTracker {

    /**
     * Holds 0 until startTracing sets it to wall-clock milliseconds.
     */
    private var startTimestamp: Long = 0L
    private var runTimestamp: Long = 0L
    private var startRunMemorySize: Long = 0L
    private var endRunMemorySize: Long = 0L

    /**
     * 开始性能采集
     */
    fun startTracing() {
        startTimestamp = System.currentTimeMillis()
        startRunMemorySize = getRunMemorySize(CuUtils.getApp());
    }

    /**
     * 结束性能采集
     */
    fun stopTracing(
        toolType: String?,
        success: Boolean = true,
        failReason: String? = null,
        workId: String? = null,
        workUrl: String? = null,
        courseUrl: String? = null,
        questionId: String? = null,
        exceptionMsg: String? = null
    ) {
        // Elapsed milliseconds since startTracing; for example, a start at 1000 and a stop at 3500
        // give 2500.
        runTimestamp = System.currentTimeMillis() - startTimestamp
        endRunMemorySize = getRunMemorySize(CuUtils.getApp());
        reportTracingInfo(toolType, success, failReason, workId, workUrl, courseUrl, questionId, exceptionMsg)
    }

    /**
     * 结束性能采集
     */
    fun stopTracing(
        toolType: String?,
        success: Boolean,
        failReason: String?,
        workId: String?,
        workUrl: String?,
        courseUrl: String?
    ) {
        // Forwards with questionId and exceptionMsg as null, so neither index is added to the log.
        stopTracing(toolType, success, failReason, workId, workUrl, courseUrl, null, null)
    }

    /**
     * 性能采集信息上报服务器
     */
    private fun reportTracingInfo(
        toolType: String?,
        success: Boolean,
        failReason: String?,
        workId: String?,
        workUrl: String?,
        courseUrl: String?,
        questionId: String?,
        exceptionMsg: String?
    ) {
        // The Long measurements are narrowed with toInt before being passed to the analytics
        // event.
        SensorsCustomReport.workCreateV2(
            workId,
            toolType,
            success,
            runTimestamp.toInt(),
            failReason,
            startRunMemorySize.toInt(),
            endRunMemorySize.toInt()
        )
        val data = CMLog.createCustomLog()
            .addIndex("openToolType", toolType)
            .addIndex("success", success.toString())

        // Only non-null optional values become log indexes; an empty string is still added.
        if (workId != null) {
            data.addIndex("workId", workId)
        }
        if (workUrl != null) {
            data.addIndex("workUrl", workUrl)
        }
        if (courseUrl != null) {
            data.addIndex("courseUrl", courseUrl)
        }
        if (questionId != null) {
            data.addIndex("questionId", questionId)
        }
        if (failReason != null) {
            data.addIndex("failReason", failReason)
        }
        if (exceptionMsg != null) {
            data.addIndex("exceptionMsg", exceptionMsg)
        }
        // The message joins toolType with success or failure wording; a null toolType appears as
        // "null" inside the template.
        data.commitLogAndException(toolType, "加载${toolType}作品" + if (success) "成功" else "失败");
    }

    /**
     * 获取内存
     */
    private fun getRunMemorySize(context: Context): Long {
        val activityManager =
            context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // availMem is in bytes; dividing by 1000 twice gives decimal megabytes, for example
        // 2,500,000,000 bytes becomes 2500.
        return memoryInfo.availMem / 1000 / 1000
    }
}

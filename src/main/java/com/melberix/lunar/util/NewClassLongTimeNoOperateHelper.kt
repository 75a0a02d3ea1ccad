/*
 * Arms a single main-thread timer per step and, if it is not cancelled within limitTimeSec
 * seconds, sends a no-operation reminder. start() cancels any pending run and re-arms the full
 * delay, and stop() only cancels, so callers restart the countdown on each user action. When the
 * timer fires, the runnable fetches the current step from stepDataCallback, calls
 * CvIMManager.systemReminder and sends a sensors report.
 */
package com.melberix.lunar.util

import android.os.Handler
import android.os.Looper

import cn.melberix.cv.imview.CvIMManager

import com.melberix.lunar.coursemodule.step.CSKNNewClassFragment
import com.melberix.lunar.util.sensors.SensorsCustomReport

import java.util.HashMap

/**
 * 无操作提示上报
 */
class NewClassLongTimeNoOperateHelper(
    private val stepDataCallback: () -> CSKNNewClassFragment.StepData,
    private val reportParamsCallback: () -> HashMap<String, String>
) {

    private var handler: Handler? = null
    /**
     * Keyed by stepId and set to true only when the reminder succeeds; start() skips any step
     * marked here, and nothing here removes entries.
     */
    val cacheMap by lazy { HashMap<String, Boolean>() }

    /**
     * 无操作时长限制（秒）
     */
    val limitTimeSec by lazy {
        val time = CvIMManager.cachedTeacherInfo?.noOperationTimeLimit ?: 0
        // Read once per helper on first use; a missing or non-positive limit becomes 120, so
        // start() waits 120000 ms.
        if (time <= 0) 120 else time
    }

    /**
     * 无操作过程
     */
    private val noOperateRun = Runnable {
        val stepData = stepDataCallback()
        KNNewClassTaskFlowManager.log("无操作提示请求接口")
        CvIMManager.systemReminder(stepData.termId, stepData.stepId) {
            if (it) cacheMap[stepData.stepId] = true
            KNNewClassTaskFlowManager.log("无操作请求结果：", if (it) "成功" else "失败")
        }
        // The sensors report is sent whether or not the reminder call succeeds.
        SensorsCustomReport.reportIMSystemReminder(
            reportParamsCallback(),
            "长时间未操作",
            "${limitTimeSec}秒",
            "Android"
        )
    }

    /**
     * 开始倒计时
     */
    fun start() {
        stop()
        val stepData = stepDataCallback()
        // 已经发送过了，不在执行
        if (cacheMap[stepData.stepId] == true) {
            return
        }
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        handler?.apply {
            postDelayed(this@NewClassLongTimeNoOperateHelper.noOperateRun, limitTimeSec * 1000L)
            KNNewClassTaskFlowManager.log("开始无操作提示")
        }
    }

    /**
     * 停止倒计时
     */
    fun stop() {
        handler?.apply {
            // A null token removes every pending callback on this helper's handler.
            removeCallbacksAndMessages(null)
            KNNewClassTaskFlowManager.log("停止无操作提示")
        }
    }

    companion object {}

}

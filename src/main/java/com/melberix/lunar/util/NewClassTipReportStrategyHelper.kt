/*
 * Runs a repeating countdown that sends a 'go run' reminder each time limitTimeSec passes, but
 * only if the screen was touched and neither a run click nor the XB strategy has happened. The
 * event methods only set flags; the runnable reads them when it fires and then re-arms itself
 * through start(true, ...), which clears the touch flag again. pause() and resume() carry the
 * remaining milliseconds across a pause in intervalTime, measured from startTime. firstEnter()
 * also sends a once-per-day entry reminder, tracked per user in CuKV.
 */
package com.melberix.lunar.util

import android.os.Handler
import android.os.Looper

import cn.melberix.core.CuKV
import cn.melberix.cv.imview.CvIMManager

import com.melberix.creativecenter.utils.CreativeTimeUtil
import com.melberix.lunar.coursemodule.step.CSKNNewClassFragment
import com.melberix.lunar.util.sensors.SensorsCustomReport

import java.util.HashMap

/**
 * 倒计时提示上报功能
 */
class NewClassTipReportStrategyHelper(
    private val stepDataCallback: () -> CSKNNewClassFragment.StepData,
    private val reportParamsCallback: () -> HashMap<String, String>
) {
    private var handler: Handler? = null
    /**
     * Time of the last post; pause() measures elapsed time from here.
     */
    private var startTime: Long = 0
    /**
     * Milliseconds until the runnable fires: the full limit for a new countdown, or the remainder
     * after pause().
     */
    private var intervalTime: Long = 0
    private var currentStepId: String? = null

    private var isTimeTicking = false //是否已经开始倒计时提示了
    private var isTouchScreen = false //是否触摸过屏幕
    private var isClickRunWork = false //是否点击运行作品成功
    private var isExeXBStrategy = false //是否执行学伴检测策略

    /**
     * 停留时间cd（秒）
     */
    val limitTimeSec by lazy {
        val time = CvIMManager.cachedTeacherInfo?.stepStayTimeLimit ?: 0
        if (time <= 0) 120 else time
    }

    /**
     * 倒计时运行体
     */
    private val tipReportRun = Runnable {
        // Once either flag is set, the runnable does not re-arm, so reminders stop for this step
        // while isTimeTicking stays true.
        val invalid = isClickRunWork || isExeXBStrategy

        if (invalid) {
            log("已经点击过运行或者已经执行过学伴检测策略，停止倒计时，不在继续执行提示去运行策略")
        } else {
            if (isTouchScreen) {//需要执行逻辑
                val stepData = stepDataCallback()
                log("提示去运行策略")
                CvIMManager.systemReminder(stepData.termId, stepData.stepId, "3") {
                    log("提示去运行策略结果：", if (it) "成功" else "失败")
                }
                SensorsCustomReport.reportIMSystemReminder(
                    reportParamsCallback(),
                    "提示去运行",
                    "${limitTimeSec}秒",
                    "Android"
                )
            } else {
                log("提示去运行策略条件未达成，丢弃本次事件")
            }
            // Restarts a full interval for the same step, so the screen must be touched again
            // before the next reminder.
            start(true, currentStepId)
        }
    }

    /**
     * 进入页面
     */
    fun firstEnter(stepId: String?, isConfigTool: Boolean) {
        stop(true)
        currentStepId = stepId
        start(true, currentStepId)

        // 首次进入课堂上报
        // 1.当前步骤没配置工具引导，才执行
        if (!isConfigTool) {
            // 2.当天没执行过首次进入课堂上报，才执行
            val now = System.currentTimeMillis()
            // A missing key reads as 0, so a user's first entry never counts as the same day. The
            // timestamp is stored only on success, so a failed call is tried again on the next
            // entry.
            val key = "Android_${MelbeRixHelper.getUserId()}"
            val isToday =
                CreativeTimeUtil.isSameDay(CuKV.get().getLong(key, 0), now, CreativeTimeUtil.TIME_MSECOND)
            if (!isToday) {
                val stepData = stepDataCallback()
                CvIMManager.systemReminder(stepData.termId, stepData.stepId, "2") {
                    if (it) {
                        CuKV.get().putLong(key, now)
                    }
                    log("首次进入课堂上报：", if (it) "成功" else "失败")
                }
            } else {
                log("当天已经执行过首次进入课堂上报，不再执行首次进入课堂上报")
            }
        } else {
            log("当前步骤配置了工具引导，不执行首次进入课堂上报")
        }
    }

    /**
     * 开始
     */
    fun start(isNewTime: Boolean, stepId: String?) {
        if (isNewTime) {
            stop(true)
            isTimeTicking = true
            intervalTime = limitTimeSec * 1000L
            resetState(stepId)
        }

        // Guards resume() after a countdown whose interval was never set.
        if (intervalTime <= 0L) {
            intervalTime = limitTimeSec * 1000L
        }
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        log("开始倒计时提示", "时间：${intervalTime}ms")
        handler?.postDelayed(this.tipReportRun, intervalTime)
        startTime = System.currentTimeMillis()
    }

    /**
     * 恢复
     */
    fun resume() {
        if (!isTimeTicking) return
        log("恢复倒计时提示", "剩余时间：${intervalTime}ms")
        start(false, currentStepId)
    }

    /**
     * 暂停
     */
    fun pause() {
        if (!isTimeTicking) return
        val curTime = System.currentTimeMillis()
        val interval = curTime - startTime
        intervalTime -= interval
        // With a 120 s limit, pausing 50000 ms after start leaves 70000 ms. If the whole interval
        // has already passed, the countdown restarts at the full limit instead of firing at once.
        if (intervalTime <= 0L) {
            intervalTime = limitTimeSec * 1000L
        }
        handler?.removeCallbacksAndMessages(null)
        log("暂停倒计时提示", "剩余时间：${intervalTime}ms")
    }

    /**
     * 停止
     */
    fun stop(isResetState: Boolean) {
        if (isTimeTicking) {
            log("停止倒计时提示")
        }
        isTimeTicking = false
        handler?.removeCallbacksAndMessages(null)
        if (isResetState) {
            // resetState(null) compares null with currentStepId, so whenever a step id is set,
            // this also clears the run-click and XB flags.
            resetState(null)
        }
    }

    /**
     * 触摸了屏幕
     */
    fun touchEvent() {
        if (isTouchScreen) return
        isTouchScreen = true
        if (isTimeTicking) {
            log("倒计时提示已完成屏幕触摸事件")
        }
    }


    fun clickRunWork(isRunWorkCallback: Boolean) {
        // Only a successful run callback counts, and repeats are ignored.
        if (!isRunWorkCallback) return
        if (isClickRunWork) return
        isClickRunWork = true
        if (isTimeTicking) {
            log("倒计时提示已完成点击运行作品事件")
        }
    }

    /**
     * 执行了学伴检测策略
     */
    fun exeXBStrategy() {
        if (isExeXBStrategy) return
        isExeXBStrategy = true
        if (isTimeTicking) {
            log("倒计时提示已完成执行学伴策略事件")
        }
    }

    /**
     * 重置状态
     */
    fun resetState(stepId: String?) {
        if (isTimeTicking) {
            log("倒计时提示重置状态")
        }
        isTouchScreen = false
        // 切换步骤了才需要
        if (stepId != currentStepId) {
            log("切换步骤了，重置运行和学伴检测状态")
            isClickRunWork = false
            isExeXBStrategy = false
        }
    }

    /**
     * 日志
     */
    fun log(msg: String, value: Any? = null) {
        KNNewClassTaskFlowManager.log(msg, value, "新课提示上报策略")
    }

}

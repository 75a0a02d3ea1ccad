/*
 * Reports how long a learner stays on a class-board page, as heartbeats through a Retrofit service
 * and tied to the page lifecycle. Entering the page sends a type 1 report with duration 0 and
 * starts the timer. Each timer tick past the interval sends a type 2 report and restarts the
 * timer. Leaving stops the timer and sends a type 3 report. Every report reads fresh course info
 * from courseDetailCallback and measures its duration from lastReportTimeMillis.
 */
package com.melberix.lunar.util

import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import cn.melberix.ui.tasktip.utils.TimerHelper
import com.melberix.lunar.bean.LinkStepHeartbeatRequest
import com.melberix.lunar.bean.StudyPartnerCountRequest
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.prinetia.xzz.http.RetrofitManager
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 描述:课堂版，上报帮助类
 */
class ClassBoardReportHelper(
    private val isNormalStep: Boolean = false,//是否是normalstep页面
    private val courseDetailCallback: () -> CourseReportInfo,
    private val heartbeatIntervalCallback: () -> Long?//心跳上报间隔
) :
    DefaultLifecycleObserver {

    /**
     * Stays null while the callback returns null, so the callback is asked again on each read;
     * once any value is cached it is never asked again.
     */
    private var cachedHeartbeatInterval: Long? = null//缓存的上报间隔

    val commonService: CommonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }

    //计时器回调：页面在前台且超过上报间隔时上报心跳，并重新计时
    val timerHelper: TimerHelper by lazy {
        TimerHelper { timeInterval ->
            if (isStart.get() && timeInterval > heartbeatInterval) {
                val courseReportInfo = courseDetailCallback()
                // Rounded seconds since the last report attempt, e.g. 15600 ms elapsed gives 16.
                val duration = Math.round((SystemClock.elapsedRealtime() - lastReportTimeMillis) / 1000.0)
                reportLinkStepHeartbeat(
                    courseReportInfo,
                    duration,2)
                timerHelper.start()
            }
        }
    }

    /**
     * Gates the timer callback, so a tick that arrives after quitReport sends nothing.
     */
    private val isStart = AtomicBoolean(false) //页面是否在前台

    val heartbeatInterval: Long//心跳上报时间间隔，单位**秒**
        get() {
            if (cachedHeartbeatInterval == null) {
                cachedHeartbeatInterval = heartbeatIntervalCallback.invoke()
            }
            // A cached zero or negative value is not refetched and falls back to 15 on every read.
            return if (cachedHeartbeatInterval != null && cachedHeartbeatInterval!! > 0) cachedHeartbeatInterval!! else 15//默认15s一次
        }
    private var lastReportTimeMillis = 0L

    //记录normalstep页面，是否在页面前台的控制
    private var normalStepIsShowInFront :Boolean = false

    //页面onresume 调用
    override fun onResume(owner: LifecycleOwner) { //记录页面前台
        // On a normal-step page, lifecycle events act only while normalStepShowInFront has marked
        // it shown, so a hidden step neither starts nor stops reporting.
        if (isNormalStep && !normalStepIsShowInFront){ return  }
        enterReport()
    }

    //页面onPause 调用
    override fun onPause(owner: LifecycleOwner) {
        if (isNormalStep && !normalStepIsShowInFront){ return  }
        quitReport()
    }


    //normalstep页面 显示到前台
    fun normalStepShowInFront(){
        normalStepIsShowInFront = true
        enterReport()
    }

    //normalstep页面 隐藏到后台
    fun normalStepHideInBack(){
        normalStepIsShowInFront = false
        quitReport()
    }


    //进入页面
    fun enterReport() {
        // The enter report is sent before isStart is set and the timer is started, so its reset of
        // lastReportTimeMillis is the base for the first timed heartbeat.
        val courseReportInfo = courseDetailCallback()
        enterHeartbeatReport(courseReportInfo)
        isStart.set(true)
        timerHelper.start()
    }

    //退出页面
    fun quitReport() {
        // Cleared before the timer stops, so any tick in between is ignored.
        isStart.set(false)
        timerHelper.stop()
        val courseReportInfo = courseDetailCallback()
        quitHeartbeatReport(courseReportInfo)

    }

    fun isTimeOk(timeInterval: Long): Boolean {
        // With the default interval of 15, durations 0 to 29 are sent and 30 or more are dropped;
        // a quit with no earlier report measures from 0 and so yields a large duration.
        return timeInterval < heartbeatInterval * 2 && timeInterval >= 0//不为负且小于两倍上报间隔
    }

    fun enterHeartbeatReport(courseReportInfo: CourseReportInfo) {
        reportLinkStepHeartbeat(courseReportInfo, 0,1)
    }

    fun quitHeartbeatReport(courseReportInfo: CourseReportInfo) {
        reportLinkStepHeartbeat(courseReportInfo, Math.round((SystemClock.elapsedRealtime() - lastReportTimeMillis) / 1000.0),3)
    }

    fun reportLinkStepHeartbeat(courseReportInfo: CourseReportInfo, duration: Long, reportType: Int) {
        // The clock is reset before the check, so a dropped report still starts a new measuring
        // period.
        lastReportTimeMillis = SystemClock.elapsedRealtime()
        if (!isTimeOk(duration)) { return }
        // Null ids are sent as 0 and a null step id as "".
        commonService.linkStepHeartbeatReport(LinkStepHeartbeatRequest(
                courseReportInfo.termId ?: 0,
                courseReportInfo.courseId ?: 0,
                courseReportInfo.currentLinkId ?: 0,
                courseReportInfo.currentStepId ?: "",
                duration,
                reportType)).compose(ThreadScheduler.compose()).subscribe(object : CommonSubcriber<Any>() {
            override fun onSuccess(o: Any?) {}
            override fun onFailure(code: String?, message: String?) {}
            // The response is ignored, and network errors go to the same empty failure handler.
            override fun onNetError(code: String?, message: String?) { onFailure(code, message) } //网络异常
        })
    }

    //结伴学习 环节，校验结果上报
    fun reportStudyPartnerCheckResult(result: Boolean,isMask:Boolean?=null,isFirst:Boolean?=null){
        // Uses the same course info snapshot and null defaults as the heartbeat, but neither reads
        // nor resets lastReportTimeMillis.
        val courseReportInfo = courseDetailCallback()
        commonService.studyPartnerCheckResultReport(StudyPartnerCountRequest(
            courseReportInfo.termId ?: 0,
            courseReportInfo.courseId ?: 0,
            courseReportInfo.currentLinkId ?: 0,
            courseReportInfo.currentStepId ?: "",
            result,
            isMask,
            isFirst
        )).compose(ThreadScheduler.compose()).subscribe(object : CommonSubcriber<Any>() {
            override fun onSuccess(o: Any?) {}
            override fun onFailure(code: String?, message: String?) {}
            override fun onNetError(code: String?, message: String?) { onFailure(code, message) } //网络异常
        })

    }

    companion object {}

    /**
     * Snapshot of the page's current position; courseDetailCallback builds a new one for each
     * report.
     */
    data class CourseReportInfo(
        val termId: Long?,
        val courseId: Long?,
        val currentLinkId: Long?,
        val currentStepId: String? = null
    )
}

/*
 * Records which whole seconds of a video step were played and reports them as merged ranges. While
 * a video step that is not completed is current, a Timer fires every 100 ms and posts poll to the
 * UI thread, which adds the playback second to a sorted set. Step switches and front shows
 * re-resolve the step and restart polling. Hiding a step, ending or quitting the link and stopping
 * the activity turn the set into [start, end] ranges, report them with the step's ids, and clear
 * it.
 */
package com.melberix.lunar.coursemodule.component

import android.content.Context
import android.util.Log
import android.view.View

import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.data.CourseAction.*
import com.melberix.lunar.coursemodule.data.CourseLayers
import com.melberix.lunar.coursemodule.data.VideoState
import com.melberix.lunar.coursemodule.utils.reportdata.ReportEffectiveData
import com.melberix.lunar.coursemodule.video.IInteractStepVideo
import com.melberix.lunar.coursemodule.video.IVideoControlStatus
import com.melberix.lunar.sdk.stat.CmHelper

import java.util.Timer
import java.util.TimerTask
import java.util.TreeSet

/**
 * 自动统计界面有效的时间
 */
class CSVideoStatComponent(context: Context) : View(context), ICourseComponent {
    companion object {
        private const val TAG = "CSVideoStatComponent"
        private const val TASK_STEP = 100
    }

    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    var currentVideoState: VideoState? = null
    private var allStepVideoState: List<VideoState>? = null
    var currentVideoControlState: IVideoControlStatus? = null
    var currentStep: ICourseStep? = null
    override var courseLinkAnchor: ICourseLink? = null

    /**
     * The set is sorted and free of duplicates, so the many polls inside one second leave one
     * entry and getReportTimeList can walk the seconds in ascending order.
     */
    private val timeSet = TreeSet<Int>()

    /**
     * poll checks this flag, so ticks that were posted before stopPoll ran are ignored.
     */
    @Volatile
    var isStopPoll = false
    override val mLayer = CourseLayers.USER_CONTROLLER_LAYER
    override fun onReceiver(action: CourseAction, data: Any?) {
        super.onReceiver(action, data)
        when (action) {
            CourseAction.ON_STEP_SWITCH -> {
                Log.d(TAG, "onReceiver: ON_STEP_SWITCH")
                updateCurrentVideoState()
            }
            BEFORE_STEP_HIDE -> {
                Log.d(TAG, "onReceiver: BEFORE_STEP_HIDE")
                reportAndClearTimeSet()
            }
            BEFORE_STEP_SHOW_IN_FRONT -> {
                Log.d(TAG, "onReceiver: BEFORE_STEP_SHOW_IN_FRONT")
                updateCurrentVideoState()
            }
            LINK_OVER -> {
                Log.d(TAG, "onReceiver: LINK_OVER")
                // Stopping first means any ticks still queued add nothing after the report clears
                // the set.
                stopPoll() //先停止轮询
                reportAndClearTimeSet()
            }
            QUIT_LINK -> {
                Log.d(TAG, "onReceiver: QUIT_LINK")
                stopPoll()
                reportAndClearTimeSet()
            }
            ACTIVITY_STOP -> {
                Log.d(TAG, "onReceiver: ACTIVITY_STOP")
                // This reports without stopping the timer, so seconds polled afterwards are kept
                // for the next report.
                reportAndClearTimeSet()
            }
            else -> {
            }
        }
    }

    /**
     * Returns early and leaves timeSet untouched when the step is not a video, nothing was
     * collected, or the step has no report params. Otherwise it reports once and then clears the
     * set.
     */
    fun reportAndClearTimeSet() {

        //不是视频播放步骤
        if (currentStep !is IInteractStepVideo) {
            return
        }

        //如果时间为空就不上传了
        if (timeSet.isNullOrEmpty()) {
            return
        }
        val currentStep = currentStep ?: return
        val reportParams = currentStep.reportParams ?: return
        val reportTimeList = getReportTimeList(timeSet)
        Log.d(TAG,
                "上报有效观看时长:${reportTimeList.map { it.contentToString() }} stepId:${currentVideoState?.stepId}")
        // A missing id becomes 0. courseLength is totalTime in milliseconds divided into seconds,
        // for example 125400 becomes 125.
        val reportEffectiveData = ReportEffectiveData(reportParams["term_id"]?.toLong()
                ?: 0,
                reportParams["course_id"]?.toLong() ?: 0,
                reportParams["package_id"]?.toLong() ?: 0,
                reportParams["link_id"]?.toLong() ?: 0,
                reportParams["step_id"],
                visitTimes = reportTimeList,
                courseLength = (currentStep as? IInteractStepVideo)?.getTotalTime()?.div(1000)?.toLong() ?: 0L)
        CmHelper.reportEffectiveTime(reportEffectiveData)
        timeSet.clear()
    }


    /**
     * Merges ascending seconds into inclusive [start, end] pairs. lastTime starts at -2 so the
     * first second always opens a range. Example: {3, 4, 5, 8, 10, 11} gives [3,5], [8,8],
     * [10,11]; an empty set gives an empty list.
     */
    fun getReportTimeList(timeSet: Set<Int>): List<IntArray> {
        var lastTime = -2
        var currentIntArray: IntArray? = null
        val list: MutableList<IntArray> = mutableListOf()
        for (value in timeSet) {
            if (value - lastTime == 1) {
                currentIntArray?.set(1, value)
            } else {
                // A range is added only when a gap closes it; the last open range is added after
                // the loop.
                currentIntArray?.let { list.add(it) }
                currentIntArray = intArrayOf(value, value)
            }
            lastTime = value
        }
        currentIntArray?.let { list.add(it) }
        return list
    }

    override fun onInit() {
        super.onInit()
        // This is read once; if it is null, currentVideoState stays null for every step.
        allStepVideoState = courseLinkAnchor?.parser?.normalVideoStates
    }

    /**
     * 更新当前视频状态
     */
    fun updateCurrentVideoState() {
        // Clears the step and stops polling first, so a step that is not a video leaves
        // currentStep null. timeSet is not cleared here.
        resetCurrentVideoState()
        val currentStep = courseLinkAnchor?.currentStep
        if (currentStep is IInteractStepVideo) {
            this.currentStep = currentStep
            this.currentVideoState = this.allStepVideoState?.find {
                it.stepId == currentStep.currentStepData?.id
            }
            currentVideoControlState = currentStep.getCurVideoStatus()
            // A completed video is not polled, so no seconds are added for it.
            if (!currentStep.getCurVideoStatus().isCompleted()) {
                startPollTask()
            }
        } else {
            stopPoll()
        }

    }

    fun resetCurrentVideoState() {
        currentVideoState = null
        currentVideoControlState = null
        currentStep = null
        stopPoll()
    }

    override val actions: List<CourseAction>
        get() = arrayListOf(ON_STEP_SWITCH, BEFORE_STEP_SHOW_IN_FRONT, BEFORE_STEP_HIDE,
                QUIT_LINK, LINK_OVER, ACTIVITY_STOP)

    override val view: CSVideoStatComponent
        get() = this

    fun startPollTask() {
        // Stopping first keeps at most one timer alive. isStopPoll is then reset so new ticks
        // count, and the first tick runs with no delay.
        stopPoll()
        isStopPoll = false
        timer = Timer()
        timerTask = createTimerTask()
        timer?.schedule(timerTask, 0, TASK_STEP.toLong())
    }

    fun stopPoll() {
        isStopPoll = true
        // Cancelling the timer ends its thread. Ticks already posted still call poll, but poll
        // returns on the flag.
        timerTask?.cancel()
        timerTask = null
        timer?.cancel()
        timer = null
    }

    override fun onUninstall() {
        super.onUninstall()
        stopPoll()
    }

    /**
     * 创建轮询任务
     */
    fun createTimerTask(): TimerTask {
        return object : TimerTask() {
            override fun run() {
                // run executes on the Timer thread, and post hands poll to the view's UI thread,
                // where timeSet and currentStep are read and changed.
                post { poll() }
            }
        }
    }

    fun poll() {
        if (currentStep !is IInteractStepVideo) {
            return
        }
        if (isStopPoll) {
            return
        }
        val readyTime = (currentStep as? IInteractStepVideo)?.getCurrentTime()?.toInt() ?: 0
        val totalTime = (currentStep as? IInteractStepVideo)?.getTotalTime()?.toInt() ?: 0
        // A second is counted only once the duration is known. Example: a position of 12345 ms
        // becomes second 12.
        if (totalTime > 0) {
            timeSet.add((readyTime.times(1.0) / 1000).toInt())
        }
    }
}

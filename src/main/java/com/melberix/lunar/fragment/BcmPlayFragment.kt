/*
 * Sends three analytics reports for a code-course play page: watched play time, time spent on the
 * operation tab, and playback progress. Each report fills a reused bean from lessonInfo and sends
 * it through CmHelper, tagged with an element code for the hook that fired it: pause, completion,
 * reaching 5%, saving a study record, backgrounding, switching tabs or quitting. startTime marks
 * the start of the current play interval, and the two operation timestamps mark the start of the
 * current operation interval. When lessonInfo.isChallenge is true, events go out under "tz_" names
 * instead of the regular ones. The fragment is built through instance(), which stores the media
 * and study arguments that mediaData() and initData() later read back.
 */
package com.melberix.lunar.fragment

import android.os.Bundle
import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.bean.CoursePlayTimeBean
import com.melberix.lunar.bean.MediaData
import com.melberix.lunar.bean.OperationTimeBean
import com.melberix.lunar.bean.ProgressBarBean
import com.melberix.lunar.bean.StudyRecord
import com.melberix.lunar.event.CourseTabEV
import com.melberix.lunar.event.HomeEV
import com.melberix.lunar.interact.getUserId
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.GsonUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BcmPlayFragment : MediaPlayFragment() {
    private var startTime = 0L                          //开始观看时间（用户上次操作动作时间）
    /**
     * Set only after leaving the video tab; while it is false, operationTime reports a duration of
     * 0.
     */
    private var isEnterOperationTab = false             //是否已经进入过操作页面
    private var operationTimeLeaveToWork = 0L           //上一次回到播放页的时间戳
    private var operationTimeLeaveFromWork = 0L         //上一次离开播放页的时间戳
    private var coursePlayTimeBean: CoursePlayTimeBean = CoursePlayTimeBean()
    private val operationTimeBean: OperationTimeBean = OperationTimeBean()
    private val progressBarBean: ProgressBarBean = ProgressBarBean()

    //当前观看的tab 0为初始化,没有任何值 2为视频
    private var lastTabType: Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTime = System.currentTimeMillis()
    }

    //退出课程时上报
    fun dotWhenQuitCourse() {
        // Sends all three reports with element 1; play time goes first so it measures up to this
        // exact moment.
        coursePlay(1)
        operationTime(1)
        lessonProgress(1)
    }


    override fun mediaData(): MediaData {
        // Reads the value stored by instance(); if the argument is missing, the !! throws.
        return requireArguments().getParcelable("media_data")!!
    }

    override fun contentViewId(): Int {
        return R.layout.fragment_bcm_play
    }


    // 课程播放时长打点
    fun coursePlay(element: Int) {
        if (lessonInfo == null) return
        val currentTime = System.currentTimeMillis()
        // Whole seconds since startTime, e.g. a start at 10,000 ms and now at 75,500 ms gives 65.
        var duration = (currentTime - startTime) / 1000
        // Clamps to 0 if the clock moved backwards.
        if (duration < 0) {
            duration = 0
        }
        coursePlayTimeBean.also {
            it.time = duration
            it.user_id = getUserId()
            it.term_id = lessonInfo!!.termId
            it.course_id = lessonInfo!!.courseId
            it.course_name = lessonInfo!!.courseName
            it.term_name = ""
            it.package_id = lessonInfo!!.packageId
            it.package_name = lessonInfo!!.packageName.toString()
            it.course_length = totalTime
            it.link_id = lessonInfo!!.linkId
            it.link_name = lessonInfo!!.linkName.toString()
            it.step_id = lessonInfo!!.stepId ?: ""
            it.play_time = this.getCurrentTime()

            //1退出课程 3进入后台 4切换tab 6播放完成
            it.element = element
            it.is_complete = !lessonInfo!!.isChallenge
            it.lesson_type = "codeCourse"
            //toolType为0时按1上报
            it.tool_type = if (lessonInfo!!.toolType == 0) 1 else lessonInfo!!.toolType
            // Resets the interval before sending, so the next report counts only time after this
            // one, even if no context is attached and nothing is sent below.
            startTime = currentTime
        }
        context?.let { context ->
            if (lessonInfo?.isChallenge == true) {
                CmHelper.sendCoursePlayTimeEvent(
                    requireContext(),
                    coursePlayTimeBean, "tz_play_time"
                )
            } else {
                //视频实际播放时长 effectTimeComonent:有效播放时长
                CmHelper.sendCoursePlayTimeEvent(
                    context, coursePlayTimeBean, "rc_play_time",
                    getActualPlayTime(), getEffectTimeComonent()
                )
            }
        }
    }

    override fun pauseForDot() {
        super.pauseForDot()
    }


    //用户暂停时上报
    override fun pausePlayByUser(stage: Int) {
        super.pausePlayByUser(stage)
        // Reports with the caller's stage code as the element, then restarts the play interval.
        coursePlay(stage)
        lessonProgress(stage)
        startTime = System.currentTimeMillis()
    }

    // 操作室时长打点
    fun operationTime(element: Int) {
        if (lessonInfo == null) return
        operationTimeLeaveToWork = System.currentTimeMillis()
        // Example: leaving the video tab at 100,000 ms and calling this at 160,000 ms gives 60 s.
        val duration =
            if (isEnterOperationTab) (operationTimeLeaveToWork - operationTimeLeaveFromWork) / 1000 else 0L
        operationTimeBean.also {
            it.term_id = lessonInfo!!.termId
            it.term_name = ""
            it.package_id = lessonInfo!!.packageId.toString()
            it.package_name = lessonInfo!!.packageName.toString()
            it.course_id = lessonInfo!!.courseId
            it.course_name = lessonInfo!!.courseName
            it.package_id = lessonInfo!!.packageId.toString()
            it.package_name = lessonInfo!!.packageName.toString()
            //操作时长
            it.time = if (duration >= 0) duration else 0L
            it.element = element
            it.user_id = getUserId()
            it.link_id = lessonInfo!!.linkId
            it.link_name = lessonInfo!!.linkName.toString()
            it.step_id = lessonInfo!!.stepId ?: ""
        }
        // requireActivity throws if the fragment is not attached.
        if (lessonInfo?.isChallenge == true) {
            CmHelper.sendOperationTimeEvent(requireActivity(), operationTimeBean, "tz_operate_time")
        } else {
            CmHelper.sendOperationTimeEvent(requireActivity(), operationTimeBean, "rc_operate_time")
        }
        // Both timestamps restart here, so the next report measures only from now.
        operationTimeLeaveToWork = System.currentTimeMillis()
        operationTimeLeaveFromWork = System.currentTimeMillis()
    }

    // 课程进度打点，播放进度在(0, 100]之间才上报
    // 播放到5%、播放完成、暂停、保存学习记录、切换tab、退出课程、进入后台时
    fun lessonProgress(element: Int) {
        if (lessonInfo == null) {
            // Logs the missing lessonInfo and sends nothing.
            CMLog.createCustomLog().commitLogAndException("BcmPlayFragment", "lessonInfo = null")
            return
        }
        progressBarBean.also {
            it.term_id = lessonInfo!!.termId
            it.term_name = ""
            it.course_id = lessonInfo!!.courseId
            it.course_name = lessonInfo!!.courseName
            it.package_id = lessonInfo!!.packageId.toString()
            it.package_name = lessonInfo!!.packageName.toString()
            it.play_percent = getPlayPercent()
            it.user_id = getUserId()
            it.element = element
            it.link_id = lessonInfo!!.linkId
            it.link_name = lessonInfo!!.linkName.toString()
            it.step_id = lessonInfo!!.stepId ?: ""
        }
        // A percent of 0 (not started) or above 100 is skipped; only values in (0, 100] are logged
        // and sent.
        if (progressBarBean.play_percent > 0 && progressBarBean.play_percent <= 100) {
            CMLog.createCustomLog()
                .addIndex("上报进度", GsonUtil.parseGson(progressBarBean))
                .commitLog("BcmPlayFragment")
            if (lessonInfo?.isChallenge == true) {
                CmHelper.sendLessonProgressEvent(requireActivity(), progressBarBean, "tz_progress_bar")
            } else {
                CmHelper.sendLessonProgressEvent(requireActivity(), progressBarBean, "lesson_progress_bar")
            }
        }
    }

    override fun postStudyRecord(record: StudyRecord?) {
        super.postStudyRecord(record)
        //保存学习记录的同时需要上报
        lessonProgress(5)
    }


    override fun onVideoComplete() {
        super.onVideoComplete()
        //播放完成的同时需要上报播放进度
        lessonProgress(6)
        coursePlay(6)
    }

    override fun hand5Percent() {
        super.hand5Percent()
        //播放到5%需要上报播放的同时需要上报播放进度
        lessonProgress(7)
    }


    override fun onHomeEV(ev: HomeEV) {
        super.onHomeEV(ev)
        // Going to the background sends all three reports with element 3; coming back restarts
        // every timer, so time spent away is not counted.
        if (!ev.isForeground) {
            coursePlay(3)
            operationTime(3)
            lessonProgress(3)
        } else {
            startTime = System.currentTimeMillis()
            operationTimeLeaveToWork = System.currentTimeMillis()
            operationTimeLeaveFromWork = System.currentTimeMillis()
        }
    }

    //切换tab时上报
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEV(ev: CourseTabEV) {
        // Ignores events until a first tab is known (0) and events that do not change the tab.
        if (lastTabType == 0 || lastTabType == ev.changeToTab || ev.changeToTab == lastTabType) return
        when (lastTabType) {
            //离开视频页
            2 -> {
                coursePlay(4)
                lessonProgress(4)
                isEnterOperationTab = true
                operationTimeLeaveToWork = System.currentTimeMillis()
                operationTimeLeaveFromWork = System.currentTimeMillis()
            }
            else -> {
                // Coming back to the video from another tab reports the operation time. A switch
                // between two non-video tabs only updates lastTabType.
                if (ev.changeToTab == 2) {
                    operationTime(4)
                    isEnterOperationTab = false
                }
            }
        }
        lastTabType = ev.changeToTab
    }


    /** 当切换到视频时
     *  tab type 为2
     */
    override fun showVideo() {
        super.showVideo()
        // On the first call, lastTabType becomes 2, so the call below returns early and reports
        // nothing. If another tab was current, that call reports operation time.
        if (lastTabType == 0) lastTabType = 2
        onTabChangeEV(CourseTabEV(2))
        // Restarts the play interval now that the video is showing.
        startTime = System.currentTimeMillis()
        isVideoShowing = true
    }

    override fun initData() {
        super.initData()
        // Reads the record stored by instance(); if it is missing, the !! throws.
        studyRecord = requireArguments().getParcelable("study_data")!!
    }

    companion object {
        @JvmStatic
        fun instance(media: MediaData, study: StudyRecord): BcmPlayFragment {
            val arguments = Bundle()
            val fragment = BcmPlayFragment()
            arguments.putParcelable("media_data", media)
            arguments.putParcelable("study_data", study)
            fragment.arguments = arguments
            return fragment
        }
    }
}

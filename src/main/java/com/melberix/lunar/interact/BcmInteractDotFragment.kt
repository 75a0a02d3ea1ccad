/*
 * Sends three kinds of analytics reports for an interactive math course: playback duration, time
 * spent away on other tabs, and lesson progress. Each report is an InteractCoursePlayTimeBean
 * filled from lessonInfo and the helper's current statistics. Lifecycle hooks (quit, class
 * complete, sub-link complete, user pause), EventBus background/foreground and tab-switch events,
 * and showVideo decide which reports are sent and with which action code. The timestamps
 * startTime, operationTimeLeaveFromWork and operationTimeLeaveToWork are shared state. Each report
 * measures from the last reset, and the callers reset these timestamps after reporting or when the
 * user returns. Challenge lessons use "tz_" event names, and other lessons use the regular names.
 */
package com.melberix.lunar.interact

import android.os.Bundle
import cn.melberix.android.account.util.PlatformConfig
import com.melberix.interact_video.interact.bean.InteractViewStatisticData
import com.melberix.lunar.bean.InteractCoursePlayTimeBean
import com.melberix.lunar.event.CourseTabEV
import com.melberix.lunar.event.HomeEV
import com.melberix.lunar.sdk.stat.CmHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Falls back to 0 when no user info is available, so reports still go out with user_id 0.
 */
fun getUserId(): Long {
    return PlatformConfig.getUserInfo()?.let { it.id.toLong() } ?: 0L
}

/**
 * 班课互动课打点交互
 */
class BcmInteractDotFragment : MediaPlayInteractFragment() {

    companion object {}

    /**
     * Start of the current playback interval in milliseconds; coursePlay measures from it and then
     * moves it forward.
     */
    private var startTime = 0L
    /**
     * Moment the user left the course tab; operationTime measures the time away from this point.
     */
    private var operationTimeLeaveFromWork = 0L
    private var operationTimeLeaveToWork = 0L
    /**
     * True only while the user is on another tab; when false, operationTime reports 0 seconds.
     */
    private var isEnterOperationTab = false
    /**
     * Last tab seen; 0 means none yet, and 2 is the course page.
     */
    private var lastTabType=0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTime = System.currentTimeMillis()
    }

    /**
     * Null when helper is null or has no data; every report then returns without sending anything.
     */
    fun getInteractStatisticData(): InteractViewStatisticData? {
        return helper?.getCurrentStatisticsData()
    }

    /**
     * Sends all three reports with action 1; the operation time is 0 unless the user is currently
     * away on another tab.
     */
    override fun dotWhenQuitCourse() {
        coursePlay(1)
        operationTime(1)
        lessonProgress(1)
    }

    override fun postClassComplete() {
        super.postClassComplete()
        lessonProgress(5)
    }

    override fun showLinkCompleteView() {
        super.showLinkCompleteView()
        lessonProgress(6) // 子环节完成
    }

    /**
     * 课程播放时长埋点，action取值如下:
     * 1：课程退出
     * 播放暂停时为 playPauseByUser 传入的值
     * 3：退到后台、锁屏
     * 4：点其他tab返回课程
     */
    fun coursePlay(action: Int) {
        val statisticData = getInteractStatisticData() ?: return
        lessonInfo ?: return
        val endTime = System.currentTimeMillis()
        // Whole seconds, truncated: for example, 90 500 ms elapsed gives 90. A negative value from
        // a clock change is clamped to 0 on the next line.
        val costTime = (endTime - startTime) / 1000 // 计算耗时
        val finalCostTime = if (costTime < 0) 0L else costTime
        val coursePlayTimeBean = InteractCoursePlayTimeBean()
        coursePlayTimeBean.user_id = getUserId()
        coursePlayTimeBean.term_id = lessonInfo!!.termId
        coursePlayTimeBean.course_id = lessonInfo!!.courseId
        coursePlayTimeBean.course_length = statisticData.courseLength
        coursePlayTimeBean.section_time = statisticData.sectionTime
        coursePlayTimeBean.play_time = statisticData.playTime
        coursePlayTimeBean.time = finalCostTime
        coursePlayTimeBean.course_name = lessonInfo!!.courseName
        coursePlayTimeBean.term_name = ""
        coursePlayTimeBean.package_name = lessonInfo!!.packageName
        coursePlayTimeBean.element = action
        coursePlayTimeBean.package_id = lessonInfo!!.packageId
        coursePlayTimeBean.link_id = lessonInfo!!.linkId
        coursePlayTimeBean.link_name = lessonInfo!!.linkName
        coursePlayTimeBean.is_complete = !(lessonInfo!!.isChallenge)
        coursePlayTimeBean.section_id = statisticData.sectionId
        coursePlayTimeBean.story_name = statisticData.storyName
        coursePlayTimeBean.tool_type = lessonInfo!!.toolType
        coursePlayTimeBean.is_last = statisticData.isLast
        coursePlayTimeBean.lesson_type = "mathCourse"
        coursePlayTimeBean.step_id = this.lessonInfo!!.stepId ?: ""
        // Moving startTime to this report's end makes the next coursePlay count only the time
        // after this one, so intervals never overlap.
        startTime = endTime
        // 埋点
        if (lessonInfo != null && lessonInfo!!.isChallenge) {
            CmHelper.sendInteractCoursePlayTime(requireActivity(), coursePlayTimeBean, "tz_play_time")
        } else{
            CmHelper.sendInteractCoursePlayTime(requireActivity(), coursePlayTimeBean, "rc_play_time")
        }
    }

    /**
     * 计算用户互动操作时长埋点，action取值如下:
     * 1：课程退出
     * 3：退到后台、锁屏
     * 4：点其他tab返回课程
     */
    fun operationTime(action: Int) {
        val statisticData = getInteractStatisticData() ?: return
        lessonInfo ?: return
        val interactCoursePlayTimeBean = InteractCoursePlayTimeBean()
        interactCoursePlayTimeBean.user_id = getUserId()
        interactCoursePlayTimeBean.term_id = lessonInfo!!.termId
        interactCoursePlayTimeBean.course_id = lessonInfo!!.courseId
        operationTimeLeaveToWork = System.currentTimeMillis()
        // For example, leaving the course tab at 10 000 ms and reporting at 25 000 ms gives 15
        // seconds.
        val costTime = if (isEnterOperationTab) (operationTimeLeaveToWork - operationTimeLeaveFromWork) / 1000 else 0L
        interactCoursePlayTimeBean.time = if (costTime < 0) 0L else costTime
        interactCoursePlayTimeBean.element = action
        interactCoursePlayTimeBean.package_id = lessonInfo!!.packageId
        interactCoursePlayTimeBean.link_id = lessonInfo!!.linkId
        interactCoursePlayTimeBean.link_name = lessonInfo!!.linkName
        interactCoursePlayTimeBean.is_complete = !(lessonInfo!!.isChallenge)
        interactCoursePlayTimeBean.section_id = statisticData.sectionId
        interactCoursePlayTimeBean.story_name = statisticData.storyName
        interactCoursePlayTimeBean.tool_type = lessonInfo!!.toolType
        interactCoursePlayTimeBean.is_last = statisticData.isLast
        interactCoursePlayTimeBean.lesson_type = "mathCourse"
        // 埋点
        if (lessonInfo != null && lessonInfo!!.isChallenge) {
            CmHelper.sendInteractOperationTime(requireActivity(), interactCoursePlayTimeBean, "tz_operate_time")
        } else {
            CmHelper.sendInteractOperationTime(requireActivity(), interactCoursePlayTimeBean, "rc_operate_time")
        }
        // Both marks are reset to now, so any later report measures from this one rather than from
        // the original tab switch.
        operationTimeLeaveToWork = System.currentTimeMillis()
        operationTimeLeaveFromWork = System.currentTimeMillis()
    }

    /**
     * 课程进度埋点，action取值如下:
     * 1：课程退出
     * 播放暂停时为 playPauseByUser 传入的值
     * 3：退到后台、锁屏
     * 4：点其他tab返回课程
     * 5：课程完成
     * 6: 子环节完成
     */
    fun lessonProgress(action: Int) {
        val statisticData = getInteractStatisticData() ?: return
        lessonInfo ?: return
        val endTime = System.currentTimeMillis()
        val interactCoursePlayTimeBean = InteractCoursePlayTimeBean()
        interactCoursePlayTimeBean.user_id = getUserId()
        interactCoursePlayTimeBean.term_id = lessonInfo!!.termId
        interactCoursePlayTimeBean.course_id = lessonInfo!!.courseId
        // Unlike coursePlay, no elapsed time is set; only the play position from the statistics is
        // reported.
        interactCoursePlayTimeBean.play_time = statisticData.playTime
        interactCoursePlayTimeBean.element = action
        interactCoursePlayTimeBean.package_id = lessonInfo!!.packageId
        interactCoursePlayTimeBean.link_id = lessonInfo!!.linkId
        interactCoursePlayTimeBean.link_name = lessonInfo!!.linkName
        interactCoursePlayTimeBean.is_complete = !(lessonInfo!!.isChallenge)
        interactCoursePlayTimeBean.section_id = statisticData.sectionId
        interactCoursePlayTimeBean.story_name = statisticData.storyName
        interactCoursePlayTimeBean.tool_type = lessonInfo!!.toolType
        interactCoursePlayTimeBean.is_last = statisticData.isLast
        interactCoursePlayTimeBean.lesson_type = "mathCourse"
        // 埋点
        if (lessonInfo != null && lessonInfo!!.isChallenge) {
            CmHelper.sendInteractProgressTime(requireActivity(), interactCoursePlayTimeBean, "tz_progress_bar")
        } else {
            CmHelper.sendInteractProgressTime(requireActivity(), interactCoursePlayTimeBean, "lesson_progress_bar")
        }
    }

    /**
     * The isPlay value is forwarded unchanged as the action code of both reports.
     */
    override fun playPauseByUser(isPlay: Int) {
        coursePlay(isPlay)
        lessonProgress(isPlay)
        startTime = System.currentTimeMillis()
    }

    /**
     * 退到后台、锁屏埋点处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeEV(ev: HomeEV) {
        // On going to the background, all three reports are sent with action 3. On return, every
        // timestamp is reset so time spent in the background is not counted.
        if (!ev.isForeground) {
            coursePlay(3)
            operationTime(3)
            lessonProgress(3)
        } else {
            startTime = System.currentTimeMillis()
            operationTimeLeaveFromWork = System.currentTimeMillis()
            operationTimeLeaveToWork = System.currentTimeMillis()
        }
    }

    /**
     * tab 切换处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEV(ev: CourseTabEV){
        // An event that arrives while lastTabType is still 0 is ignored and does not set
        // lastTabType; showVideo sets it to 2 first.
        if (lastTabType != 0 && lastTabType != ev.changeToTab) { // 避免方法多次回调
            if (ev.changeToTab == lastTabType) { // 避免方法多次回调
                return
            }
            // Leaving the course tab: this reports playback and progress, then starts the away
            // timer.
            if (lastTabType == 2) { // 离开课程页面时
                coursePlay(4)
                lessonProgress(4)
                isEnterOperationTab = true
                operationTimeLeaveFromWork = System.currentTimeMillis()
                operationTimeLeaveToWork = System.currentTimeMillis()
            } else if (ev.changeToTab == 2) {// 返回课程页面时
                operationTime(4)
                isEnterOperationTab = false
                startTime = System.currentTimeMillis()
            }
            // Moving between two non-course tabs only updates this field, so the away time keeps
            // accumulating until the course tab is reached.
            lastTabType = ev.changeToTab
        }
    }

    /**
     * On first show, lastTabType becomes 2, so the CourseTabEV(2) below matches it and does
     * nothing. On later shows, while another tab is recorded, it runs the return-to-course branch.
     */
    override fun showVideo() {
        super.showVideo()
        if (lastTabType == 0) {
            lastTabType = 2
        }
        onTabChangeEV(CourseTabEV(2))
        startTime = System.currentTimeMillis()
    }
}

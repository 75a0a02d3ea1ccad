/*
 * Pauses the course video when a call starts on the visible step, and restores it when the call
 * ends or the step is hidden. If the video is playing when the call starts, it pauses at once.
 * Otherwise it launches a job in the given scope that waits for playback to begin and then pauses
 * it. isLastPlaying carries the playing state from start to end, and link.stopPlayJobHasEnded is
 * false while that job may still pause.
 */
package com.melberix.lunar.coursemodule.voiceconflict

import cn.melberix.cv.imview.CvIMManager

import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.data.CSVideoControlInfo
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.video.IVideoControlStatus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * 描述： 视频播放控制
 */
class VSPlayerController(val link: ICourseLink?, currentVideoControlStatus: IVideoControlStatus, private val scope: CoroutineScope) : IStepController {
    private var isCallStartAndStepActive = false
    val actionManager = link?.actionMgr
    private var playJob: Job? = null
    private val isPlayFlow = currentVideoControlStatus.videoStatusFlow // 监听视频播放状态
    private var isLastPlaying = false // 记录上一次播放状态 用于电话结束恢复状态

    override fun onCallStartAndStepActive() {
        isCallStartAndStepActive = true
        isLastPlaying = isPlayFlow.value == 3 // 记录当前播放状态（3 为播放中）
        link?.stopPlayJobHasEnded = false
        if (isLastPlaying.not()) {
            playJob = scope.launch {
                // Suspends until the status reaches 3, so a video that starts during the call is
                // paused as soon as it plays.
                isPlayFlow.first { it == 3 } // 监听视频播放状态 有收到视频播放状态时关闭视频播放
                // With no cover showing, the job ends without pausing, and stopPlayJobHasEnded
                // stays false until end or cancel sets it.
                if (link?.coverIsShowing == false) {
                    return@launch
                }
                isLastPlaying = true // 记录当前播放状态
                actionManager?.dispatcher(CourseAction.VIDEO_STOP_PLAY, CSVideoControlInfo("cover", 1, ignoreStatus = true))
                link?.stopPlayJobHasEnded = true
            }
        } else {
            actionManager?.dispatcher(CourseAction.VIDEO_STOP_PLAY, CSVideoControlInfo("cover", 1, ignoreStatus = true))
            link?.stopPlayJobHasEnded = true
        }
    }

    override fun onCallEndOrStepInactive() {
        isCallStartAndStepActive = false
        // Cancels a job that is still waiting, so it cannot pause the video after the call has
        // ended.
        playJob?.cancel()
        link?.stopPlayJobHasEnded = true
        if (link?.coverIsShowing == false) {
            return
        }
        // 恢复视频播放
        // 在线通话沟通界面显示时不恢复播放
        if (isLastPlaying && CvIMManager.isShowIMView().not()) {
            actionManager?.dispatcher(CourseAction.VIDEO_RESUME_PLAY, CSVideoControlInfo("cover", -1, ignoreStatus = true))
        } else {
            actionManager?.dispatcher(CourseAction.VIDEO_STOP_PLAY, CSVideoControlInfo("cover", -1, ignoreStatus = true))
        }
    }

    /**
     * 取消协程
     */
    fun cancel() {
        // Does the same cleanup as ending, but sends no playback action.
        playJob?.cancel()
        link?.stopPlayJobHasEnded = true
    }
}

package com.melberix.interact_video.interact

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.interact_video.interact.views.ControllerHelper
import com.melberix.interact_video.interact.views.VideoPlayerPresenter
import java.util.Timer
import java.util.TimerTask

class InteractVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var helper: InteractVideoViewHelper? = null
    private var controllerHelper: ControllerHelper? = null

    private var nodeSpeed = 0L

    private var progressTimer: Timer? = null
    private var progressTimerTask: TimerTask? = null

    private var isAllow2StartTimer = true


    fun restartPlayWholeVideo(mustPlayAndSeek:Boolean = false) {
        nodeSpeed = 0L
        helper?.initCurrentInfoData()
        // Only a present, empty segmentIds list takes the fresh-start path; a null history record
        // falls through to the resume branch.
        if (helper?.playHistoryData?.segmentIds?.isEmpty() == true) {//没有历史记录
            val url = helper?.getVideoUrlByStoryId() ?: ""
            // Requires a visible player; !! throws if there is none.
            VideoPlayerPresenter.setupVideoUrl(fetchVisiblePlayer()!!, url)
            fetchVisiblePlayer()?.start()
            if (helper?.currentNodeInfo?.storyBean?.isStepVideo == true) {
                onChangeSegment(helper?.currentNodeInfo?.storyId, "", mustPlayAndSeek)
            } else {
                val size = helper?.mLocalSegmentList?.size ?: 0
                // With no local segments, no segment change is issued.
                if (size > 0) {
                    val first = helper?.mLocalSegmentList?.get(0)
                    val size2 = helper?.mLocalSegmentList?.size ?: 0
                    if (size2 > 1) {//正常普通视频
                        val tmpSegment = helper?.mLocalSegmentList?.get(1)
                        if (tmpSegment?.startTime?.toLong() == 0L) {//第二个segment的起始时间为0
                            onChangeSegment(first?.segmentId, "", mustPlayAndSeek)
                        } else {
                            onChangeSegment(
                                first?.segmentId,
                                "",
                                mustPlayAndSeek
                            )//和上面一样，播放第一个可见的segment
                        }
                    } else {//所以这里是1
                        onChangeSegment(first?.segmentId, "", mustPlayAndSeek)
                    }
                }
            }
            stopTimer()
            startTimer()
        } else {//有历史记录
            stopTimer()
            // The resume path fires the first tick at once instead of after the default 50 ms.
            startTimer(0L)
            checkPreAndNextVisiable(mustPlayAndSeek)
            val identification = helper?.lastStep
            val url = helper?.getVideoUrlByStoryId(identification?.storyId) ?: ""
            VideoPlayerPresenter.setupVideoUrl(fetchVisiblePlayer()!!, url)
            val playerSeekTime = helper?.playHistoryData?.currentTime ?: 0L

            val bean = helper?.findStoryByStoryId(identification?.storyId)
            if (bean?.isStepVideo == true) {
                // Step videos resume at story level, so the section is cleared and any saved time
                // is not applied.
                identification?.sectionId = ""
            } else if (playerSeekTime != 0L) {//断点播放
                // Set before start() so playback begins at the saved position instead of zero.
                fetchVisiblePlayer()?.skipPositionWhenPlay(playerSeekTime)
            }
            fetchVisiblePlayer()?.start()
            onChangeSegment(identification?.storyId, identification?.sectionId, mustPlayAndSeek)
        }
        updateMainProgressState(controllerHelper?.isInMainProgress ?: false)
    }


    /**
     * Ticks every 25 ms after delayTime, and any earlier timer is stopped first so only one runs.
     * Does nothing while isAllow2StartTimer is false.
     */
    internal fun startTimer(delayTime: Long = 50) {
        if (!isAllow2StartTimer) {
            log("------startTimer-!isAllow2StartTimer------")
            return
        }
        stopTimer()
        log("--------------------startTimer----------------")
        progressTimer = Timer()
        progressTimerTask = createProgressTask()
        progressTimer?.schedule(progressTimerTask, delayTime, 25L)
    }

    internal fun stopTimer() {
        log("--------------------stopTimer----------------")
        progressTimerTask?.cancel()
        progressTimerTask = null
        // A cancelled Timer cannot be rescheduled, so it is dropped and startTimer builds a new
        // one.
        progressTimer?.cancel()
        progressTimer = null
    }

    private var timeTipsTimer: Timer? = null
    private var timeTipsTask: TimerTask? = null

    internal fun stopTimeTipsTimer() {
        timeTipsTask?.cancel()
        timeTipsTask = null
        timeTipsTimer?.cancel()
        timeTipsTimer = null
    }
}

package com.melberix.interact_video.interact

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.mediaplayer.core.player.CMVideoView
import com.melberix.interact_video.R
import com.melberix.interact_video.bean.StoryBean
import com.melberix.interact_video.bean.TimeNodeBean
import com.melberix.interact_video.interact.bean.InteractEvent
import com.melberix.interact_video.interact.bean.SegmentNodeInfoBean
import com.melberix.interact_video.interact.views.ControllerHelper
import com.melberix.interact_video.interact.views.StepVideoController
import com.melberix.interact_video.lunar.InteractStdVideoController
import com.melberix.interact_video.utils.AudioPlayerUtils
import com.melberix.interact_video.utils.CommonUtils
import com.melberix.interact_video.utils.InteractVideoMainProgressUtils
import com.melberix.interact_video.utils.MediaManager
import java.util.TimerTask

class InteractVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var helper: InteractVideoViewHelper? = null // 核心/总控类/对外方法入口

    private var stepVideoController: StepVideoController? = null

    private var allEnd: Boolean = false // 所有内容完结判定标识

    // 播放
    private var stdVideoView: CMVideoView? = null
    private var stdVideoOther: CMVideoView? = null // 用于做交叉切换
    private var stdVideoController: InteractStdVideoController? = null // 播放器配置
    private var stdVideoControllerOther: InteractStdVideoController? = null // 播放器 2 配置

    // 主剧情节点下辖的判定，人为控制主进度信号的 UI 展示或隐藏
    private var controllerHelper: ControllerHelper? = null

    // 返回
    private var clickIvPreTime: Long = 0L
    private var ivPre: ImageView? = null
    private var ivNext: ImageView? = null

    // 速度
    private var nodeSpeed: Long = 0

    private var speedButton: TextView? = null

    // 暂停、播放
    private var playButton: ImageView? = null

    private var mInteractCallback: ((InteractEvent) -> Unit)? = null

    /**
     * The playback position is read from the player before the players are released further down;
     * later it cannot be read.
     */
    fun onDestroy() {
        // 浮层展示中：按当前时间节点记录播放位置
        if (helper?.floatViewPresenter?.isShow == true) {
            helper?.playHistoryData?.apply {
                currentTime = CommonUtils.timeStringToLong(helper?.currentNodeInfo?.timeNode?.time)
            }
        } else { // 否则记录播放器当前位置
            helper?.playHistoryData?.apply {
                currentTime = fetchVisiblePlayer()?.currentPosition ?: 0
            }
        }
        helper?.savePlayHistory()
        // Exit-node info is only saved or cleared if the view has been shown at least once.
        if (hasShowAtleastOnce) {
            val isInMainProgress =
                InteractVideoMainProgressUtils.getMainProgressData(helper?.data)?.segmentInfoList?.map { it.segmentId }
                    ?.contains(
                        helper?.currentNodeInfo?.storyId
                    ) == true
            val currentStory = helper?.currentNodeInfo?.storyBean
            // The exit node is cleared when everything has ended, the current story is not in the
            // main progress, helper or story is missing, or it is a step video; otherwise the
            // current node is saved for resuming.
            if (allEnd || !isInMainProgress || helper == null || currentStory == null || currentStory.isStepVideo) {
                helper?.clearExitNodeInfo()
            } else {
                helper?.saveExitNodeInfo(helper?.currentNodeInfo)
            }
        }
        stopTimer()
        stopTimeTipsTimer()
        stdVideoView?.release()
        stdVideoOther?.release()
        helper?.onDestroy()
        MediaManager.get().release()
        AudioPlayerUtils.onDestroy()
        helper?.floatViewPresenter?.onDestroy()
        mInteractCallback = null
    }

    fun onChangeSegment(storyId: String?, sectionId: String?, force: Boolean = false) {
        // A segment change within 1000 ms of clickIvPreTime is not pushed to history, but buttons
        // and the step controller still update.
        if (System.currentTimeMillis() - clickIvPreTime > 1000) { // 点击上一步后 1 秒内不入栈
            helper?.addStepToHistory(storyId, sectionId)
        }
        checkPreAndNextVisiable(force)
        stepVideoController?.onChangeSegment(storyId, sectionId, force)
        Log.e("NemoBlankTime", "当前播放：$storyId $sectionId")
    }

    fun updateMainProgressState(show: Boolean) {
        helper?.callback?.onMainProgressStateChange(show)
    }

    internal fun checkPreAndNextVisiable(force: Boolean = false) {
        // The speed value is reset on every visibility check.
        nodeSpeed = 0
        this.updateMainProgressState(controllerHelper?.checkProressVisiable(force) == true)
        stdVideoController?.updateCurrentSegment()
        stdVideoControllerOther?.updateCurrentSegment()
        helper?.bindLastVideoPlayState(helper?.checkIsLastVideo() ?: false)
        val isStepVideo = helper?.currentNodeInfo?.storyBean?.isStepVideo == true // 当前是否为阶梯测评剧情
        val size = helper?.playHistoryData?.segmentIds?.size ?: 0 // 历史不足 2 步时隐藏
        if (size > 1 && controllerHelper?.isInMainProgress != true && !isStepVideo) {
            ivPre?.visibility = View.VISIBLE
            speedButton?.visibility = View.VISIBLE
        } else {
            ivPre?.visibility = View.GONE
            speedButton?.visibility = View.GONE
        }
        val lastStep = helper?.lastStep
        val lastStoryId =
            if (TextUtils.isEmpty(lastStep?.sectionId)) lastStep?.storyId else lastStep?.sectionId // 1.当大节点剧情时，storyId 有数据，2.小节点剧情时，sectionId 有数据
        var nextHasUnlock = false
        val localSize = helper?.mLocalSegmentList?.size ?: 0
        var lastSegment: SegmentNodeInfoBean? = null
        // Each local segment matching lastStoryId checks the entry after it. For [A, B, C] with
        // last step A, B's next target decides unlocking. segmentNodeId is preferred over storyId,
        // falling back to B's own id. A match at the last index leaves next locked. With several
        // matches, lastSegment is the final one.
        helper?.mLocalSegmentList?.forEachIndexed { index, segmentBean ->
            val nextIndex = index + 1
            if (segmentBean.segmentId == lastStoryId) {
                if (nextIndex < localSize) {
                    val nextSegment =
                        helper?.mLocalSegmentList?.get(nextIndex) // segmentId in node path && may TimeNode && may StoryBean && may near next TimeNode
                    val theStoryOrTime = helper?.findStoryOrTimeNodeById(nextSegment?.segmentId ?: "")
                    val nextId = when (theStoryOrTime) {
                        is StoryBean -> {
                            theStoryOrTime.next?.let {
                                (if (TextUtils.isEmpty(it.segmentNodeId)) it.storyId else it.segmentNodeId) ?: ""
                            } ?: nextSegment?.segmentId ?: ""
                        }
                        is TimeNodeBean -> {
                            theStoryOrTime.next?.let {
                                (if (TextUtils.isEmpty(it.segmentNodeId)) it.storyId else it.segmentNodeId) ?: ""
                            } ?: nextSegment?.segmentId ?: ""
                        }
                        null -> {
                            nextSegment?.segmentId ?: ""
                        }
                        else -> {
                            ""
                        }
                    }
                    if (helper?.cacheData?.isUnlock(nextId) == true) {
                        nextHasUnlock = true
                    }
                }
                lastSegment = segmentBean
            }
        }

        // 当前片段含分支剧情交互时，隐藏下一步
        val branchStoryBarrier =
            lastSegment?.interactList?.find { it.interact?.type == TimeNodeBean.interactTypeBranchStory } != null
        // A branch-story interaction on the current segment hides next even when the following
        // segment is unlocked.
        if (branchStoryBarrier) {
            ivNext?.visibility = View.GONE
        } else if (nextHasUnlock && controllerHelper?.isInMainProgress != true && !isStepVideo) {
            ivNext?.visibility = View.VISIBLE
        } else {
            ivNext?.visibility = View.GONE
        }
        ivPre?.let { speedButton?.visibility = it.visibility } // 速度按钮与返回按钮显隐一致
        // The pause state is read 100 ms after this call. With no visible player it counts as
        // playing, so the button is selected.
        stdVideoView?.postDelayed({
            val notPause =
                !(fetchVisiblePlayer()?.isPause ?: false) // 以播放器状态同步播放按钮
            playButton?.isSelected = notPause
            controllerHelper?.lockSeekBarView?.isSelected = notPause
        }, 100)
    }

    fun resumeTo() {
        seekToLoopTimeEnd()
        // The seek is issued before the progress timer restarts.
        startTimer()
    }

    /**滑块滑到对应位置 */
    fun seekToLoopTimeEnd() {
        // Seek target is node time plus loopTime, clamped at 0. If the node time converts to 5000
        // and loopTime is 2000, the target is 7000; a negative loopTime gives 5000. The !! throws
        // when helper or currentNodeInfo is null.
        val timeLong =
            CommonUtils.timeStringToLong(helper?.currentNodeInfo?.timeNode?.time) + helper?.currentNodeInfo!!.loopTime.coerceAtLeast(
                0L
            )
        helper?.updateTimeFallbackerByTime(helper?.currentNodeInfo?.storyId, timeLong)
        val videoView = fetchVisiblePlayer()
        // Without a loop time, playback resumes in place with no seek.
        if ((helper?.currentNodeInfo?.loopTime ?: 0L) <= 0L) {
            videoView?.start()
        } else {
            (videoView?.getTag(R.id.video_controller) as? InteractStdVideoController)?.setControlNotShowLoadingStatus(
                true
            )
            videoView?.seekTo(timeLong)
            videoView?.start()
        }
    }

    fun createProgressTask(): TimerTask = object : TimerTask() {
        override fun run() {
            log("------timeTask-run------")
            // run() executes on the timer thread; post moves repeatTaskEvent onto the view's
            // thread.
            post {
                repeatTaskEvent()
            }
        }
    }

}

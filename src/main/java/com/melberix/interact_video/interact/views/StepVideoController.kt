/*
 * Drives the on-screen controls for step videos, which are stories whose time nodes split playback
 * into steps the viewer can move between, replay, complete or skip. Segment changes arrive through
 * onChangeSegment and play-state changes through onPlayStateChanged. Both keep currentStepStory
 * and the buttons in line with the helper's currentNodeInfo, which the step methods rewrite before
 * seeking the visible player. A story's start, marked by an empty time node id, counts as one
 * extra step ahead of its time nodes. Visits, clicks and stay time are reported against
 * reportStepStory, which is set when a different step story comes to the front and is cleared by
 * skipping or quitting.
 */
package com.melberix.interact_video.interact.views

import android.text.TextUtils
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.melberix.interact_video.R
import com.melberix.interact_video.bean.StoryBean
import com.melberix.interact_video.bean.TimeNodeBean
import com.melberix.interact_video.databinding.InteractLayoutStepVideoBinding
import com.melberix.interact_video.interact.InteractVideoView
import com.melberix.interact_video.interact.InteractVideoViewHelper
import com.melberix.interact_video.lunar.component.SimpleControlComponent
import com.melberix.interact_video.utils.CommonUtils
import com.melberix.interact_video.utils.StepVideoGuider
import com.melberix.interact_video.utils.clickWithTrigger

/**
 * Any report call is dropped when report is null.
 */
class StepVideoController(
    private val interactView: InteractVideoView,
    val helper: InteractVideoViewHelper?,
    val report: StepVideoReport?
) : SimpleControlComponent() {

    /**
     * Decides what onCenterButtonClick does.
     */
    private var centerButtonState: CenterButtonState = CenterButtonState.Play

    private lateinit var binding: InteractLayoutStepVideoBinding

    /**
     * Wall-clock milliseconds from the last startRecordStayTime; reportStayTime subtracts it from
     * the current time.
     */
    private var startTime = 0L

    // 上报进入视频的节点
    private var reportStepStory: StoryBean? = null
    /**
     * Step story now playing, or null when the segment is not a step video; onPlayStateChanged
     * hides the controller while this is null.
     */
    private var currentStepStory: StoryBean? = null
    /**
     * Built during construction, so isPopularScience reads the constructor's helper, which is
     * already assigned by this point.
     */
    private val guider = StepVideoGuider(isPopularScience())
    private var inStepVideoInteract = false
    /**
     * Re-entry guard for skipVideoStep, released 200 ms after each skip.
     */
    private var locked = false
    private var isResume = false

    /**
     * True while the guide overlay is up; it makes onPlayStateChanged pause again if playback
     * starts behind the guide.
     */
    private var showingGuide = false

    init {
        initView()
    }

    /**
     * On pause, stay time is reported only if the interact view is in front; on resume the timer
     * restarts, so background time is not counted.
     */
    fun setResume(isResume: Boolean) {
        this.isResume = isResume
        if (!isResume) {
            if (interactView.isInteractViewShowInFront) {
                reportStayTime()
            }
        } else {
            startRecordStayTime()
        }
    }

    fun initView() {
        val view = interactView.findViewById<View>(R.id.interact_step_video_controller)
        // Receives true when the interact view comes to the front. A visit is reported only when
        // the front story differs from the last reported one, so returning to the same story
        // neither re-reports it nor resets the stay timer.
        interactView.showInFrontCallback = {
            if (reportStepStory?.id != currentStepStory?.id && it) {
                reportStepStory = currentStepStory
                report?.reportStepVideoVisit(getStepVideoName())
                startRecordStayTime()
            }
            if (currentStepStory != null && it) {
                handleGuide()
            }
        }
        binding = InteractLayoutStepVideoBinding.bind(view)
        // The skip label is hidden for popular science stories, leaving the complete button to end
        // the story.
        binding.tvSkipStep.isVisible = !isPopularScience()
        if (isPopularScience()) {
            binding.ivComplete.setImageResource(R.mipmap.ic_interact_sci_complete_step_normal)
        } else {
            binding.ivComplete.setImageResource(R.drawable.ic_interact_complete_step_normal)
        }
        binding.ivPrevStep.clickWithTrigger(500) {
            playPrevStep()
        }
        binding.ivNextStep.clickWithTrigger(500) {
            playNextStep()
        }
        binding.ivCenter.clickWithTrigger(500) {
            onCenterButtonClick()
        }

        binding.ivComplete.clickWithTrigger(500) {
            report?.reportStepVideoClick(getStepVideoName(), "完成")
            // Stay time must be reported before skipVideoStep clears reportStepStory, because
            // reportStayTime sends nothing once it is null.
            reportStayTime()
            skipVideoStep()
        }
        binding.tvSkipStep.clickWithTrigger(500) {
            report?.reportStepVideoClick(getStepVideoName(), "跳过")
            reportStayTime()
            skipVideoStep()
        }
        binding.controlPlaySpeed.clickWithTrigger(500) {
            interactView.showSpeedDialog(it)
        }
    }

    fun playNextStep() {
        if (!this.hasNextStep(currentStepStory)) {
            return
        }
        // The click is ignored unless the helper's current position lies inside this step story.
        if (helper?.currentNodeInfo?.storyId != currentStepStory?.id) {
            return
        }
        report?.reportStepVideoClick(getStepVideoName(), "下一步")
        // An empty time node id means playback is at the story start, so the next step is the
        // first time node.
        val nextTimeNode = if (helper?.currentNodeInfo?.timeNodeId?.isEmpty() == true) {
            currentStepStory?.timeNodes?.first()
        } else {
            findNextTimeNode(currentStepStory?.id, helper?.currentNodeInfo?.timeNodeId)
        }
        // The helper position is updated before seeking, so later button and progress checks read
        // the new node.
        helper?.updateCurrentInfo(currentStepStory?.id, nextTimeNode?.id, nextTimeNode)
        // Node times are strings, converted to milliseconds for seekTo.
        val startTimeMills = CommonUtils.timeStringToLong(nextTimeNode?.time)
        interactView.fetchVisiblePlayer()?.seekTo(startTimeMills)
        interactView.fetchVisiblePlayer()?.start()
        interactView.onChangeSegment(nextTimeNode?.parentStoryId, nextTimeNode?.id)
    }

    fun playPrevStep() {
        if (!this.hasPrevStep(currentStepStory)) {
            return
        }
        report?.reportStepVideoClick(getStepVideoName(), "上一步")
        val prevTimeNode =
            findPrevTimeNode(currentStepStory?.id, helper?.currentNodeInfo?.timeNodeId)
        // With no earlier node (the current one is first or cannot be found), playback returns to
        // the story start and the time node id is cleared; the start counts as the first step.
        if (prevTimeNode != null) {
            // seek to this time node
            helper?.updateCurrentInfo(currentStepStory?.id, prevTimeNode.id, prevTimeNode)
            val startTimeMills = CommonUtils.timeStringToLong(prevTimeNode.time)
            interactView.fetchVisiblePlayer()?.seekTo(startTimeMills)
            interactView.fetchVisiblePlayer()?.start()
            interactView.onChangeSegment(prevTimeNode.parentStoryId, prevTimeNode.id)
        } else {
            // seek to start
            helper?.updateCurrentInfo(currentStepStory?.id, "")
            interactView.fetchVisiblePlayer()?.seekTo(0)
            interactView.fetchVisiblePlayer()?.start()
            interactView.onChangeSegment(currentStepStory?.id, "")
        }
    }

    fun getStepVideoName(): String? {
        return reportStepStory?.name
    }

    fun updateStepProgress() {
        // The story start counts as a step, so total is the node count plus one. With three nodes,
        // total is 4. At the start, timeNode is null, current is 0 and the label reads 1/4. On the
        // second node, indexOf gives 1, current becomes 2 and the label reads 3/4. A node missing
        // from the list gives indexOf -1 and also reads 1/4.
        val total = (currentStepStory?.timeNodes?.size ?: 0) + 1
        val current = helper?.currentNodeInfo?.timeNode?.let {
            (currentStepStory?.timeNodes?.indexOf(it) ?: 0) + 1
        } ?: 0
        binding.tvStepProgress.text = "${current + 1}/$total"
    }

    fun onCenterButtonClick() {
        // Play resumes the player, Playing does nothing and RePlay restarts the current step.
        if (centerButtonState == CenterButtonState.Play) {
            interactView.fetchVisiblePlayer()?.resume()
        } else if (centerButtonState == CenterButtonState.Playing) {
            // ignore
        } else if (centerButtonState == CenterButtonState.RePlay) {
            replayCurrentStep()
        }
    }

    fun replayCurrentStep() {
        report?.reportStepVideoClick(getStepVideoName(), "循环播放")
        // At the story start, replay seeks to 0; otherwise it seeks to the current time node's
        // start.
        if (helper?.currentNodeInfo?.timeNodeId?.isEmpty() == true) {
            interactView.fetchVisiblePlayer()?.seekTo(0)
            interactView.fetchVisiblePlayer()?.start()
            interactView.onChangeSegment(currentStepStory?.id, "")
        } else {
            val node = helper?.currentNodeInfo?.timeNode
            val startTimeMills = CommonUtils.timeStringToLong(node?.time)
            interactView.fetchVisiblePlayer()?.seekTo(startTimeMills)
            interactView.fetchVisiblePlayer()?.start()
            interactView.onChangeSegment(currentStepStory?.id, node?.id)
        }
    }

    fun skipVideoStep() {
        // Moves playback to segmentId at timeNodeId, where an empty time node id means the segment
        // start. Within the same segment it seeks the visible player. For another segment it loads
        // that segment's URL at the start position and starts the gone player at alpha 0.
        fun jumpToPlay(segmentId: String?, timeNodeId: String?) {
            // Must be compared before updateCurrentInfo, which replaces the storyId read here.
            val isSameSegment = segmentId == helper?.currentNodeInfo?.storyId
            helper?.updateCurrentInfo(segmentId, timeNodeId)
            if (TextUtils.isEmpty(timeNodeId)) {
                if (isSameSegment) {
                    interactView.fetchVisiblePlayer()?.seekTo(0)
                    interactView.fetchVisiblePlayer()?.start()
                } else {
                    val segmentPlayUrl = helper?.getVideoUrlByStoryId(segmentId ?: "")
                    VideoPlayerPresenter.setupVideoUrl(
                        interactView.fetchVisiblePlayer(true)!!,
                        segmentPlayUrl ?: "",
                        0
                    )
                    interactView.fetchGonePlayer()?.alpha = 0f
                    interactView.fetchGonePlayer()?.start()
                }
            } else {
                val nodeInfo = helper?.findTimeNodeById(segmentId, timeNodeId ?: "")
                val startTime = nodeInfo?.time
                val startTimeMills = CommonUtils.timeStringToLong(startTime)
                if (isSameSegment) {
                    interactView.fetchVisiblePlayer()?.seekTo(startTimeMills)
                    interactView.fetchVisiblePlayer()?.start()
                } else {
                    val segmentPlayUrl = helper?.getVideoUrlByStoryId(segmentId ?: "")
                    VideoPlayerPresenter.setupVideoUrl(
                        interactView.fetchVisiblePlayer(true)!!,
                        segmentPlayUrl ?: "",
                        startTimeMills
                    )
                    interactView.fetchGonePlayer()?.alpha = 0f
                    interactView.fetchGonePlayer()?.start()
                }
            }
            // Whichever branch ran, the segment change is announced, the timer restarts and the
            // float view is dismissed.
            interactView.onChangeSegment(segmentId, timeNodeId)
            interactView.stopTimer()
            interactView.startTimer()
            helper?.floatViewPresenter?.dismiss()
        }

        if (locked) {
            return
        }
        locked = true
        // Cleared so the next step story coming to the front reports a fresh visit.
        reportStepStory = null
        val lastStep = helper?.getLastStep()
        val segmentCount = helper?.mLocalSegmentList?.size ?: 0
        val lastStoryId = lastStep?.storyId
        var nextSegment: String? = ""
        var nextSegmentTime: String? = ""
        // 取本地分段列表中上一步所在分段的后一个分段作为跳转目标
        helper?.mLocalSegmentList?.forEachIndexed { index, segment ->
            if (segment.segmentId == lastStoryId && index + 1 < segmentCount) {
                val nextSegmentInfo = helper?.mLocalSegmentList?.get(index + 1)
                // The successor id may name a story, which then plays from its start, or a time
                // node, which plays its parent story from that node. Each match in the loop
                // overwrites the targets, so a later match wins.
                val node = helper?.findStoryOrTimeNodeById(nextSegmentInfo?.segmentId ?: "")
                if (node != null) {
                    if (node is StoryBean) {
                        nextSegment = node.id
                        nextSegmentTime = ""
                    }
                    if (node is TimeNodeBean) {
                        nextSegmentTime = node.id
                        nextSegment = node.parentStoryId
                    }
                } else {
                    // When the successor id resolves to nothing, the matched segment's own id
                    // becomes the target and is played from its start.
                    nextSegment = segment.segmentId
                }
            }
        }
        hideController()
        interactView.fetchVisiblePlayer()?.pause()
        // Both targets stay empty when the last step's segment is not found, is final in the list,
        // or helper is null. In that case history is cleared, the end callback fires and both
        // players are released.
        if (TextUtils.isEmpty(nextSegment) && TextUtils.isEmpty(nextSegmentTime)) {
            helper?.playHistoryData?.clearData()
            helper?.callback?.onVideoPlayAllEnd()
            interactView.fetchVisiblePlayer()?.release()
            interactView.fetchGonePlayer()?.release()
        } else {
            jumpToPlay(nextSegment ?: "", nextSegmentTime)
        }
        // Unlocking after 200 ms drops rapid repeat taps.
        interactView.postDelayed({
            locked = false
        }, 200)
    }

    fun showController() {
        binding.root.isVisible = true
        // Each time the controller is shown, it checks again whether the guide is due.
        handleGuide()
    }

    fun hideController() {
        binding.root.isVisible = false
    }

    fun isControllerShowing(): Boolean {
        return binding.root.isVisible
    }

    override fun onPlayStateChanged(playState: Int) {
        // Without a step story, the controller hides and the state is ignored.
        val currentStepStory = currentStepStory ?: run {
            hideController()
            return
        }
        // Buttons refresh on every state change, before the center icon is set.
        updateButtonStatus(currentStepStory)
        when (playState) {
            0 -> {
                setCenterButtonState(CenterButtonState.Play)
            }
            3 -> {
                if (showingGuide) {
                    interactView.fetchVisiblePlayer()?.pause()
                }
                setCenterButtonState(CenterButtonState.Playing)
            }
            // States 4 and 5 both offer replay.
            4,
            5 -> {
                setCenterButtonState(CenterButtonState.RePlay)
            }
            else -> {
                // ignore
            }
        }

    }

    private var firstTimeChangeSegment = true

    /**
     * The flag stored here selects the delay used later by updateControllerVisibility.
     */
    fun onChangeSegment(storyId: String?, timeNodeId: String?, firstTimeChangeSegment: Boolean) {
        this.firstTimeChangeSegment = firstTimeChangeSegment
        // Only a story flagged as a step video is kept; any other story leaves currentStepStory
        // null and hides the controller.
        val newStory = helper?.findStoryByStoryId(storyId).takeIf {
            it?.isStepVideo == true
        }

        currentStepStory = newStory
        inStepVideoInteract = newStory == null
        if (newStory == null) {
            hideController()
            return
        }
        // 当切换到新的分段时，如果上一次的分段和当前的分段不一致，上报视频访问
        if (reportStepStory?.id != currentStepStory?.id && interactView.isInteractViewShowInFront) {
            reportStepStory = currentStepStory
            report?.reportStepVideoVisit(getStepVideoName())
            startRecordStayTime()
        }
        // While a step video is active, the helper's control visibility callback receives false
        // and the main progress state is set to false.
        helper?.controlVisibleCallBack?.invoke(false)
        interactView.stdVideoController?.updateCurrentSegment()
        interactView.stdVideoControllerOther?.updateCurrentSegment()
        interactView.updateMainProgressState(false)
        updateButtonStatus(newStory)
        helper?.bindLastVideoPlayState(helper.checkIsLastVideo())
    }

    fun setCenterButtonState(state: CenterButtonState) {
        // centerButtonState is assigned only here, so the icon and the click behaviour change
        // together.
        binding.ivCenter.setImageResource(state.iconRes)
        centerButtonState = state
    }

    fun startRecordStayTime() {
        startTime = System.currentTimeMillis()
    }

    fun reportQuit() {
        // Stay time is reported while reportStepStory is still set; clearing it afterwards makes
        // the next front display count as a new visit.
        reportStayTime()
        reportStepStory = null
    }

    fun handleGuide() {
        // The guide needs both the guider's approval and a front view. The callback passed to
        // showGuide undoes every step here: it hides the overlay, restores alpha, refreshes the
        // buttons and resumes playback.
        if (guider.shouldShowGuide() && interactView.isInteractViewShowInFront) {
            showingGuide = true
            // The buttons are made transparent rather than hidden, so their visibility and enabled
            // states are left as they were.
            setControlButtonAlpha(0f)
            interactView.fetchVisiblePlayer()?.pause()
            binding.stepVideoGuide.root.isVisible = true
            if (isPopularScience()) {
                binding.stepVideoGuide.ivGuideComplete.setImageResource(R.mipmap.ic_interact_sci_complete_step_normal)
            } else {
                binding.stepVideoGuide.ivGuideComplete.setImageResource(R.drawable.ic_interact_complete_step_normal)
            }
            guider.showGuide(binding.stepVideoGuide.root) {
                binding.stepVideoGuide.root.isVisible = false
                showingGuide = false
                setControlButtonAlpha(1f)
                updateButtonStatus(currentStepStory)
                interactView.fetchVisiblePlayer()?.resume()
            }
        }
    }

    fun setSupportMultipleSpeed(support: Boolean) {
        binding.controlPlaySpeed.isVisible = support
    }

    fun updateButtonStatus(story: StoryBean?) {
        binding.ivPrevStep.isEnabled = hasPrevStep(story)
        val hasNext = hasNextStep(story)
        binding.ivNextStep.isEnabled = hasNext
        // The next button is hidden and the complete button shown exactly when there is no next
        // step.
        binding.ivNextStep.isVisible = hasNext
        binding.ivComplete.isGone = hasNext
        updateStepProgress()
    }

    fun reportStayTime() {
        if (reportStepStory == null) return
        // Counts whole seconds, truncated: 12,900 ms gives 12.
        val stayTime = (System.currentTimeMillis() - startTime) / 1000
        report?.reportStepVideoComplete(getStepVideoName(), stayTime.toInt())
    }

    fun setControlButtonAlpha(alpha: Float) {
        binding.ivPrevStep.alpha = alpha
        binding.ivCenter.alpha = alpha
        binding.ivNextStep.alpha = alpha
        binding.ivComplete.alpha = alpha
        binding.controlPlaySpeed.alpha = alpha
    }

    fun updateControllerVisibility() {
        // The post runs after 1000 ms on the first segment change and without delay otherwise. It
        // reads the helper's story when it runs, not when it was posted.
        interactView.postDelayed({
            val isStepVideo = helper?.currentNodeInfo?.storyBean?.isStepVideo ?: false
            if (!isStepVideo) {
                hideController()
                return@postDelayed
            }
            if (!this@StepVideoController.isControllerShowing()) {
                // showController also runs handleGuide.
                this@StepVideoController.showController()
            }
            val storyBean = helper?.currentNodeInfo?.storyBean
            currentStepStory = storyBean
            updateButtonStatus(storyBean)
        }, if (firstTimeChangeSegment) 1000L else 0L)
    }

    fun hasPrevStep(story: StoryBean?): Boolean {
        // A story with no time nodes, or with a null list, has no previous step. At the story
        // start, a previous step exists only when the helper's story differs from this story.
        // Otherwise the result comes from comparing the current time node id with the story's id.
        if ((story?.timeNodes?.size ?: 0) < 1) return false
        if (helper?.currentNodeInfo?.timeNodeId?.isEmpty() == true) return helper?.currentNodeInfo?.storyId != story?.id
        return helper?.currentNodeInfo?.timeNodeId != story?.id
    }

    fun hasNextStep(story: StoryBean?): Boolean {
        // Only an empty list returns false here; null timeNodes falls through to the comparison.
        // With nodes a, b and c, the result is false on c and true at the start.
        if (story?.timeNodes?.isEmpty() == true) return false
        return helper?.currentNodeInfo?.timeNodeId != story?.timeNodes?.lastOrNull()?.id
    }

    fun interceptPlayComplete(): Boolean {
        // Returns true while the current story is a step video, and false when the helper or the
        // story is missing.
        return helper?.currentNodeInfo?.storyBean?.isStepVideo ?: false
    }

    fun findPrevTimeNode(storyId: String?, timeNodeId: String?): TimeNodeBean? {
        val story = helper?.findStoryByStoryId(storyId)
        val storyTimeNode = story?.timeNodes ?: return null
        val currentTimeNode = storyTimeNode.find { it.id == timeNodeId }
        // A node that is not found gives -1. Both -1 and index 0 return null, so playPrevStep
        // falls back to the story start.
        val index = currentTimeNode?.let { storyTimeNode.indexOf(currentTimeNode) } ?: -1
        if (index > 0) {
            return storyTimeNode[index - 1]
        }
        return null
    }

    fun findNextTimeNode(storyId: String?, timeNodeId: String?): TimeNodeBean? {
        val story = helper?.findStoryByStoryId(storyId)
        val storyTimeNode = story?.timeNodes ?: return null
        val currentTimeNode = storyTimeNode.find { it.id == timeNodeId }
        val index = currentTimeNode?.let { storyTimeNode.indexOf(currentTimeNode) } ?: -1
        // A node that is not found gives -1, so the first node is returned. On the last node, null
        // is returned: with three nodes, index 2 fails 2 < 2.
        if (index < storyTimeNode.size - 1) {
            return storyTimeNode[index + 1]
        }
        return null
    }

    fun setSpeedText(text: String) {
        binding.controlPlaySpeed.text = text
    }

    /**
     * Returns false when helper is null.
     */
    fun isPopularScience(): Boolean = helper?.isPopularScience() ?: false
}

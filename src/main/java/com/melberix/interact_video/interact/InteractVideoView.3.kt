package com.melberix.interact_video.interact

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.cv.popup.sample.CustomPopup
import com.melberix.interact_video.bean.StoryBean
import com.melberix.interact_video.bean.TimeNodeBean
import com.melberix.interact_video.interact.views.ControllerHelper
import com.melberix.interact_video.interact.views.VideoPlayerPresenter
import com.melberix.interact_video.utils.CommonUtils
import com.melberix.interact_video.utils.clickWithTrigger
import com.melberix.shapeableui.shape.CvShapeConstraintLayout
import com.melberix.shapeableui.shape.CvShapeTextView

class InteractVideoView : ConstraintLayout {
    private var helper: InteractVideoViewHelper? = null
    private var controllerHelper: ControllerHelper? = null
    private var playbackSpeedDialogView: CustomPopup? = null
    private var clickIvPreTime: Long = 0
    private var isChangePreSegment = false
    private var speedButton: TextView? = null
    private var tvVideoQuality: TextView? = null
    private var ivPre: ImageView? = null
    private var ivNext: ImageView? = null
    private var playButton: ImageView? = null
    private var floatView: ConstraintLayout? = null
    private var tv_change_quality_tips: CvShapeTextView? = null
    private var iv_close_change_quality_tips: ImageView? = null
    private var cl_change_quality_tips: CvShapeConstraintLayout? = null

    constructor(context: Context) : super(context)


    fun initListener() {
        playButton?.setOnClickListener {
            clickPlay()
        }
        floatView?.setOnClickListener {
        }
        ivPre?.clickWithTrigger(500) {
            controllerHelper?.hideProgressRightNow()
            clickIvPreTime = System.currentTimeMillis()
            // lastStep is read after backStepToHistory, so it is the step that history has just
            // returned to.
            helper?.backStepToHistory()
            stopTimer()
            val preStep = helper?.lastStep
            preStep?.apply {
                // isSameStory must be computed before updateCurrentInfo below. After the update,
                // currentNodeInfo already holds this step's story, so the comparison would always
                // match.
                val localStoryId = storyId
                val currentStoryId = helper?.currentNodeInfo?.storyId
                val isSameStory = localStoryId == currentStoryId
                if (TextUtils.isEmpty(sectionId)) {
                    // 无悬念点
                    if (isSameStory) {
                        // 处于同一视频
                        fetchVisiblePlayer()?.seekTo(0)
                        fetchVisiblePlayer()?.start()
                    } else {
                        // A different story needs its own URL loaded at the target position. A
                        // seek would stay inside the current story's video.
                        VideoPlayerPresenter.setupVideoUrl(
                            fetchVisiblePlayer(true)!!,
                            helper?.getVideoUrlByStoryId(localStoryId ?: "") ?: "",
                            0
                        )
                        // After the new URL is set up, the player from fetchGonePlayer is started
                        // at alpha 0.
                        fetchGonePlayer()?.alpha = 0f
                        fetchGonePlayer()?.start()
                    }
                } else {
                    // 有悬念点
                    val localSectionTime = helper?.findTimeNodeById(
                        localStoryId!!,
                        sectionId ?: ""
                    )?.time
                    // localSectionTime is null when findTimeNodeById finds no node. The value
                    // passed on is whatever timeStringToLong makes of null.
                    val sectionTimestamp =
                        CommonUtils.timeStringToLong(localSectionTime)
                    if (isSameStory) {
                        fetchVisiblePlayer()?.seekTo(sectionTimestamp)
                        fetchVisiblePlayer()?.start()
                    } else {
                        VideoPlayerPresenter.setupVideoUrl(
                            fetchVisiblePlayer(true)!!,
                            helper?.getVideoUrlByStoryId(localStoryId ?: "") ?: "",
                            sectionTimestamp
                        )
                        fetchGonePlayer()?.alpha = 0f
                        fetchGonePlayer()?.start()
                    }
                }
                helper?.updateCurrentInfo(localStoryId, sectionId)
                checkPreAndNextVisiable()
                isChangePreSegment = true
                controllerHelper?.hideController()
                floatView?.visibility = View.GONE
                helper?.floatViewPresenter?.dismiss()
            }
        }

        // Like the back step, this compares with currentNodeInfo before updateCurrentInfo
        // overwrites it. Unlike the back step, it restarts the timer instead of only stopping it.
        val switchToNextSection = { currentStory: String, currentSection: String? ->
            val currentStoryId = currentStory
            val isSameStory = currentStoryId == helper?.currentNodeInfo?.storyId
            helper?.updateCurrentInfo(currentStoryId, currentSection)
            if (TextUtils.isEmpty(currentSection)) {
                if (!isSameStory) {
                    VideoPlayerPresenter.setupVideoUrl(
                        fetchVisiblePlayer(true)!!,
                        helper?.getVideoUrlByStoryId(currentStoryId ?: "") ?: "",
                        0
                    )
                    fetchGonePlayer()?.alpha = 0f
                    fetchGonePlayer()?.start()
                } else {
                    fetchVisiblePlayer()?.seekTo(0)
                    fetchVisiblePlayer()?.start()
                }
            } else {
                val timestamp = CommonUtils.timeStringToLong(
                    helper?.findTimeNodeById(currentStoryId, currentSection ?: "")?.time
                )
                if (!isSameStory) {
                    VideoPlayerPresenter.setupVideoUrl(
                        fetchVisiblePlayer(true)!!,
                        helper?.getVideoUrlByStoryId(currentStoryId ?: "") ?: "",
                        timestamp
                    )
                    fetchGonePlayer()?.alpha = 0f
                    fetchGonePlayer()?.start()
                } else {
                    fetchVisiblePlayer()?.seekTo(timestamp)
                    fetchVisiblePlayer()?.start()
                }
            }
            onChangeSegment(currentStoryId, currentSection)
            stopTimer()
            startTimer()
            controllerHelper?.hideController()
            floatView?.visibility = View.GONE
            helper?.floatViewPresenter?.dismiss()
        }

        ivNext?.clickWithTrigger(500) {
            controllerHelper?.hideProgressRightNow()
            val preStep = helper?.lastStep

            // A null list counts as 0, and the loop below then finds nothing.
            val localSegmentListSize = helper?.mLocalSegmentList?.size ?: 0
            var currentSegment = preStep?.sectionId
            // Segments without a section are listed under their story id.
            if (TextUtils.isEmpty(currentSegment)) {
                currentSegment = preStep?.storyId
            }
            var currentStoryId: String? = ""
            var currentSectionId: String? = ""

            // A segment matches by section id, or by story id when the step has no section. The
            // index + 1 bound keeps get from running past the end, so the last segment never
            // advances. The loop does not stop at a match, so with duplicate ids the last match
            // wins.
            helper?.mLocalSegmentList?.forEachIndexed { index, segment ->
                if (segment.segmentId == currentSegment && index + 1 < localSegmentListSize) {
                    val nextSegment = helper?.mLocalSegmentList?.get(index + 1)
                    val nextSegmentInfo =
                        helper?.findStoryOrTimeNodeById(nextSegment?.segmentId ?: "")
                    if (nextSegmentInfo != null) {
                        if (nextSegmentInfo is StoryBean) {
                            currentStoryId = nextSegmentInfo.id
                            currentSectionId = ""
                        }
                        if (nextSegmentInfo is TimeNodeBean) {
                            currentStoryId = nextSegmentInfo.parentStoryId
                            currentSectionId = nextSegmentInfo.id
                        }
                    } else {
                        // If the next id resolves to neither a story nor a time node, this
                        // segment's own id is used as the story id. The section id stays empty.
                        currentStoryId = segment.segmentId
                    }
                }
            }

            // Both ids are still empty when nothing matched or the match was the last segment. In
            // that case the click does nothing.
            if (!TextUtils.isEmpty(currentStoryId) || !TextUtils.isEmpty(currentSectionId)) {
                switchToNextSection(currentStoryId ?: "", currentSectionId)
            }
        }
        // 点击速度显示弹框
        speedButton?.clickWithTrigger(500) {
            showSpeedDialog(it)
        }
        // 点击显示切换清晰度弹窗
        tvVideoQuality?.clickWithTrigger(500) {
            // Closes the speed popup first, so it is not left open under the quality dialog.
            playbackSpeedDialogView?.dismiss()
            controllerHelper?.reloadCountDown()
            helper?.callback?.showSelectVideoQualityDialog(tvVideoQuality)
        }
        tv_change_quality_tips?.clickWithTrigger(500) {
            // Accepting the tip switches to the quality labelled 自动, hides the tip and reports the
            // choice through the callback.
            changePlayerQuality(-1, -1)
            tvVideoQuality?.text = "自动"
            cl_change_quality_tips?.visibility = View.GONE
            helper?.callback?.confirmSelectAutoChangeVideoQuality()
        }
        iv_close_change_quality_tips?.clickWithTrigger(500) {
            cl_change_quality_tips?.visibility = View.GONE
            helper?.callback?.refuseChangeVideoQuality()
        }
    }
}

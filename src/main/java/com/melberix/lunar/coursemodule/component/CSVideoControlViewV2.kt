/*
 * Provides full-screen controls for course video steps. On each step switch it binds to the
 * current IVideoStep's IVideoControlStatus, then polls that step every 300 ms to move two seek
 * bars: a draggable one and a read-only one shown in locked mode. Progress lives on one
 * course-wide timeline, where each VideoState holds its step's startTime and endTime, so
 * step-local time t maps to startTime + t. Drags, 15-second skips and key-point card taps become
 * seeks inside the current step or jumps to unlocked steps. A 3-second countdown hides the
 * controls, a counted exclusive lock gates pause and resume actions, and runnables drive the
 * video-quality hints.
 */
package com.melberix.lunar.coursemodule.component

import cn.melberix.cv.popup.core.AttachPopupView
import com.melberix.lunar.coursemodule.data.isFromCardClick
import com.melberix.lunar.coursemodule.data.clickCardStepId

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.view.children
import androidx.core.view.isVisible

import cn.melberix.core.CuKV
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.animator.EmptyAnimator
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.sample.CustomPopup
import cn.melberix.mediaplayer.core.player.VideoQuality
import cn.melberix.mediaplayer.core.util.PlayerUtils

import com.melberix.cmlog.CMLog
import com.melberix.interact_video.dialog.PlaySpeedDialog
import com.melberix.lunar.bean.course.DynamicCourses
import com.melberix.lunar.bean.course.VideoQualityBean
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.ICourseStepParser
import com.melberix.lunar.coursemodule.R
import com.melberix.lunar.coursemodule.data.CSVideoControlInfo
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.data.CourseLayers
import com.melberix.lunar.coursemodule.data.VideoState
import com.melberix.lunar.coursemodule.gesture.CSGestureView
import com.melberix.lunar.coursemodule.video.IInteractStepVideo
import com.melberix.lunar.coursemodule.video.IVideoControlStatus
import com.melberix.lunar.coursemodule.video.IVideoStep
import com.melberix.lunar.coursemodule.video.IVideoStepHelper
import com.melberix.lunar.coursemodule.video.addPointView
import com.melberix.lunar.coursemodule.video.createCardView
import com.melberix.lunar.coursemodule.video.parsePointList
import com.melberix.lunar.coursemodule.video.reportClickKeyCardPoint
import com.melberix.lunar.coursemodule.video.statisticTrackUpload
import com.melberix.lunar.dialog.PlayQualityDialog
import com.melberix.lunar.util.Counter
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.sensors.SensorsCustomReport370
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastNormalLong
import com.melberix.lunar.util.toastWarnLong
import com.melberix.lunar.view.FontTextView
import com.melberix.shapeableui.shape.CvShapeConstraintLayout
import com.melberix.shapeableui.shape.CvShapeTextView
import com.melberix.utils.util.isPadDevice

import java.text.DecimalFormat

/**
 * A top-level flag shared by every instance. onInit sets it from the dynamic course's
 * fastForwardSwitch, and it gates whether the rewind and fast-forward buttons are visible.
 */
var mCanForwardOrRewind = true

@SuppressLint("ViewConstructor")
class CSVideoControlViewV2(context: Context) : ConstraintLayout(context), ICourseComponent,
    SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private val TAG = "CSVideoControlViewV2"

    private var mContainer: ConstraintLayout? = null
    private var mIvBack: View? = null
    private var csg: CSGestureView? = null
    private var groupControl: Group? = null
    private var group_progress: Group? = null
    /**
     * Id of the next creation step, or empty when there is none. canShowCreationIcon requires it
     * to be non-empty.
     */
    private var mNextCreationId: String = ""
    private var mVideoProgress: SeekBar? = null
    private var mLockPlayButton: ImageView? = null
    private var mVideoLockProgress: SeekBar? = null
    private var mTotalTime: TextView? = null
    private var mDisplayTime: TextView? = null
    private var mPlayerTime: TextView? = null
    private var mPlayButton: ImageView? = null
    private var mNemoIconView: ImageView? = null
    private var mKeyPointContainer: ConstraintLayout? = null
    private var mStepCardContainer: LinearLayout? = null
    /**
     * Course-wide duration in milliseconds (the skip buttons move by 15 * 1000). It is taken from
     * the first VideoState's totalTime, or 100 when there is none, and is the max of both seek
     * bars.
     */
    var totalVideoTime = 0 // 总共视频时长
    var totalTimeStr = ""
    /**
     * The VideoState whose stepId matches the current step. Its startTime is the offset added to
     * step-local playback time, and its endTime bounds seeks within the step.
     */
    var currentVideoState: VideoState? = null
    var allowSetProgress = true

    var mCurrentStep: ICourseStep? = null
    private var mIsDragging = false // 是否拖动进度条
    private var mRewind: ImageView? = null
    private var mFastForward: ImageView? = null
    private var mPlaySpeed: TextView? = null

    /**
     * Stays -1 until onProgressChanged accepts a progress under mMaxSeekTime during the current
     * drag. onStopTrackingTouch jumps only when this value differs from startTrackTime.
     */
    private var mTrackingTime = -1  // 拖动进度条，停留的时间进度
    private var startTrackTime = 0  // 开始拖动，原本的进度条进度

    private var mIvVideoControlLock: ImageView? = null

    /**
     * Controls start locked, which shows only the read-only bar and its play button. The full
     * progress group appears only after the lock button is toggled.
     */
    private var isLocked: Boolean = true// 进度条锁住的标记
    private var mMaxSeekTime: Int? = null//可以拖动的最大进度条,默认是null表示可以拖动到末尾
    /**
     * Key-point states parsed from allStepVideoState. Each point view's tag holds its VideoState,
     * which the click handlers and checkKeyPointLockStatus read back.
     */
    private val mKeyPointList = mutableListOf<VideoState>()

    private var allStepVideoState: List<VideoState>? = null

    /**
     * Callbacks that onVideoStateChange calls, through notifyStatusChange, with each raw status
     * code.
     */
    private val mListenerStatus = mutableListOf<(Int) -> Unit>()

    override var courseLinkAnchor: ICourseLink? = null

    @JvmField
    var cIVideoControlState: IVideoControlStatus? = null

    override val mLayer: CourseLayers
        get() = CourseLayers.USER_CONTROLLER_LAYER

    fun getCIVideoControlState(): IVideoControlStatus? {
        return cIVideoControlState
    }

    fun setCIVideoControlState(cIVideoControlState: IVideoControlStatus?) {
        this.cIVideoControlState = cIVideoControlState
    }

    private var parser: ICourseStepParser? = null
    private var currentPlayVideoQuality: String? = null
    var iVideoStepHelper: IVideoStepHelper? = null

    override val view: View
        get() = this

    /**
     * Returns early when already visible so the gesture view is not toggled again.
     */
    fun showFullView() {
        if (visibility == View.VISIBLE) return

        visibility = View.VISIBLE
        toggleGesture(true)
    }

    /**
     * Hides the overlay and its gesture view and cancels the pending auto-hide, so a later
     * countdown cannot act on a hidden view.
     */
    fun hideFullView() {
        visibility = View.GONE
        hideProgressGroup()
        toggleGesture(false)
        stopCountDownVisible()
    }

    /**
     * Hides every control and dismisses the lock guide, speed and quality popups, but leaves the
     * overlay itself visible. The gesture view therefore keeps receiving taps that can show the
     * controls again.
     */
    fun hideProgressGroup() {
        groupControl?.isVisible = false
        group_progress?.isVisible = false
        tvVideoQuality?.gone()

        mLockPlayButton?.isVisible = false
        mVideoLockProgress?.isVisible = false
        mNemoIconView?.isVisible = false
        mRewind?.isVisible = false
        mFastForward?.isVisible = false
        mPlaySpeed?.isVisible = false
        videoControlLockGuideView?.dismiss()
        playbackSpeedDialogView?.dismiss()
        playVideoQualityDialogView?.dismiss()
    }

    private var playbackSpeedDialogView: CustomPopup? = null
    private var playVideoQualityDialogView: PlayQualityDialog? = null

    // 倍速对应的上报文案
    private val speedList = mapOf(
        0.75f to "0.75X",
        1.0f to "1X",
        1.25f to "1.25X",
        1.5f to "1.5X",
        2.0f to "2X"
    )

    /**
     * The counter and exclusiveName together form a reentrant pause lock for VIDEO_STOP_PLAY and
     * VIDEO_RESUME_PLAY (see acquire and release).
     */
    private val counter: Counter = Counter()
    private var exclusiveName: String = ""

    /**
     * Reschedules itself every 300 ms until stopProgress removes it. startProgress(delay) restarts
     * it after a delay, which is how user seeks freeze bar updates for 10 s.
     */
    private val changeProgress = object : Runnable {
        override fun run() {
            setProgress()
            postDelayed(this, 300)
        }
    }

    /**
     * The auto-hide task that reloadCountDown schedules and stopCountDownVisible cancels.
     */
    private val visibleProgress = Runnable { hideProgressGroup() }

    @SuppressLint("ClickableViewAccessibility")
    override fun onInit() {
        super.onInit()
        val isPad = isPadDevice(context)
        val layoutId = if (isPad) R.layout.cs_view_video_control_v2_pad else R.layout.cs_view_video_control_v2
        View.inflate(context, layoutId, this)

        mContainer = findViewById(R.id.cl_video_control_v2_container)
        mIvBack = findViewById(R.id.iv_back_full)

        csg = findViewById(R.id.cSGestureView)

        groupControl = findViewById<Group>(R.id.group_control)
        group_progress = findViewById<Group>(R.id.video_control_group_progress)
        mVideoProgress = findViewById<SeekBar>(R.id.player_play_progress)
        mLockPlayButton = findViewById<ImageView>(R.id.pre_unlock_play_icon)
        mVideoLockProgress = findViewById<SeekBar>(R.id.player_play_progress_2)
        mTotalTime = findViewById<TextView>(R.id.player_progress_text_time)
        mDisplayTime = findViewById<TextView>(R.id.tv_time_current)
        mPlayerTime = findViewById<TextView>(cn.melberix.cv.imview.R.id.tv_time)
        mPlayButton = findViewById<ImageView>(R.id.tv_short)
        mNemoIconView = findViewById<ImageView>(R.id.iv_nemo_full)
        mKeyPointContainer = findViewById<ConstraintLayout>(R.id.cl_video_control_key_point_container)
        mStepCardContainer = findViewById<LinearLayout>(R.id.ll_card_container)
        mRewind = findViewById<ImageView>(R.id.player_half_rewind)
        mFastForward = findViewById<ImageView>(R.id.player_half_fast_forward)
        mPlaySpeed = findViewById<TextView>(R.id.player_half_play_speed)
        mIvVideoControlLock = findViewById<ImageView>(R.id.iv_video_control_lock)
        tvVideoQuality = findViewById<FontTextView>(R.id.tv_video_quality)

        cl_change_quality_tips = findViewById<CvShapeConstraintLayout>(R.id.cl_change_quality_tips)
        tv_change_quality_tips = findViewById<CvShapeTextView>(R.id.tv_change_quality_tips)
        iv_close_change_quality_tips = findViewById<ImageView>(R.id.iv_close_change_quality_tips)
        cl_change_quality_ing = findViewById<CvShapeConstraintLayout>(R.id.cl_change_quality_ing)
        tv_change_quality_ing_title = findViewById<TextView>(R.id.tv_change_quality_ing_title)


        mPlaySpeed?.setOnClickListener(this)
        mFastForward?.setOnClickListener(this)
        mIvBack?.setOnClickListener(this)
        mRewind?.setOnClickListener(this)
        mNemoIconView?.setOnClickListener(this)
        mPlayButton?.setOnClickListener(this)
        tvVideoQuality?.setOnClickListener(this)
        tv_change_quality_tips?.setOnClickListener(this)
        iv_close_change_quality_tips?.setOnClickListener(this)

        mLockPlayButton?.click {
            togglePlay()
            reloadCountDown()
        }

        // Disable input
        mVideoLockProgress?.setOnTouchListener { _, _ -> true }

        mIvVideoControlLock?.click {
            // Toggling the lock swaps which bar and buttons are shown, restarts the hide countdown
            // and reports the new lock state.
            isLocked = !isLocked
            refreshLockButtonState(isLocked)
            reloadCountDown()
            SensorsCustomReport.reportCourseVideoLock(iVideoStepHelper?.getReportParams(mCurrentStep?.currentStepData), isLocked)
        }
        mVideoProgress?.setOnSeekBarChangeListener(this)

        // The thumb is rescaled only when it is a BitmapDrawable, to 9 dp (18 dp on pads), the
        // same size createStepCard uses for key points.
        mVideoProgress?.thumb?.run {
            if (this is BitmapDrawable) {
                this.bitmap?.let {
                    val sizePx = dimen(if (isPad) R.dimen.pad_dp_18 else R.dimen.dp_9)
                    val thumb = Bitmap.createScaledBitmap(it, sizePx, sizePx, true)
                    mVideoProgress?.thumb = BitmapDrawable(resources, thumb)
                }
            }
        }

        // courseLinkAnchor must be set before onInit runs. Otherwise parser is null, the duration
        // falls back to 100 and no key points are created.
        parser = courseLinkAnchor?.parser
        allStepVideoState = parser?.normalVideoStates
        courseLinkAnchor?.let { mPlaySpeed?.isVisible = it.supportMultipleSpeed }
        // For example, a first VideoState with totalTime 600000 gives both bars a max of 600000
        // and a time label of 10:00.
        totalVideoTime = allStepVideoState?.getOrNull(0)?.totalTime ?: 100
        totalTimeStr = PlayerUtils.stringForTime(totalVideoTime.toLong())
        mVideoProgress?.max = totalVideoTime                  // 设置进度条的最大值
        mVideoLockProgress?.max = totalVideoTime
        mPlayerTime?.text = "00:00 / $totalTimeStr"

        // Key points are laid out relative to totalVideoTime, so they must be created after the
        // duration is set.
        initKeyPointData().also { csg?.bindControlView(this) }

        iVideoStepHelper = IVideoStepHelper(parser)

        startProgress()

        // The course's resolutions come first and the auto entry is appended last.
        // showSelectVideoQualityDialog relies on last() being that auto entry.
        parser?.staticCourse?.supportMultiRes?.run { supportMultiResList?.addAll(this) }
        val autoItem = VideoQualityBean(0, 0, "自动", "自动")
        supportMultiResList?.add(autoItem)
        courseLinkAnchor?.switchSource = context.getString(R.string.switch_source_recommend)

        val dynamicCourses: DynamicCourses? = parser?.dynamicCourse
        val canForwardOrRewind: Int? = dynamicCourses?.fastForwardSwitch
        // True only when a parser and a dynamic course exist and fastForwardSwitch is 1. A null
        // parser gives false.
        mCanForwardOrRewind = parser?.run { dynamicCourses != null && canForwardOrRewind == 1 }
            ?: false
    }

    fun refreshLockButtonState(isLocked: Boolean) {
        // Locked mode shows only the lock play button and read-only bar. Unlocked mode shows the
        // progress group, plus the quality button, skip buttons and speed button when each is
        // allowed. The two sets are exact complements on the lock flag.
        mIvVideoControlLock?.isSelected = !isLocked
        group_progress?.isVisible = !isLocked
        tvVideoQuality?.isVisible = showChangeQualityBtn && !isLocked
        mLockPlayButton?.isVisible = isLocked
        mVideoLockProgress?.isVisible = isLocked
        mFastForward?.isVisible = mCanForwardOrRewind && !isLocked
        mRewind?.isVisible = mCanForwardOrRewind && !isLocked
        mPlaySpeed?.isVisible = (courseLinkAnchor?.supportMultipleSpeed ?: false) && !isLocked
    }


    fun showProgressGroup() {
        Log.d(TAG, "showProgressGroup: ")
        // groupControl is made visible before canShowCreationIcon runs, because that check reads
        // groupControl's visibility through isControlShowing.
        groupControl?.isVisible = true
        group_progress?.isVisible = !isLocked
        tvVideoQuality?.isVisible = showChangeQualityBtn && !isLocked
        mLockPlayButton?.isVisible = isLocked
        mVideoLockProgress?.isVisible = isLocked
        mNemoIconView?.isVisible = canShowCreationIcon()
        mRewind?.isVisible = mCanForwardOrRewind && !isLocked
        mFastForward?.isVisible = mCanForwardOrRewind && !isLocked
        mPlaySpeed?.isVisible = (courseLinkAnchor?.supportMultipleSpeed ?: false) && !isLocked
        startProgress()

        // A non-video current step is logged as an anomaly, but the controls are still shown.
        if (mCurrentStep !is IVideoStep) {
            CMLog.createCustomLog().addIndex(
                "currentStepType",
                mCurrentStep?.currentStepData?.type.toString()
            ).addIndex("currentStepId", mCurrentStep?.currentStepData?.id.toString())
                .commitLogAndException("新进度条", "显示进度时,data为空")
        }
        showVideoControlLockGuideIfNeeded()
    }

    fun toggleGesture(show: Boolean) {
        csg?.isVisible = show
    }

    fun setLockedModel(lock: Boolean) {
        isLocked = lock
        refreshLockButtonState(isLocked)
    }

    fun isLockedModel() = isLocked

    /**
     * Restarts the auto-hide timer. Any earlier pending hide is removed first, so only the latest
     * interaction counts.
     */
    fun reloadCountDown(duration: Long = 3000) {
        stopCountDownVisible()
        postDelayed(visibleProgress, duration)
    }

    fun stopCountDownVisible() {
        removeCallbacks(visibleProgress)
    }

    override fun onUninstall() {
        super.onUninstall()
        stopProgress()
        stopCountDownVisible()
    }

    fun startProgress(duration: Long = 0) {
        // Removing any queued poll first ensures only one polling chain ever runs.
        stopProgress()
        postDelayed(changeProgress, duration)
    }

    fun stopProgress() {
        removeCallbacks(changeProgress)
    }

    fun setProgress() {
        // The step reports step-local time. handleSetProgress adds the step's start offset before
        // it moves the bars.
        if (mCurrentStep is IVideoStep) {
            // 当前播放进度
            val position = (mCurrentStep as IVideoStep).getCurrentTime()?.toInt() ?: 0
            // 视频总时长
            val duration = (mCurrentStep as IVideoStep).getTotalTime()?.toInt() ?: 0
            if (getCIVideoControlState() != null && lastTime != position) {
                lastTime = position
            }

            // 统一计算
            handleSetProgress(duration, position)
        }
    }

    var lastTime = 0

    fun onVisibleChange(vcs: IVideoControlStatus, visible: Boolean) {
        // Events from a status object other than the bound one are ignored, so a previous step
        // that still reports cannot drive these controls.
        if (getCIVideoControlState() != vcs) return

        if (visible) showFullView() else hideFullView()
    }

    fun onVideoStateChange(vcs: IVideoControlStatus) {
        if (getCIVideoControlState() != vcs) return

        // Both play buttons are deselected first so that only status 3 leaves them showing the
        // playing state.
        mPlayButton?.isSelected = false
        mLockPlayButton?.isSelected = false
        // Status 2 hides the controls. Status 0 snaps the bars to the step's endTime. Status 3
        // marks playing and resumes polling after 500 ms. Status 4 stores the bar position as the
        // step's currentTime. Status 5 asks the helper to go to the next step.
        when (vcs.currentStatus) {
            2 -> hideFullView()
            0 -> {
                // With no current VideoState, status 0 returns here, so the status listeners are
                // not notified for that event.
                val endTime = (currentVideoState ?: return).endTime
                mVideoProgress?.progress = endTime
                mVideoLockProgress?.progress = endTime
            }
            3 -> {
                mPlayButton?.isSelected = true
                mLockPlayButton?.isSelected = true
                startProgress(500)
            }
            4 -> {
                currentVideoState?.currentTime = mVideoProgress?.progress ?: 0
            }
            5 -> {
                iVideoStepHelper?.goNextStep(mCurrentStep)
            }
        }
        notifyStatusChange(vcs.currentStatus)
    }

    fun addStatusListener(block: ((Int) -> Unit)?) {
        // Null blocks are ignored. A block added twice is called twice on each status change.
        if (block != null) {
            mListenerStatus.add(block)
        }
    }

    fun notifyStatusChange(status: Int) {
        mListenerStatus.forEach {
            it.invoke(status)
        }
    }

    override val actions: MutableList<CourseAction>
        get() = arrayListOf(
            CourseAction.ON_STEP_SWITCH,
            CourseAction.BEFORE_STEP_SHOW_IN_FRONT,
            CourseAction.BEFORE_STEP_HIDE,
            CourseAction.SHOW_REWARD,
            CourseAction.VIDEO_STOP_PLAY,
            CourseAction.VIDEO_RESUME_PLAY
        )


    /**
     * Rebuilds the key points from scratch: the old views and list are cleared, the points are
     * parsed from every step's VideoState, and each point view gets a click handler debounced to
     * 1000 ms.
     */
    fun initKeyPointData() {
        // step1:初始化列表数据
        mKeyPointContainer?.removeAllViews()
        mKeyPointList.clear()
        allStepVideoState?.let { parsePointList(it, mKeyPointList) }

        // step2:创建节点视图和操作
        mKeyPointList.forEachIndexed { index, videoState ->
            addPointView(mKeyPointContainer, index, videoState, totalVideoTime)?.run {
                this.click(1000L, CSVideoKeyPointClick(this, this@CSVideoControlViewV2))
            }
        }
    }

    // 处理点位逻辑
    fun createStepCard(videoState: VideoState, targetView: View) {
        val isPad = isPadDevice(context)
        // Card, gap, point and bar-margin sizes in pixels, with larger dimens on pads.
        val widthPx = dimen(if (isPad) R.dimen.pad_dp_76 else R.dimen.dp_38)
        val heightPx = dimen(if (isPad) R.dimen.pad_dp_72 else R.dimen.dp_36)
        val marginPx = dimen(if (isPad) com.melberix.live.R.dimen.pad_dp_6 else com.melberix.live.R.dimen.dp_4)
        val pointSizePx = dimen(if (isPad) R.dimen.pad_dp_18 else R.dimen.dp_9)
        val progressMarginPx = dimen(if (isPad) R.dimen.pad_dp_80 else R.dimen.dp_40)
        // The tapped point's own state plus any extra step cards. When there are several, they are
        // sorted by the helper's priority and only the first two are shown.
        val mutableListOf = mutableListOf<VideoState>(videoState)
        videoState.extraStepCardVideos?.forEach { mutableListOf.add(it) }
        if (mutableListOf.size > 1)
            mutableListOf.sortBy { iVideoStepHelper?.getStepCardPriority(it) }
        mutableListOf.take(2).run {
            // Positioning needs only the card count, so it is done before the card views are
            // built.
            handleStepCardPosition(targetView, this.size, pointSizePx, progressMarginPx, marginPx, widthPx)
            mStepCardContainer?.removeAllViews()
            mStepCardContainer?.removeCallbacks(stepDisappearRunnable)
            this.forEachIndexed { index, videoState ->
                val params = ConstraintLayout.LayoutParams(widthPx, heightPx).apply {
                    if (index != this@run.size - 1) marginEnd = marginPx
                }
                val view = createCardView(context, index, videoState, iVideoStepHelper)
                view.setOnClickListener { cardView ->
                    val clickState = cardView.tag as VideoState
                    // A tap on a card of the current step seeks within the playing step; a tap on
                    // another step's card switches steps.
                    if (currentVideoState?.stepId == clickState.stepId) {
                        // 同一步骤内跳转
                        if (clickState.isChildState) {
                            if (clickState.isStepVideo) {
                                (getIVideoStep() as? IInteractStepVideo)?.seekToStepVideo(clickState.segmentId)
                            } else {
                                // Child points seek to their endTime made step-local. For example,
                                // a step starting at 60000 with a child ending at 75000 seeks to
                                // 15000.
                                getIVideoStep()?.seekToTime((clickState.endTime - (currentVideoState?.startTime ?: 0)).toLong())
                            }
                        } else {
                            // The step's own card restarts the current step from 0.
                            getIVideoStep()?.seekToTime(0L)
                        }
                    } else {
                        // 跳转到其他步骤
                        val targetState = allStepVideoState?.firstOrNull { it.stepId == clickState.stepId }
                        // For a child point of another step, the jump time relative to the target
                        // step's start is stored on the target VideoState and saved, so the target
                        // step opens there. A step's own card clears any saved jump.
                        if (clickState.isChildState) {
                            if (clickState.isStepVideo) {
                                getCIVideoControlState()?.saveJumpInfo("stepVideo", clickState.segmentId)
                            }
                            val jumpTime = clickState.endTime - (targetState?.startTime ?: 0)
                            targetState?.currentTime = jumpTime
                            saveJumpStepTime(jumpTime.toLong(), clickState.stepId)
                        } else {
                            getCIVideoControlState()?.clearJumpStepJumpProgress(courseLinkAnchor, clickState.stepId)
                        }
                        // The target step data is marked as reached by a card click, with the
                        // source step id, before goStep is called.
                        parser?.stepFinder?.getStepData(clickState.stepId)?.let { stepData ->
                            stepData.isFromCardClick = true
                            stepData.clickCardStepId = mCurrentStep?.currentStepData?.id
                        }
                        iVideoStepHelper?.goStep(mCurrentStep, clickState.stepId.orEmpty(), true, this@CSVideoControlViewV2)
                        val reportParams = iVideoStepHelper?.getReportParams(mCurrentStep?.currentStepData)
                        SensorsCustomReport370.clickCourseCard(reportParams, clickState)
                        reportClickKeyCardPoint(context, reportParams, clickState)
                    }
                    mStepCardContainer?.removeCallbacks(stepDisappearRunnable)
                    // Any card tap hides the cards at once and restarts the controls' hide
                    // countdown.
                    stepDisappearRunnable.run()
                }
                mStepCardContainer?.addView(view, params)
            }

            mStepCardContainer?.isVisible = true
            // Cards that are not tapped hide themselves after 2 seconds.
            mStepCardContainer?.postDelayed(stepDisappearRunnable, 2000)
        }


    }

    /**
     * 让步骤卡片居中对齐点位,超出进度条两端时贴边
     */
    fun handleStepCardPosition(
        targetView: View,
        cardCount: Int,
        pointSizePx: Int,
        progressMarginPx: Int,
        marginPx: Int,
        widthPx: Int
    ) {
        // Centers the card row on the point and pins it to an edge when it would overflow. For
        // example, with 100 px cards, a 10 px gap and 2 cards, halfCardsWidth is 105. On a 1000 px
        // bar with the point centered at 300, leftSpace is 195, rightSpace is 595 and the bias is
        // 195 / 790 ≈ 0.25.
        val pointCenterX = targetView.x + pointSizePx / 2
        val constraintSet = ConstraintSet()
        constraintSet.clone(mContainer)
        val halfCardsWidth = ((widthPx * cardCount + marginPx * (cardCount - 1)) / 2).toFloat()
        val leftSpace = pointCenterX - halfCardsWidth
        // When the seek bar is missing, the bar width is taken as the screen width minus both bar
        // margins.
        val rightSpace = (mVideoProgress?.width ?: (ScreenUtils.getScreenWidth() - progressMarginPx * 2)) - pointCenterX - halfCardsWidth
        mStepCardContainer?.let {
            when {
                leftSpace < 0f -> constraintSet.setHorizontalBias(it.id, 0f)
                rightSpace < 0f -> constraintSet.setHorizontalBias(it.id, 1f)
                else -> constraintSet.setHorizontalBias(it.id, leftSpace / (rightSpace + leftSpace))
            }
        }
        constraintSet.applyTo(mContainer)
    }

    // 显示步骤卡片2秒后隐藏
    private val stepDisappearRunnable = Runnable {
        // Runs 2 s after cards appear or right after a card tap. It removes the cards and restarts
        // the controls' auto-hide countdown.
        mStepCardContainer?.isVisible = false
        mStepCardContainer?.removeAllViews()
        reloadCountDown()
    }

    /**
     * 被动触发相关函数
     * */
    @SuppressLint("SetTextI18n")
    override fun onReceiver(action: CourseAction, data: Any?) {
        super.onReceiver(action, data)
        when (action) {
            CourseAction.ON_STEP_SWITCH -> {
                // On a step switch, the controls rebind to the new step but keep operation
                // disabled until BEFORE_STEP_SHOW_IN_FRONT enables it.
                updateCurrentControlState()
                getCIVideoControlState()?.setCanOperation(false)
            }
            CourseAction.BEFORE_STEP_HIDE -> {
                Log.d(TAG, "onReceiver: BEFORE_STEP_HIDE")
                hideFullView()
                getCIVideoControlState()?.setCanOperation(false)
            }
            CourseAction.BEFORE_STEP_SHOW_IN_FRONT -> {
                Log.d(TAG, "onReceiver: BEFORE_STEP_SHOW_IN_FRONT")
                updateCurrentControlState()
                // Lock state and max seek time are refreshed before the controls show, so point
                // icons and seek limits reflect the latest unlocked step.
                checkKeyPointLockStatus()
                getCIVideoControlState()?.setCanOperation(true)

                // The controls show only when a status is bound, it is not in an error state and
                // it allows showing on step entry.
                if (getCIVideoControlState() != null
                    && getCIVideoControlState()?.isNotErrorState() == true
                    && getCIVideoControlState()?.isAllowShowWhenStepShowInFont() == true
                )
                    showFullView() else hideFullView()
                // 同步播放按钮的状态
                if (getCIVideoControlState()?.isPlaying() == true) {
                    mPlayButton?.isSelected = true
                    mLockPlayButton?.isSelected = true
                    startProgress(500)
                }
            }
            CourseAction.SHOW_REWARD -> {
                hideFullView() // 显示个人奖励时,隐藏
            }
            CourseAction.VIDEO_STOP_PLAY -> {
                // A missing or mistyped payload becomes a default CSVideoControlInfo.
                val videoControlInfo: CSVideoControlInfo = data as? CSVideoControlInfo ?: CSVideoControlInfo()
                // 返回true代表可以执行
                if (!acquireOrRelease(videoControlInfo.num, videoControlInfo.exclusiveName)) return

                // Pauses only when playing, unless ignoreStatus forces it. Resume below mirrors
                // this with the not-playing check.
                if (getCIVideoControlState()?.isPlaying() == true || videoControlInfo.ignoreStatus) {
                    pauseVideo()
                    hideProgressGroup()
                }
            }
            CourseAction.VIDEO_RESUME_PLAY -> {
                val videoControlInfo: CSVideoControlInfo = data as? CSVideoControlInfo ?: CSVideoControlInfo()
                if (!acquireOrRelease(videoControlInfo.num, videoControlInfo.exclusiveName)) return
                if (getCIVideoControlState()?.isPlaying() != true || videoControlInfo.ignoreStatus) {
                    resumeVideo()
                    showProgressGroup()
                    reloadCountDown()
                }
            }
            else -> {
            }
        }
    }

    fun acquireOrRelease(num: Int, exclusiveName: String): Boolean {
        // The sign of num picks the operation. For example, holder A sends 1 and takes the lock
        // (count 1), so playback pauses. A later request from B is rejected. When A sends -1, the
        // count returns to 0, the name is cleared and playback resumes.
        return if (num >= 0) acquire(num, exclusiveName) else release(-num, exclusiveName)
    }

    fun acquire(num: Int, exclusiveName: String): Boolean {
        // A free lock (count 0) can be taken under any name. The same name can take it again,
        // which stacks the count. Any other name is rejected.
        if (counter.count == 0) {
            this.exclusiveName = exclusiveName
            counter.plus(num)
            return true
        }

        if (exclusiveName == this.exclusiveName) {
            counter.plus(num)
            return true
        }

        return false
    }

    fun release(num: Int, exclusiveName: String): Boolean {
        // A release under another name is refused. A partial release returns false, so only the
        // final release from the holder lets VIDEO_RESUME_PLAY act.
        if (exclusiveName != this.exclusiveName) return false
        if (counter.minus(num) == 0) {
            this.exclusiveName = ""//重置互斥名称
            return true
        }
        return false
    }

    /**
     * step更新时，更新状态改变时的变量值
     * */
    fun updateCurrentControlState() {
        // Resetting first strips operation from the previous status and drops the reference. For a
        // non-video step, both the status and the VideoState stay null.
        mCurrentStep = courseLinkAnchor?.currentStep
        resetCurrentVideoState()
        if (mCurrentStep is IVideoStep) {
            setCIVideoControlState((mCurrentStep as IVideoStep).getCurVideoStatus())
            getCIVideoControlState()?.bindControlView(this)

            val stepId = mCurrentStep?.currentStepData?.id
            currentVideoState = allStepVideoState?.firstOrNull { it.stepId == stepId }
        }
    }

    fun resetCurrentVideoState() {
        getCIVideoControlState()?.setCanOperation(false)
        setCIVideoControlState(null)

        currentVideoState = null
    }

    /**
     * The creation icon needs a next creation id, visible controls, a course that is not C++ and a
     * frameworkType other than 2.
     */
    fun canShowCreationIcon() =
        (!TextUtils.isEmpty(mNextCreationId) && isControlShowing() && !isCppCourse() && parser?.run { staticCourse?.frameworkType == 2 } != true)

    fun isControlShowing() = groupControl != null && groupControl?.visibility == View.VISIBLE

    /**
     * 检查关键节点锁住状态
     * */
    fun checkKeyPointLockStatus() {
        // Point icons are refreshed from each point's lock state. A point whose tag is not a
        // VideoState, or with no helper to give an icon, is left unchanged.
        mKeyPointContainer?.children?.forEach {
            val videoState = it.tag as? VideoState
            videoState?.run {
                it.setBackgroundResource(
                    iVideoStepHelper?.getPointIconRes(videoState) ?: return@forEach
                )
            }
        }

        mNextCreationId = getNextCreationID()
        mNemoIconView?.isVisible = canShowCreationIcon()

        updateMaxSeekTime()
    }

    /**
     * 更新最大可拖动进度
     * */
    fun updateMaxSeekTime() {
        // Null when no unlocked step id exists or it matches no VideoState, which lets drags reach
        // the end.
        parser?.updateMaxLockStepId()
        // 用maxUnlockStepId获取最后视频跳转进度
        mMaxSeekTime = parser?.maxUnlockStepId?.let {
            allStepVideoState?.firstOrNull { videoState -> videoState.stepId == it }?.endTime
        }
    }

    /**
     * 获取下一个创作ID
     * */
    private fun getNextCreationID(): String {
        val parentStepCurrent = mCurrentStep?.currentStepData?.id
        // Besides returning the id, this updates the creation icon: type 6 gets one drawable and
        // other types the other. The update happens only when a helper exists and the course is
        // not live.
        val nextCreationStepData = parser?.stepFinder?.getNextCreationStepData(parentStepCurrent)

        nextCreationStepData?.run {
            if (iVideoStepHelper != null && iVideoStepHelper?.isLive() == false)
                mNemoIconView?.setImageResource(if (type == 6) R.drawable.ic_video_floating_guide_nemo else R.drawable.ic_video_floating_guide_nemo_tips)
        }

        return nextCreationStepData?.id ?: ""
    }


    override fun onProgressChanged(s: SeekBar?, progress: Int, fromUser: Boolean) {
        // Programmatic updates from polling are ignored, so only user drags are validated.
        if (!fromUser) return//程序触发的，不管

        //10秒内不刷新进度
        startProgress(10 * 1000)

        mMaxSeekTime?.apply {
            // Past the limit, the bar snaps back: to the limit if this drag already reached a
            // valid position, otherwise to where the drag began. The toast names quiz steps when a
            // C++ course has an unanswered question before its creation step. Returning here skips
            // the time label update.
            if (progress > this) {
                // 超过最大进度,恢复原来的进度
                if (mTrackingTime >= 0)
                    s?.progress = this
                else
                    s?.progress = startTrackTime
                toastNormalLong(
                    hasUnansweredQuestionsBeforeCreationStep().let {
                        if (it) {
                            string(R.string.tips_open_nemo_without_creation_by_quiz)
                        } else {
                            string(R.string.tips_open_nemo_without_creation)
                        }
                    }
                )

                SensorsCustomReport370.toastCourseBlock(iVideoStepHelper?.getReportParams(mCurrentStep?.currentStepData))
                return
            }
            mTrackingTime = progress
        }

        // 更新当前播放进度的文本
        if (progress in 0..totalVideoTime)
            // The label is updated only for positions on the course timeline.
            mPlayerTime?.text = "${PlayerUtils.stringForTime(progress.toLong())} / $totalTimeStr"
    }

    override fun onStartTrackingTouch(s: SeekBar?) {
        // Polling is frozen for 10 s and the hide countdown is stopped while dragging, so neither
        // fights the user's finger.
        mIsDragging = true // 开始拖动
        mTrackingTime = -1 // 重置停留时间
        startProgress(10000)
        startTrackTime = s?.progress ?: 0
        stopCountDownVisible()
    }

    fun getIVideoStep(): IVideoStep? {
        return if (mCurrentStep is IVideoStep) mCurrentStep as IVideoStep else null
    }

    override fun onStopTrackingTouch(s: SeekBar?) {
        // The jump happens only when onProgressChanged recorded a tracked position different from
        // the start. Otherwise polling restarts at once.
        if (mTrackingTime != -1 && mTrackingTime != startTrackTime) {
            jump2position(s?.progress, 2)
        } else {
            startProgress()
        }
        mIsDragging = false // 结束拖动
        reloadCountDown()
    }

    /**
     * 根据进度条的进度，跳转到对应的进度  [类型: 1 => 快进/快退. 2 => 拖动进度条]
     * 跳转可能分几种情况：
     * 1,跳转到当前步骤同id时间点（时间点相同，和不同）
     * 2,跳转到其他允许跳转的步骤！！
     * */
    fun jump2position(progress: Int?, jumpVideoSource: Int) {
        // progress is on the course timeline, while seeks take step-local time. For example, with
        // the current step spanning 60000 to 120000, progress 90000 seeks the step to 30000.
        val startTime = currentVideoState?.startTime ?: 0        // 当前步骤的开始时间,以步骤为单位计时
        val endTime = currentVideoState?.endTime ?: totalVideoTime // 当前步骤的结束时间
        val stepId = currentVideoState?.stepId                     // 当前步骤的ID

        val realProgress = progress ?: 0  // 跳转进度(从0开始,而非从起始时间开始)

        var isTargetProgress = false//是否跳转到目标时间点
        var isTargetStep = 0//锁住的目标步骤是否为应用类步骤

        when {
            // 在当前区间内(同步骤)
            startTime <= realProgress && realProgress <= endTime -> {
                // Both bars move together so locked and unlocked modes show the same position.
                mVideoProgress?.setProgress(realProgress)
                mVideoLockProgress?.setProgress(realProgress)
                getIVideoStep()?.seekToTime((realProgress - startTime).toLong())

                //跳转到起始点并且第一个步骤不是当前步骤
                if (realProgress == 0) {
                    // Dragging to 0 inside the current range also switches to the first step when
                    // it is not the current one.
                    parser?.stepFinder?.getFirstStepData()?.let { stepData ->
                        if (stepData.id != stepId) {
                            iVideoStepHelper?.goStep(mCurrentStep, stepData.id.orEmpty(), false, this)
                        }
                    }
                }

                statisticTrackUpload(
                    context,
                    iVideoStepHelper?.getReportParams(mCurrentStep?.currentStepData),
                    startTrackTime,
                    progress ?: 0,
                    stepId ?: ""
                )

                isTargetProgress = true
            }
            else -> {//不是本步骤的任何时间范围
                // Picks the first VideoState whose range contains the progress, so a boundary
                // shared by two steps goes to the earlier one. If no step contains it, only the
                // progress report below is sent.
                val curStepData = allStepVideoState?.firstOrNull { realProgress <= it.endTime && it.startTime <= realProgress }
                val targetStepId = curStepData?.stepId

                if (curStepData != null && targetStepId != null) {
                    mVideoProgress?.setProgress(realProgress)
                    mVideoLockProgress?.setProgress(realProgress)

                    statisticTrackUpload(
                        context,
                        iVideoStepHelper?.getReportParams(mCurrentStep?.currentStepData),
                        startTrackTime,
                        progress ?: 0,
                        stepId ?: "",
                        targetStepId
                    )

                    // For an unlocked target, the course time and the step-local jump time are
                    // stored, and currentVideoState is cleared so the old step's start offset is
                    // not applied. The helper then switches steps and refreshes lock state.
                    if (iVideoStepHelper?.isStepUnlock(targetStepId) == true) {
                        curStepData.currentTime = realProgress
                        saveJumpStepTime(progress?.toLong()?.minus(curStepData.startTime), curStepData.stepId)
                        currentVideoState = null
                        iVideoStepHelper?.goStep(mCurrentStep, targetStepId, false, this)
                        checkKeyPointLockStatus()
                        isTargetProgress = true
                    } else {
                        val stepFinder = parser?.stepFinder
                        // isTargetStep is reported as 1 only when the locked target is a
                        // program-type step.
                        isTargetStep = if (stepFinder != null && stepFinder.isProgramTypeStep(stepFinder.getStepData(targetStepId)))
                            1
                        else
                            0

                        (mCurrentStep as? IVideoStep)?.seekToTime((endTime - startTime).toLong())
                        // A locked target leaves playback at the current step's local end. The
                        // warning is always the generic creation message.
                        toastWarnLong(string(R.string.tips_open_nemo_without_creation))
                        SensorsCustomReport370.toastCourseBlock(iVideoStepHelper?.getReportParams(mCurrentStep?.currentStepData))
                    }
                }
            }
        }

        // The duration is reported in whole seconds, for example 600000 ms becomes 600.
        SensorsCustomReport370.lessonProgressChange(
            iVideoStepHelper?.getReportParams(mCurrentStep?.currentStepData),
            totalVideoTime / 1000,
            jumpVideoSource,
            isTargetStep
        )

        // Bar updates are frozen for 10 s after every jump so that polling does not pull the bar
        // back before the seek lands.
        startProgress(10000)
    }

    fun saveJumpStepTime(second: Long?, stepId: String?) {
        getCIVideoControlState()?.saveOrClearJumpStepJumpProgress(courseLinkAnchor, second, stepId)
    }

    /**
     * 获取当前进度条的进度
     * */
    fun getCurrentStepProgress(): Int? {
        return mVideoProgress?.progress
    }

    /**
     * C++课程中,第一个未完成的答题步骤是否在第一个未完成的创作步骤之前
     */
    fun hasUnansweredQuestionsBeforeCreationStep(): Boolean {
        // Returns true only for a C++ course with an incomplete question step that either has no
        // incomplete C++ step after it or comes before it. For example, question index 3 and C++
        // index 7 gives true, and no incomplete question gives false.
        if (!isCppCourse()) return false
        val stepFinder = parser?.stepFinder ?: return false
        val questionIndex = stepFinder.findIndexByStepId(stepFinder.getFirstIncompleteQuestionAnswerStep()?.id ?: "")
        val cppIndex = stepFinder.findIndexByStepId(stepFinder.getFirstIncompleteCppStep()?.id ?: "")
        return questionIndex != -1 && cppIndex == -1 || questionIndex != -1 && questionIndex < cppIndex
    }

    fun isCppCourse(): Boolean {
        return parser?.courseDetailLink?.staticCourse?.editorType == 8
    }

    /**
     * 设置进度条
     * */
    fun handleSetProgress(totalPosition: Int, position: Int) {
        // 计算出跳转到的当前步骤进度
        val offsetProgress = position + (currentVideoState?.startTime?.toLong() ?: 0L)

        // For example, with a step starting at 60000 and position 12000, both bars go to 72000.
        // Bars move only while the status reports isProgressIng, a negative position is ignored
        // and a zero duration disables the bar.
        mVideoProgress?.apply {
            if (position < 0) return

            isEnabled = totalPosition > 0
            if (totalPosition > 0) {
                if (getCIVideoControlState()?.isProgressIng() == true) {
                    // 更新当前视频进度条,为当前播放的步骤进度
                    progress = offsetProgress.toInt()
                    mVideoLockProgress?.progress = offsetProgress.toInt()

                    // 更新当前总进度条
                    if (offsetProgress in 0..totalVideoTime) {
                        // The step's currentTime and the label are updated only when the offset
                        // stays within the course duration.
                        currentVideoState?.currentTime = offsetProgress.toInt()
                        mPlayerTime?.text = "${PlayerUtils.stringForTime(offsetProgress)} / $totalTimeStr"
                    }
                }
            } else {
                setEnabled(false)
            }
        }
    }

    fun togglePlay() {
        getIVideoStep()?.togglePlay()
    }

    fun pauseVideo() {
        getIVideoStep()?.pauseVideo()
    }

    fun resumeVideo() {
        getIVideoStep()?.resumeVideo()
    }

    var tvVideoQuality: FontTextView? = null
    private var lestDebounceTime: Long = 0L

    fun debounce(time: Long = 1000L, function: () -> Unit) {
        // Calls within the window after the last accepted one are dropped. The first call always
        // runs because the stored time starts at 0.
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lestDebounceTime > time) {
            lestDebounceTime = currentTimeMillis
            function.invoke()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_short -> {//暂停&播放状态
                togglePlay()
                reloadCountDown()
            }
            R.id.iv_back_full -> {
                debounce {
                    getIVideoStep()?.clickBackIcon()
                }
            }
            R.id.player_half_play_speed -> {
                playVideoQualityDialogView?.dismiss()
                // The speed popup is built once and reused. A pick stores the speed on the course
                // link, applies it to the step and reports the speed label (null for a speed
                // outside the label map).
                if (playbackSpeedDialogView == null) {
                    val dialog = PlaySpeedDialog(context) {
                        courseLinkAnchor?.playSpeed = it
                        getIVideoStep()?.setPlaySpeed(it)
                        SensorsCustomReport.reportCourseVideoSpeed(
                            iVideoStepHelper?.getReportParams(mCurrentStep?.currentStepData),
                            speedList[it]
                        )
                    }
                    playbackSpeedDialogView = CvPopup.with(context)
                        .config(
                            PopupOptions()
                                .atView(mPlaySpeed)
                                .customAnimator(EmptyAnimator(dialog, 200))
                                .isViewMode(true)
                                .hasShadowBg(false)
                                .hasStatusBar(false)
                                .hasNavigationBar(false)
                                .offsetX(0 - if (isPadDevice(context)) dimen(com.melberix.live.R.dimen.pad_dp_45) else dimen(com.melberix.live.R.dimen.dp_34))
                                .setOnShowCallback {
                                    reloadCountDown()
                                }
                        )
                        .asCustom(dialog)
                }
                playbackSpeedDialogView?.show()
            }
            R.id.player_half_rewind -> {
                // Skips are ignored mid-drag. mIsDragging is set around the jump so a second tap
                // cannot overlap it.
                if (mIsDragging) return
                startProgress(10000)
                reloadCountDown()
                mIsDragging = true // 开始拖动
                var progress = mVideoProgress?.progress ?: 0
                progress -= 15 * 1000
                // For example, rewinding from 10000 gives -5000, which is clamped to 0.
                jump2position(Math.max(progress, 0), 1)
                mIsDragging = false // 准备结束
            }
            R.id.player_half_fast_forward -> {
                if (mIsDragging) return
                startProgress(10000)
                reloadCountDown()
                mIsDragging = true // 开始拖动
                var progress = mVideoProgress?.progress ?: 0
                progress += 15 * 1000
                // For example, at 100000 with a limit of 110000, forward gives 115000, which is
                // clamped to 110000.
                jump2position(
                    Math.min(progress, mMaxSeekTime
                        ?: totalVideoTime), 1
                ) // 设置当前进度（不能超过最大可拖动进度）
                mIsDragging = false // 准备结束
            }
            R.id.iv_nemo_full -> {
                // 创作点击上报
                val getStepData = parser?.stepFinder?.getStepData(getNextCreationID())
                getStepData?.isFromCardClick = true
                getStepData?.clickCardStepId = mCurrentStep?.currentStepData?.id
                mCurrentStep?.goStep(getNextCreationID())
                SensorsCustomReport370.clickCreationIcon(mCurrentStep?.reportParams)
            }
            R.id.tv_change_quality_tips -> { // 切换视频为自动
                // Accepting the hint switches to auto quality without the success toast, because
                // needShowTips is false.
                confirmSelectAutoChangeVideoQuality()
                cl_change_quality_tips?.gone()
                tvVideoQuality?.text = "自动"
                changeVideoQuality(needShowTips = false)
            }
            R.id.iv_close_change_quality_tips -> { // 点击关闭切换弹窗
                cl_change_quality_tips?.gone()
                refuseChangeQualityTipsView("关闭弹窗")
            }
            R.id.tv_video_quality -> {
                playbackSpeedDialogView?.dismiss()
                showSelectVideoQualityDialog(tvVideoQuality)
            }
            else -> {}
        }
    }

    private var lastRefuseChangeQualityTime = 0L
    private val hideChangeQualityIngRunnable = Runnable { hidChangeQualityIngView() }
    private val refuseChangeQualityRunnable = Runnable { refuseChangeQualityTipsView("弹窗5s后消失") }
    private val showChaneQualityRunnable = Runnable { showChangeQualityTipsView() }
    /**
     * Set by changeVideoQuality. onVideoSizeChanged shows the success title once and then clears
     * it.
     */
    private var needShowTips = false
    /**
     * Set through showOrHideSelectQualityBtn. Both the quality button and the switch hint require
     * it.
     */
    private var showChangeQualityBtn = false

    // 切换视频清晰度时展示
    private var tv_change_quality_ing_title: TextView? = null
    private var cl_change_quality_ing: CvShapeConstraintLayout? = null

    // 建议切换为自动清晰度的提示弹窗
    private var cl_change_quality_tips: CvShapeConstraintLayout? = null
    private var tv_change_quality_tips: CvShapeTextView? = null
    private var iv_close_change_quality_tips: ImageView? = null

    /**
     * 切换视频清晰度
     */
    fun changeVideoQuality(w: Int = -1, h: Int = -1, needShowTips: Boolean = true) {
        // Paused or missing steps get togglePlay first so that the quality switch happens while
        // playing. The defaults -1 × -1 and 0 × 0 for auto are passed straight to the step.
        this.needShowTips = needShowTips
        if (getIVideoStep() == null || getIVideoStep()?.isPlaying() != true) {
            togglePlay()
        }
        getIVideoStep()?.changePlayerQuality(w, h) {
            // Success shows its title for 1 s. Failure shows for 3 s, and only when tips are
            // wanted.
            if (it) {
                updateChangeQualityTitle(context.getString(R.string.change_quality_success), 1000L)
            } else {
                if (!needShowTips) return@changePlayerQuality
                updateChangeQualityTitle(context.getString(R.string.change_quality_fail), 3000L)
            }
        }
    }

    fun updateChangeQualityTitle(text: String, duration: Long) {
        // Any pending hide is removed first so the title stays up for the new duration. The same
        // text is shown on the step's own view.
        tv_change_quality_ing_title?.text = text
        cl_change_quality_ing?.visible()
        tv_change_quality_ing_title?.removeCallbacks(hideChangeQualityIngRunnable)
        getIVideoStep()?.updateChangeQualityTitle(text)
        getIVideoStep()?.showChangeVideoQualityIngView(true)
        tv_change_quality_ing_title?.postDelayed(hideChangeQualityIngRunnable, duration)
    }

    fun hidChangeQualityIngView() {
        getIVideoStep()?.showChangeVideoQualityIngView(false)
        cl_change_quality_ing?.gone()
    }

    fun refuseChangeQualityTipsView(reason: String) {
        cl_change_quality_tips?.gone()
        getIVideoStep()?.showChangeVideoQualityTipsView(false)
        // The refusal time and count feed showChangeQualityTipsView's limits of fewer than 2
        // refusals and at least 3 minutes since the last one.
        lastRefuseChangeQualityTime = SystemClock.elapsedRealtime()
        courseLinkAnchor?.run { refuseChangeQualityCount++ }
        reportSwitchRecommend(reason)
    }

    fun onVideoSizeChanged(width: Int, height: Int) {
        courseLinkAnchor?.updateStepInfo(mCurrentStep?.currentStepData, mCurrentStep)
        // The report runs before currentPlayVideoQuality is updated, so its "before" text still
        // shows the previous height.
        reportCourseVideoResolution()
        currentPlayVideoQuality = "${getIVideoStep()?.getPlayerQuality()?.height}" + "P"

        if (needShowTips) {
            updateChangeQualityTitle(context.getString(R.string.change_quality_success), 1000L)
            needShowTips = false
        }
    }

    fun showOrHideSelectQualityBtn(visible: Boolean) {
        showChangeQualityBtn = visible
    }

    /**
     * 视频加载中时,5s后展示切换清晰度的提示弹窗
     */
    fun recordLoadingDuration(loading: Boolean) {
        // Loading that lasts 5 s shows the switch hint. Ending the loading cancels the pending
        // hint.
        if (loading) {
            removeCallbacks(showChaneQualityRunnable)
            postDelayed(showChaneQualityRunnable, 5000)
        } else {
            removeCallbacks(showChaneQualityRunnable)
        }
    }

    /**
     * 视频切换清晰度埋点
     */
    fun reportCourseVideoResolution() {
        // The "before" and "after" texts read the label as auto with a height, or map a named
        // quality to its full text.
        val reportParams = iVideoStepHelper?.getReportParams(mCurrentStep?.currentStepData)

        val beforeText = if (tvVideoQuality?.text.toString() == "自动") {
            "自动 ${currentPlayVideoQuality ?: ""}"
        } else {
            parser?.staticCourse?.supportMultiRes?.firstOrNull { it.simpleText == tvVideoQuality?.text.toString() }?.text
        }

        val afterText = if (tvVideoQuality?.text.toString() == "自动") {
            "自动 ${getIVideoStep()?.getPlayerQuality()?.height}" + "P"
        } else {
            parser?.staticCourse?.supportMultiRes?.firstOrNull { it.simpleText == courseLinkAnchor?.playQuality }?.text
        }

        SensorsCustomReport.reportCourseVideoResolution(reportParams, beforeText, afterText, courseLinkAnchor?.switchSource, true, courseLinkAnchor?.currentSpeed)

        // After reporting, an auto-switch source reverts to the recommend source and a
        // manual-switch source becomes the generic label.
        if (courseLinkAnchor?.switchSource == context.getString(R.string.source_auto_switch)) courseLinkAnchor?.switchSource = context.getString(R.string.switch_source_recommend)
        if (courseLinkAnchor?.switchSource == context.getString(R.string.source_manual_switch)) courseLinkAnchor?.switchSource = "其他"
    }

    /**
     * 切换弹窗埋点事件
     */
    fun reportSwitchRecommend(action: String?) {
        // Sends the hint action together with how many times the hint has been shown.
        SensorsCustomReport.reportSwitchRecommend(iVideoStepHelper?.getReportParams(mCurrentStep?.currentStepData), action, courseLinkAnchor?.showChangeQualityCount)
    }

    /**
     * 选择视频清晰度
     */
    fun showSelectVideoQualityDialog(view: TextView?) {
        val videoQuality: VideoQuality? = getIVideoStep()?.getPlayerQuality()
        println("当前播放的视频分辨率：${videoQuality?.height}" + "P")

        // The auto entry's text includes the live height only when auto is selected and the height
        // is known, for example auto with 720 shows 720P.
        val autoText = if (courseLinkAnchor?.playQuality == "自动" && (videoQuality?.height ?: 0) > 0) "自动 ${videoQuality?.height}" + "P" else "自动"
        supportMultiResList?.last()?.apply {
            this.text = autoText
            this.width = videoQuality?.width ?: 0
            this.height = videoQuality?.height ?: 0
        }
        val currentQuality = view?.text.toString()
        // The quality dialog is created once and its list is refreshed on later opens. Leaving
        // auto for a named quality marks the source as a manual switch before applying that size.
        if (playVideoQualityDialogView == null) {
            playVideoQualityDialogView = PlayQualityDialog(context, supportMultiResList, currentQuality, { position, name ->
                if (name == "自动") {
                    confirmSelectAutoChangeVideoQuality()
                    view?.text = "自动"
                    changeVideoQuality(0, 0)
                } else {
                    if (courseLinkAnchor?.playQuality == "自动") courseLinkAnchor?.switchSource = context.getString(R.string.source_manual_switch)
                    courseLinkAnchor?.playQuality = name
                    view?.text = name
                    supportMultiResList?.getOrNull(position)?.run { changeVideoQuality(this.width, this.height) }
                }
            })
        } else playVideoQualityDialogView?.updateQualityList(currentQuality, supportMultiResList)

        // A new popup wraps the same dialog each time it is opened.
        CvPopup.with(context)
            .config(
                PopupOptions()
                    .atView(view)
                    .customAnimator(EmptyAnimator(playVideoQualityDialogView, 200))
                    .isViewMode(true)
                    .hasShadowBg(false)
                    .hasStatusBar(false)
                    .hasNavigationBar(false)
                    .offsetX(0 - if (isPadDevice(context)) dimen(com.melberix.live.R.dimen.pad_dp_40) else dimen(com.melberix.live.R.dimen.dp_28))
                    .setOnShowCallback {
                        reloadCountDown()
                    }
            )
            .asCustom(playVideoQualityDialogView)
            .show()
    }

    /**
     * The course's resolutions followed by the auto entry, which must stay last.
     */
    private var supportMultiResList: ArrayList<VideoQualityBean>? = arrayListOf()

    /**
     * 确认切换为自动清晰度
     */
    fun confirmSelectAutoChangeVideoQuality() {
        // Selecting auto cancels the pending auto-refuse and records an auto-switch source for the
        // next resolution report.
        reportSwitchRecommend("进行切换")
        removeCallbacks(refuseChangeQualityRunnable)
        courseLinkAnchor?.playQuality = "自动"
        courseLinkAnchor?.switchSource = context.getString(R.string.source_auto_switch)
    }

    /**
     * 取消切换推荐流程
     */
    fun refuseChangeVideoQuality() {
        // Cancelling the pending auto-refuse before refusing stops the 5 s runnable from counting
        // the same refusal twice.
        removeCallbacks(refuseChangeQualityRunnable)
        refuseChangeQualityTipsView("关闭弹窗")
    }

    /**
     * 展示切换引导弹窗
     */
    fun showChangeQualityTipsView() {
        val isAuto = tvVideoQuality?.text.toString() == "自动"
        val isLowestQuality = getIVideoStep()?.isLowestQuality() ?: true
        // The hint shows only when quality is not auto, not the lowest, the button is allowed,
        // fewer than 2 refusals were made and at least 180000 ms have passed since the last one.
        // For example, one refusal 2 minutes ago suppresses it.
        if (!isAuto && !isLowestQuality && showChangeQualityBtn
            && (courseLinkAnchor?.refuseChangeQualityCount ?: 0) < 2
            && SystemClock.elapsedRealtime() - lastRefuseChangeQualityTime >= 3 * 60 * 1000
        ) {
            courseLinkAnchor?.showChangeQualityCount = (courseLinkAnchor?.showChangeQualityCount ?: 0) + 1

            // When visible, the overlay shows its own hint, which refuses itself after 5 s.
            // Otherwise the step shows the hint, and the timer starts only if the step reports
            // that it displayed it.
            if (this.visibility == View.VISIBLE) {
                cl_change_quality_tips?.visible()
                cl_change_quality_tips?.removeCallbacks(refuseChangeQualityRunnable)
                cl_change_quality_tips?.postDelayed(refuseChangeQualityRunnable, 5000)
            } else {
                getIVideoStep()?.showChangeVideoQualityTipsView(true) {
                    if (!it) return@showChangeVideoQualityTipsView
                    cl_change_quality_tips?.removeCallbacks(refuseChangeQualityRunnable)
                    cl_change_quality_tips?.postDelayed(refuseChangeQualityRunnable, 5000)
                }
            }
            return
        }
        // Any earlier hint is hidden when the conditions fail.
        cl_change_quality_tips?.gone()
    }

    /**
     * 设置倍速文本
     */
    fun setSpeedText(speed: Float) {
        // For example, 1.25 formats as "1.25X" and 1.0 as "1X".
        val textSpeed = DecimalFormat("#.##").format(speed).toString() + "X"
        mPlaySpeed?.text = "$textSpeed"
    }

    private var videoControlLockGuideView: CustomPopup? = null

    fun showVideoControlLockGuideIfNeeded() {
        // The guide appears once. The stored flag is written only after a show, so a call while
        // the overlay is hidden leaves it to a later attempt.
        if (CuKV.get().getBoolean("showVideoControlLockGuide", false)) return
        val dialogView = object : AttachPopupView(context) {
            override fun getMaxWidth(): Int {
                return if (isPadDevice(context)) dimen(R.dimen.pad_dp_192) else dimen(R.dimen.dp_128)
            }

            override fun getImplLayoutId(): Int {
                return R.layout.dialog_video_control_lock_guide
            }
        }
        if (this.visibility != View.VISIBLE) return

        videoControlLockGuideView =
            CvPopup.with(context)
                .config(
                    PopupOptions()
                        .atView(mIvVideoControlLock)
                        .customAnimator(EmptyAnimator(dialogView, 200))
                        .hasShadowBg(false)
                        .hasStatusBar(false)
                        .hasNavigationBar(false)
                        .isClickThrough(true)
                        .isTouchThrough(true)
                        .setOnDismissCallback { videoControlLockGuideView = null }

                )
                .asCustom(dialogView)
                .show()

        CuKV.get().putBoolean("showVideoControlLockGuide", true)
    }
}

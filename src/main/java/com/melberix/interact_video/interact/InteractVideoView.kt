/*
 * Hosts an interactive branching video in a ConstraintLayout. It inflates the player layout, wires
 * the play, previous, next, speed and quality controls, and moves playback through the story and
 * time-node graph held by InteractVideoViewHelper. Callers must call setUp, which binds the helper
 * and, once the helper's data is ready, runs startConfig to attach controller components and start
 * playback. A 25 ms Timer posts repeatTaskEvent to the UI thread, which rewinds past skipped
 * nodes, loops or pauses interaction windows and fires doIt at time nodes. Lifecycle methods save
 * the position and pause or resume from mPlayState and mPlayResumeState.
 */
package com.melberix.interact_video.interact

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Outline
import android.graphics.RectF
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.animator.EmptyAnimator
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.sample.CustomPopup
import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.player.AbstractPlayer
import cn.melberix.mediaplayer.core.player.CMVideoView
import cn.melberix.mediaplayer.core.player.VideoQuality
import cn.melberix.mediaplayer.listener.SimpleVideoPlayListener
import cn.melberix.mediaplayer.ui.component.InClassErrorView
import cn.melberix.mediaplayer.ui.component.PrepareView
import cn.melberix.mediaplayer.ui.component.ScreenShotView
import com.melberix.interact_video.R
import com.melberix.interact_video.bean.StoryBean
import com.melberix.interact_video.bean.TimeNodeBean
import com.melberix.interact_video.dialog.PlaySpeedDialog
import com.melberix.interact_video.floatview.listener.VisibleListener
import com.melberix.interact_video.interact.bean.InteractEvent
import com.melberix.interact_video.interact.bean.InteractHandlerResp
import com.melberix.interact_video.interact.bean.SegmentNodeInfoBean
import com.melberix.interact_video.interact.bean.TimeFallbacker
import com.melberix.interact_video.interact.listener.MyDragListener
import com.melberix.interact_video.interact.views.ControllerHelper
import com.melberix.interact_video.interact.views.StepVideoController
import com.melberix.interact_video.interact.views.StepVideoReport
import com.melberix.interact_video.interact.views.VideoPlayerPresenter
import com.melberix.interact_video.lunar.InteractStdVideoController
import com.melberix.interact_video.lunar.component.GestureView
import com.melberix.interact_video.utils.AudioPlayerUtils
import com.melberix.interact_video.utils.CommonUtils
import com.melberix.interact_video.utils.InteractVideoMainProgressUtils
import com.melberix.interact_video.utils.MediaManager
import com.melberix.interact_video.utils.TimeUtils
import com.melberix.interact_video.utils.clickWithTrigger
import com.melberix.shapeableui.shape.CvShapeConstraintLayout
import com.melberix.shapeableui.shape.CvShapeTextView
import com.melberix.utils.util.isPadDevice
import java.net.URLDecoder
import java.text.DecimalFormat
import java.util.LinkedHashSet
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import kotlin.math.max

/**
 * The three-argument constructor is the primary one; the secondary constructors pass null attrs
 * and style 0. The init block below runs initView during construction, so the layout, the players
 * and the main controller exist before setUp is ever called.
 */
class InteractVideoView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Created in initView and added to common_container, then also registered as a control
     * component on the controllers. Because it is lateinit, initControlComponent and the
     * second-player setup may only run after initView has assigned it.
     */
    private lateinit var gestureView: GestureView


    /**
     * Quality-change prompt and in-progress views, looked up by id in initView. They stay null
     * when the inflated layout has no such ids, and every use goes through safe calls.
     */
    private var cl_change_quality_tips: CvShapeConstraintLayout? = null
    private var iv_close_change_quality_tips: ImageView? = null
    private var tv_change_quality_tips: CvShapeTextView? = null
    private var cl_change_quality_ing: CvShapeConstraintLayout? = null
    private var tv_change_quality_ing_title: TextView? = null


    /**
     * elapsedRealtime stamp at which stdVideoOther reported buffering start; 0 means no buffering
     * interval is open. dispatchInteractBufferingInfo resets it to 0 when it reports the matching
     * end.
     */
    private var interactOtherVideoBufferStartElapsed: Long = 0
    /**
     * Same open-interval stamp as above, kept separately for stdVideoView, so the two players'
     * buffering intervals never mix.
     */
    private var interactStdVideoBufferStartElapsed: Long = 0

    /**
     * Counts repeatTaskEvent ticks, one per 25 ms while the timer runs. Modulo checks on it spread
     * periodic work: every 10 ticks is about 250 ms and every 40 ticks about 1 s. It only advances
     * at the very end of a tick, so ticks that return early leave it unchanged.
     */
    private var checkPlayStateTime: Long = 0
    /**
     * Wall-clock time of the last previous-step click. onChangeSegment skips adding history for
     * 1000 ms after it, so the step just restored by backStepToHistory is not pushed back onto the
     * history.
     */
    private var clickIvPreTime: Long = 0
    // 上次回退的时间
    private var lastFallbackTime: Long = 0
    /**
     * Player position recorded on the last tick that fell inside a time node's trigger window in
     * repeatTaskEvent.
     */
    private var tempCurMills: Long = 0
    /**
     * Size chosen by resetPlayerViewSize for the 16:9 player box; 0 until first computed, and
     * fetchVideoRectF recomputes the size when either dimension is still 0.
     */
    internal var resizeWidth: Int = 0
    internal var resizeHeight: Int = 0
    // 主剧情节点下辖的判定，人为控制主进度信号的 UI 展示或隐藏
    @JvmField
    var controllerHelper: ControllerHelper? = null
    /**
     * 控制互动视频正常连续播放的一个助手。
     */
    @JvmField
    var helper: InteractVideoViewHelper? = null // 核心/总控类/对外方法入口
    /**
     * Invoked from both players' onVideoSizeChanged callbacks registered in startConfig, with the
     * width and height the player reports.
     */
    internal var onVideoSizeChangedListener: ((Int, Int) -> Unit)? = null
    /**
     * Timer and task that drive repeatTaskEvent. startTimer replaces both and stopTimer cancels
     * and nulls both, so at most one progress timer is alive at a time.
     */
    private var progressTimer: Timer? = null
    private var progressTimerTask: TimerTask? = null
    /**
     * Timer and task for the on-screen time and speed overlay created by showTimeTips; they tick
     * once per second and are cancelled by stopTimeTipsTimer.
     */
    private var timeTipsTimer: Timer? = null
    private var timeTipsTask: TimerTask? = null

    /**
     * Controller attached to stdVideoView in initView. Its user-handler listener reports play
     * toggles through onPlayStateChange with isPlay true.
     */
    var stdVideoController: InteractStdVideoController? = null
    /**
     * Controller for stdVideoOther; it is created only when useOnePlayer returns false and stays
     * null otherwise.
     */
    var stdVideoControllerOther: InteractStdVideoController? = null

    // 同一时间点连续回退超过该次数视为死循环
    private val deadLoopThreshold = 10
    /**
     * Holds a time node id and the number of fallbacks to that node that happened back to back,
     * each within 100 ms of the previous one. repeatTaskEvent stops rewinding to a node once this
     * count exceeds deadLoopThreshold while the fallbacker still names that node.
     */
    private var deadLoopPair: Pair<String, Int> = Pair("", 0)

    /**
     * A single listener instance is shared by every float view that showFloatView builds.
     */
    private val mFloatViewClickListener = FloatViewClickListener(this)

    /*监听浮窗展示状态改变*/
    private val mFloatViewDragListener = MyDragListener { isVisibility: Boolean, optionId: String? ->
        if (isVisibility) {
            // optionId must be non-null when an item becomes visible; the !! throws otherwise,
            // both here and in the InteractEvent below.
            helper?.dragItemsIds?.add(optionId!!)
        } else {
            helper?.dragItemsIds?.remove(optionId)
        }
        if (isVisibility) {
            // 拖动正确，视频走正常支路
            if (helper?.checkDragItemsSuccess(
                    helper?.dragItemsIds ?: LinkedHashSet(), helper?.currentNodeInfo?.timeNode?.interact?.correctGroups
                ) == true) {
                // The try block swallows any failure while building or sending the report, for
                // example a node time that does not parse as a float, so the sound and the
                // progress update below still run.
                try {
                    val dragHandler = InteractHandlerResp().apply {
                        isCorrect = true
                        // joinToString with its default separator, so selected ids a and b are
                        // reported as "a, b" in insertion order of the LinkedHashSet.
                        this.optionId = helper?.dragItemsIds?.joinToString()
                        interactType = helper?.currentNodeInfo?.timeNode?.interact?.type
                        interactId = helper?.currentNodeInfo?.timeNode?.interact?.id
                        // The node time string is parsed as a float and truncated toward zero, so
                        // "12.7" becomes 12 before formatting; a missing node or time formats 0.
                        interactTime =
                            TimeUtils.formatSecondToTimeStr(helper?.currentNodeInfo?.timeNode?.time?.toFloat()?.toLong() ?: 0L)
                    }
                    // 上报交互数据--正确
                    helper?.dataStatisticsCallback?.onInteractHandler(dragHandler)
                } catch (ex: Throwable) {

                }
                /*拖动正确，播放正确提示音*/
                AudioPlayerUtils.playStateSound(
                    mContext!!,
                    true,
                    helper
                ) {
                    // The float view container is hidden only inside the lambda handed to
                    // playStateSound, not right away when the set becomes correct.
                    floatView?.visibility = View.GONE
                }
                // Re-reports whether main progress should show, now that the interaction is
                // solved.
                updateMainProgressState(controllerHelper?.isInMainProgress() ?: false)
            }
            // Sent for every item that becomes visible, whether or not the selected set is correct
            // yet.
            mInteractCallback?.invoke(InteractEvent(2, optionId!!))
        } else {
            // Wrong-answer sound with an empty lambda, so the float view stays up for another
            // attempt.
            AudioPlayerUtils.playStateSound(
                mContext!!,
                false,
                helper
            ) {}
            try {
                val dragHandler = InteractHandlerResp().apply {
                    isCorrect = false
                    this.optionId = optionId
                    interactType = helper?.currentNodeInfo?.timeNode?.interact?.type
                    interactId = helper?.currentNodeInfo?.timeNode?.interact?.id
                    interactTime =
                        TimeUtils.formatSecondToTimeStr(helper?.currentNodeInfo?.timeNode?.time?.toFloat()?.toLong() ?: 0L)
                }
                // 上报交互数据--错误
                helper?.dataStatisticsCallback?.onInteractHandler(dragHandler)
            } catch (ex: Throwable) {

            }
        }
    }

    /**
     * Last direction applied by toggleVideoByState: 0 background, 1 front. A repeated call in the
     * same direction returns before touching the player.
     */
    var isLastToggleInFront = 0 // 0在后台，1在前台
    var mContext: Context = context

    /**
     * true while stdVideoView is the visible player, false while stdVideoOther is. Only
     * reserveVisiable flips it, and the state listeners forward events only from the player this
     * flag marks as visible.
     */
    private var isShowFrontView = true
    var isInteractViewShowInFront : Boolean = false

    var showInFrontCallback : ((isFront : Boolean) -> Unit)? = null


    /**
     * true only when a step controller exists and it reports that its controller is showing.
     */
    fun isInStepVideoStatus(): Boolean {
        return stepVideoController != null && stepVideoController!!.isControllerShowing()
    }



    /**
     * Created in startConfig from this view, the helper and the report, and set back to null by
     * resetController.
     */
    var stepVideoController: StepVideoController? = null

    var stdVideoView: CMVideoView? = null
    var stdVideoOther: CMVideoView? = null
    var currentInteractIdTipsView: TextView? = null

    var playButton: ImageView? = null
    var ivPre: ImageView? = null
    /**
     *  点击步骤重播选项后，目的是重新播放步骤素材，此时不能显示上一节按钮
     * 步骤重播目标节点发生变化后需要展示上一节按钮
     */
    var isChangePreSegment = false
    /**
     * Holds the speed popup while it is open; the popup's dismiss callback resets it to null.
     */
    var playbackSpeedDialogView: CustomPopup? = null // 播放速度选择的 Dialog
    var speedButton: TextView? = null
    var ivNext: ImageView? = null
    var floatView: ConstraintLayout? = null
    var screen_shot: ScreenShotView? = null
    var tvVideoQuality: TextView? = null
    /**
     * onDestroy saves or clears the exit node info only when this is true.
     */
    var hasShowAtleastOnce = false //每次播放抖动，用来标识
    /**
     * When false, the VideoPlayerStateHelper registered in initControlComponent pauses the visible
     * player each time it reports playing.
     */
    var hasShow = true //播放抖动，用来标识
    //界面是否在前台
    var lifeStateInFront: Boolean = false
    var timeTipsView: TextView? = null
    /**
     * Set when doIt hands an auto-pause interaction to jump2Kit; toggleVideoByState restarts
     * playback on return to front and clears the flag.
     */
    var mPauseByJump2Kit: Boolean = false
    /**
     * Set by fetchVisiblePlayer(true) when the hidden player is loaded with a new source. The
     * first render start on that player then calls reserveVisiable to swap players and unmutes the
     * new visible one, clearing the flag.
     */
    var isNeedChangeView: Boolean = false
    /**
     * Written by clickPlay and toggleVideoByState, and read by toggleVideoByState to decide
     * whether to restart playback on return to front; -1 means not yet known.
     */
    @Volatile
    var mPlayState = -1 // 播放器相关状态 0为播放状态，1为暂停状态
    /**
     * Snapshot taken by onPause: 0 when playback was running and 1 when it was already paused.
     * onResume starts the player for 0 and applies the interaction-window check for 1. It stays -1
     * until the first onPause, in which case onResume starts nothing itself.
     */
    @Volatile
    var mPlayResumeState = -1 // 切换到最小化状态 resume之后开始播放暂停状态，或者跳转前就是暂停状态
    /**
     * The last speed the user chose. repeatTaskEvent also scales its loop and trigger tolerances
     * by it, clamped to the range 1 to 2.
     */
    internal var currentPlaySpeed: Float = 1.0f // 播放速度倍速 1.0f
    /**
     * When true, onDestroy clears the exit node info instead of saving it.
     */
    var allEnd = false // 所有内容完结判定标识
    /**
     * Gate read by startTimer; setAllow2StartTimer can close it and onResume always opens it
     * again.
     */
    private var isAllow2StartTimer = true

    fun setAllow2StartTimer(isAllow2StartTimer: Boolean) {
        this.isAllow2StartTimer = isAllow2StartTimer
    }

    /**
     * Inflates the layout, finds the views, creates gestureView and the controllers, and ties each
     * controller to its CMVideoView. It runs from the init block, so the component set here is
     * only the base one; startConfig adds the rest later. The view stays invisible until
     * resetPlayerViewSize runs.
     */
    fun initView() {
        // useOnePlayer returns true as written, so the single-player layout is inflated,
        // stdVideoView is the only player used, and every later check on useOnePlayer takes its
        // single-player branch. Each layout has a pad variant picked by isPadDevice.
        if (useOnePlayer()) {
            if (isPadDevice(context)) {
                inflate(mContext, R.layout.layout_interact_view_lunar_pad, this)
            } else {
                inflate(mContext, R.layout.layout_interact_view_lunar, this)
            }
        } else {
            if (isPadDevice(context)) {
                inflate(mContext, R.layout.layout_interact_view_multi_lunar_pad, this)
            } else {
                inflate(mContext, R.layout.layout_interact_view_multi_lunar, this)
            }
        }
        // Stays INVISIBLE until resetPlayerViewSize sizes the view and sets it VISIBLE.
        visibility = View.INVISIBLE
        stdVideoView = findViewById<CMVideoView>(R.id.std_video_view)
        stdVideoOther = findViewById<CMVideoView>(R.id.std_video_other)
        playButton = findViewById<ImageView>(R.id.cmplayer_iv_play)
        ivPre = findViewById<ImageView>(R.id.iv_pre)
        speedButton = findViewById<TextView>(R.id.control_play_speed)
        ivNext = findViewById<ImageView>(R.id.iv_next)
        floatView = findViewById<ConstraintLayout>(R.id.floatView)
        screen_shot = findViewById<ScreenShotView>(R.id.screen_shot)
        tvVideoQuality = findViewById<TextView>(R.id.tv_video_quality)

        cl_change_quality_tips = findViewById<CvShapeConstraintLayout>(R.id.cl_change_quality_tips)
        tv_change_quality_tips = findViewById<CvShapeTextView>(R.id.tv_change_quality_tips)
        iv_close_change_quality_tips = findViewById<ImageView>(R.id.iv_close_change_quality_tips)

        cl_change_quality_ing = findViewById<CvShapeConstraintLayout>(R.id.cl_change_quality_ing)
        tv_change_quality_ing_title = findViewById<TextView>(R.id.tv_change_quality_ing_title)


        gestureView = GestureView(context)
        findViewById<FrameLayout>(R.id.common_container).addView(gestureView)
        // The controller's user-handler listener forwards each user play or pause through
        // onPlayStateChange(isPlaying, true).
        stdVideoController = InteractStdVideoController(context, null, 0, true).apply {
            setUserHandlerListener { isPlaying ->
                onPlayStateChange(isPlaying, true)
            }
        }
        stdVideoController?.setCanChangePosition(true)
        stdVideoController?.setIsShowBackButton(false)
        stdVideoController?.setEnableInNormal(true)
        stdVideoView?.setVideoController(stdVideoController)
        // These tags let controlWrapper, updateSlideInNormalScreenStatus and seekToLoopTimeEnd
        // recover a player's wrapper and controller from the CMVideoView alone.
        stdVideoView?.setTag(R.id.video_controlWrapper, stdVideoController?.mControlWrapper)
        stdVideoView?.setTag(R.id.video_controller, stdVideoController)
        // Second-player setup. Its controller gets its own error view, prepare view and the shared
        // gestureView, and stdVideoView is told to dispatch to stdVideoOther.
        if (!useOnePlayer()) {
            stdVideoControllerOther = InteractStdVideoController(context, null, 0, true).apply {
                setUserHandlerListener { isPlaying ->
                    onPlayStateChange(isPlaying, true)
                }
            }
            val errorView = InClassErrorView(context).apply {
                setIsshowLargeErrorButton(true)
            }
            stdVideoControllerOther?.addControlComponent(
                errorView,
                PrepareView(context, true)
            )
            stdVideoControllerOther?.addControlComponent(gestureView, true)
            with(stdVideoControllerOther) {
                this?.setCanChangePosition(true)
                this?.setEnableInNormal(true)
                this?.setIsShowBackButton(false)
                this?.setGestureEnabled(true)
            }
            stdVideoOther?.setVideoController(stdVideoControllerOther)
            stdVideoOther?.setTag(R.id.video_controlWrapper, stdVideoControllerOther?.mControlWrapper)
            stdVideoOther?.setTag(R.id.video_controller, stdVideoControllerOther)
            errorView.setOnErrorViewShowListener(object : InClassErrorView.OnErrorViewShowListener {
                override fun onErrorViewShow() {
                    floatView?.visibility = View.GONE
                }

                override fun onRefreshBtnClick() {
                    // A refresh on the second player's error view restarts the progress timer with
                    // no delay.
                    startTimer(0)
                }

            })
            stdVideoView?.setDispatchView(stdVideoOther)
        }
        // Listeners are bound last, after every button view has been looked up.
        initListener()
    }

    /**
     * Runs during construction after the properties declared above it are initialized. Properties
     * declared below, such as mInteractCallback and nodeSpeed, get their initializers only after
     * initView returns, so initView must not depend on them.
     */
    init {
        initView()
    }

    /**
     * true when either the previous or the next button is visible.
     */
    fun isShowPreOrNext(): Boolean {
        return ivPre?.visibility == View.VISIBLE || ivNext?.visibility == View.VISIBLE
    }

    fun showChangeVideoQualityIngView(show: Boolean) {
        cl_change_quality_ing?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showChangeVideoQualityTipsView(show: Boolean) {
        cl_change_quality_tips?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showOrHideVideoQualityBtn(show: Boolean) {
        tvVideoQuality?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Receives InteractEvent(2, optionId) from the drag listener. It is set through
     * registerInteractCallback and cleared in onDestroy.
     */
    internal var mInteractCallback: ((InteractEvent) -> Unit)? = null

    /**
     * Time in milliseconds of the last time node handled by doIt. doIt ignores a nonzero node time
     * within 400 ms of it, so the several ticks that fall inside one trigger window fire the node
     * only once. Segment changes, seeks and fallbacks reset it to 0 so the next node fires
     * regardless.
     */
    internal var nodeSpeed: Long = 0

    /**
     * Called from startConfig, after initView, because it needs gestureView and screen_shot. It
     * adds the error, prepare, gesture, play-state and screenshot components to the main
     * controller only.
     */
    fun initControlComponent() {
        val errorView = InClassErrorView(context)
        errorView.setIsshowLargeErrorButton(true)
        val prepareView = PrepareView(context, true)
        val screenShotView = screen_shot
        stdVideoController?.setGestureEnabled(true)
        stdVideoController?.addControlComponent(errorView, prepareView)
        stdVideoController?.addControlComponent(gestureView, true)
        // Pauses the visible player as soon as it starts while hasShow is false.
        stdVideoController?.addControlComponent(VideoPlayerStateHelper(object :
            VideoPlayerStateHelper.IPlayStateListener {
            override fun isVideoPlaying(play: Boolean) {
                if (!hasShow && play) {
                    fetchVisiblePlayer()?.pause()
                }
            }
        }))
        // The screenshot component is added only when the layout provided screen_shot.
        if (screenShotView != null) {
            stdVideoController?.addControlComponent(screenShotView, true)
        }
        errorView.setOnErrorViewShowListener(object : InClassErrorView.OnErrorViewShowListener {
            // On error the player factory is refreshed, the float view is hidden, and the failing
            // URL is reported to the host with the tag playback_error_view.
            override fun onErrorViewShow() {

                fetchVisiblePlayer()?.refreshPlayerFactory()
                floatView?.visibility = GONE
                helper?.callback?.onPlayErr(fetchVisiblePlayer()?.mUrl, "playback_error_view")
            }

            // A refresh click notifies the host first, then restarts the progress timer
            // immediately.
            override fun onRefreshBtnClick() {
                helper?.callback?.onErrBtnClick()
                startTimer(0)
            }
        })
    }

    /**
     * Reads the ControlWrapper stored as a tag in initView; returns null for a null player or when
     * the tag is missing or of another type.
     */
    fun controlWrapper(player: CMVideoView?): ControlWrapper? {
        return (player?.getTag(R.id.video_controlWrapper) as? ControlWrapper)
    }

    /**
     * Measures rebuffering per player from Android info codes 701 and 702 and reports each
     * interval's length in milliseconds through onVideoBufferEvent. A start at position 0 or below
     * is ignored, so the initial load is not counted, and only the first start of an open interval
     * is stamped. Example: start at elapsed 50000 and end at 50750 reports 750 with that player's
     * URL and resets the stamp. An end with no open interval reports nothing.
     */
    fun dispatchInteractBufferingInfo(what: Int, player: CMVideoView?) {
        when (what) {
            701 -> { // 开始缓冲
                val currentPosition = player?.currentPosition ?: 0L
                if (currentPosition <= 0) {
                    return
                }
                when (player) {
                    stdVideoView -> {
                        if (interactStdVideoBufferStartElapsed == 0L) {
                            interactStdVideoBufferStartElapsed = SystemClock.elapsedRealtime()
                        }
                    }
                    stdVideoOther -> {
                        if (interactOtherVideoBufferStartElapsed == 0L) {
                            interactOtherVideoBufferStartElapsed = SystemClock.elapsedRealtime()
                        }
                    }
                    else -> {}
                }
            }
            702 -> { // 缓冲结束
                when (player) {
                    stdVideoView -> {
                        if (interactStdVideoBufferStartElapsed > 0) {
                            val interactVideoBufferTimeElapsed =
                                SystemClock.elapsedRealtime() - interactStdVideoBufferStartElapsed
                            interactStdVideoBufferStartElapsed = 0
                            if (interactVideoBufferTimeElapsed > 0) {
                                helper?.callback?.onVideoBufferEvent(
                                    stdVideoView?.mUrl,
                                    interactVideoBufferTimeElapsed
                                )
                            }
                        }
                    }
                    stdVideoOther -> {
                        if (interactOtherVideoBufferStartElapsed > 0) {
                            val interactVideoBufferTimeElapsed =
                                SystemClock.elapsedRealtime() - interactOtherVideoBufferStartElapsed
                            interactOtherVideoBufferStartElapsed = 0
                            if (interactVideoBufferTimeElapsed > 0) {
                                helper?.callback?.onVideoBufferEvent(
                                    stdVideoOther?.mUrl,
                                    interactVideoBufferTimeElapsed
                                )
                            }
                        }
                    }
                    else -> {

                    }
                }
            }
            else -> {

            }
        }
    }





    /**
     * 获取当前的总进度信息
     */
    fun getCurrentMainProgressInfo(): Long {
        // Maps the visible player's position to a position on the combined main progress bar, in
        // milliseconds. It returns -1 when there is no story, when the player is not synced to the
        // current node, while a float view is showing, or when the controller says playback is off
        // the main progress.
        val position = fetchVisiblePlayer()?.currentPosition ?: 0L
        val currentNodeInfo = helper?.currentNodeInfo
        if (currentNodeInfo?.storyBean == null) {
            return -1L
        }
        if (!playerAndCurrentNodeSynced()) {
            return -1L
        }
        val isFloatShowing = helper?.floatViewPresenter?.isShow() == true
        if (isFloatShowing) {
            return -1L
        }
        // Only leave when the controller exists and is not on the main progress
        if (controllerHelper?.isInMainProgress() == false) {
            return -1L
        }
        // segmentInfoList is the ordered main progress; each entry's time, times 1000, is that
        // entry's span in milliseconds, and offsets are the sums of the spans before an entry.
        val mainProgressInfo = InteractVideoMainProgressUtils.getMainProgressData(helper?.data)
        val story = currentNodeInfo.storyBean
        val timeNodes = story!!.timeNodes
        // Only segment-type time nodes split a story into separate main progress entries.
        val timeNodeBeans: ArrayList<TimeNodeBean>? = timeNodes?.let {
            ArrayList(timeNodes.filter { item ->
                item.type == TimeNodeBean.timeNodeTypeSegment
            })
        }
        if (!timeNodeBeans.isNullOrEmpty()) {
            // Before the story's first segment node the story itself is the entry. When the story
            // is not in the main progress, the raw position is returned. Example: entries of 30 s
            // and 20 s, the story is the second with currentSegmentStartTime 5, position 8000
            // gives 30000 + 8000 - 5000 = 33000.
            if (position < timeNodeBeans[0].time.toFloat() * 1000) {
                val clipStartIndex = mainProgressInfo?.segmentInfoList?.indexOfFirst {
                    it.segmentId == story.id
                }
                if (clipStartIndex == null || clipStartIndex == -1) {
                    return position
                }
                var mainProgressEndTime = 0L
                val segmentInfoList = mainProgressInfo?.segmentInfoList
                segmentInfoList?.forEachIndexed { index, segmentInfo ->
                    if (index == clipStartIndex) {
                        val clipStartTime =
                            ((segmentInfo.currentSegmentStartTime ?: 0f) * 1000).toLong()
                        return mainProgressEndTime + position - clipStartTime
                    }
                    val clipEndTime = ((segmentInfo.time ?: 0f) * 1000).toLong()
                    mainProgressEndTime += clipEndTime
                }
                return position
            } else {
                // The nodes are taken in reverse, so with nodes in ascending time order the latest
                // node already passed is used. Example: nodes at 10 s and 40 s with position 45000
                // pick the 40 s node. Unlike the branch above, a node that is absent from the main
                // progress returns -1.
                timeNodeBeans.reversed().forEachIndexed { _, cMTimeNode ->
                    if (position >= cMTimeNode.time.toFloat() * 1000) {
                        val nodeId = cMTimeNode.id
                        val clipStartIndex =
                            mainProgressInfo?.segmentInfoList?.indexOfFirst { it.segmentId == nodeId }
                        if (clipStartIndex != null && clipStartIndex == -1) {
                            return -1L
                        }
                        var mainProgressEndTime = 0L
                        val segmentInfoList = mainProgressInfo?.segmentInfoList
                        segmentInfoList?.forEachIndexed { index, segmentInfo ->
                            if (index == clipStartIndex) {
                                val clipStartTime =
                                    ((segmentInfo.currentSegmentStartTime
                                        ?: 0f) * 1000).toLong()
                                return mainProgressEndTime + position - clipStartTime
                            }
                            val clipEndTime = ((segmentInfo.time ?: 0f) * 1000).toLong()
                            mainProgressEndTime += clipEndTime
                        }
                    }
                }
            }
        } else {
            // Stories without segment nodes map as a whole. Earlier entries add their spans; at
            // the story's own entry the position is added only when the player's URL matches the
            // story's URL, otherwise the story's start offset is returned. A story not in the list
            // yields -1 here, so the first entry returns the raw position or 0.
            val currentClipIndex =
                mainProgressInfo?.segmentInfoList?.indexOfFirst { it.segmentId == story.id } ?: 0
            var mainProgressEndTime = 0L
            val segmentInfoList = mainProgressInfo?.segmentInfoList
            segmentInfoList?.forEachIndexed { index, segmentInfo ->
                if (index < currentClipIndex) {
                    val progress = ((segmentInfo.time ?: 0f) * 1000).toLong()
                    mainProgressEndTime += progress
                    return@forEachIndexed
                }
                val currentUrl = VideoPlayerPresenter.getVideoUrl(fetchVisiblePlayer()) ?: ""
                val stateUrl = helper?.getVideoUrlByStoryId(story.id) ?: ""
                val isSame = VideoPlayerPresenter.checkVideoUrl(currentUrl, stateUrl)
                return if (isSame) {
                    mainProgressEndTime + position
                } else {
                    mainProgressEndTime + 0
                }
            }
        }
        return -1L
    }


    /**
     * Called at the end of initView. Most handlers are debounced to 500 ms by clickWithTrigger.
     */
    fun initListener() {
        playButton?.setOnClickListener {
            clickPlay()
        }
        floatView?.setOnClickListener {
        }
        // Goes back one step. backStepToHistory pops the history and getLastStep then gives the
        // step to restore. The timer is stopped here and not restarted by this handler.
        // clickIvPreTime makes onChangeSegment skip history pushes for the next second.
        ivPre?.clickWithTrigger(500) {
            controllerHelper?.hideProgressRightNow()
            clickIvPreTime = System.currentTimeMillis()
            helper?.backStepToHistory()
            stopTimer()
            val preStep = helper?.getLastStep()
            preStep?.apply {
                val localStoryId = storyId
                val currentStoryId = helper?.currentNodeInfo?.storyId
                val isSameStory = localStoryId == currentStoryId
                // A step without a section restarts its story from 0; a step with a section seeks
                // to that node's time. The same story only seeks, while another story loads its
                // URL into fetchVisiblePlayer(true).
                if (TextUtils.isEmpty(sectionId)) {
                    // 无悬念点
                    if (isSameStory) {
                        // 处于同一视频
                        fetchVisiblePlayer()?.seekTo(0)
                        fetchVisiblePlayer()?.start()
                    } else {
                        VideoPlayerPresenter.setupVideoUrl(
                            fetchVisiblePlayer(true)!!,
                            helper?.getVideoUrlByStoryId(localStoryId ?: "") ?: "",
                            0
                        )
                        fetchGonePlayer()?.alpha = 0f
                        fetchGonePlayer()?.start()
                    }
                } else {
                    // 有悬念点
                    val localSectionTime = helper?.findTimeNodeById(
                        localStoryId!!,
                        sectionId ?: ""
                    )?.time
                    // timeStringToLong turns the node's time string into the millisecond position
                    // passed to seekTo.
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
                // Current info is updated only after the player was pointed at the restored step,
                // then the buttons are refreshed and isChangePreSegment marks the jump.
                helper?.updateCurrentInfo(localStoryId, sectionId)
                checkPreAndNextVisiable()
                isChangePreSegment = true
                controllerHelper?.hideController()
                floatView?.visibility = View.GONE
                helper?.floatViewPresenter?.dismiss()
            }
        }

        // Switches playback to the given story and optional section, then records the change,
        // restarts the timer with the default delay and dismisses the controller and any float
        // view.
        val switchToNextSection = { currentStory: String, currentSection: String? ->
            val currentStoryId = currentStory
            val isSameStory = currentStoryId == helper?.currentNodeInfo?.storyId
            helper?.updateCurrentInfo(currentStoryId, currentSection)
            if (TextUtils.isEmpty(currentSection)) {
                // isSameStory was computed before updateCurrentInfo, since afterwards
                // currentNodeInfo already names the new story and the comparison would always
                // match.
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

        // Moves to the entry that follows the last step in mLocalSegmentList. The last step's
        // section id is used, or its story id when it has no section.
        ivNext?.clickWithTrigger(500) {
            controllerHelper?.hideProgressRightNow()
            val preStep = helper?.getLastStep()

            val localSegmentListSize = helper?.mLocalSegmentList?.size ?: 0
            var currentSegment = preStep?.sectionId
            if (TextUtils.isEmpty(currentSegment)) {
                currentSegment = preStep?.storyId
            }
            var currentStoryId: String? = ""
            var currentSectionId: String? = ""

            // The whole list is scanned, so if the id appears more than once the last match wins.
            // A StoryBean next entry switches to that story with no section; a TimeNodeBean
            // switches to its parent story at that node; an unresolved id falls back to the
            // matched entry's own id.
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
                        currentStoryId = segment.segmentId
                    }
                }
            }

            // Nothing happens when no id was found, for example when the last step is the final
            // list entry.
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
            // Closes any open speed popup and restarts the controller countdown before the host
            // shows its quality picker anchored on the button.
            playbackSpeedDialogView?.dismiss()
            controllerHelper?.reloadCountDown()
            helper?.callback?.showSelectVideoQualityDialog(tvVideoQuality)
        }
        tv_change_quality_tips?.clickWithTrigger(500) {
            // Accepting the prompt passes -1 for both quality and path to the visible player,
            // labels the button 自动, hides the prompt and tells the host.
            changePlayerQuality(-1, -1)
            tvVideoQuality?.text = "自动"
            cl_change_quality_tips?.visibility = View.GONE
            helper?.callback?.confirmSelectAutoChangeVideoQuality()
        }
        iv_close_change_quality_tips?.clickWithTrigger(500) {
            // Closing the prompt only hides it and reports the refusal to the host.
            cl_change_quality_tips?.visibility = View.GONE
            helper?.callback?.refuseChangeVideoQuality()
        }
    }

    /**
     * 切换速度
     */
    fun showSpeedDialog(v: View) {
        // The dialog callback first applies the speed locally through setSpeed, then reports it to
        // the host.
        val speedDialog = PlaySpeedDialog(context) {
            setSpeed(it)
            helper?.callback?.onSetPlaySpeed(it)
        }
        // Popup anchored at v with a 200 ms EmptyAnimator and no shadow. The dismiss callback
        // clears playbackSpeedDialogView, so hideSpeedDialog and the quality button do nothing
        // once it is gone.
        playbackSpeedDialogView = CvPopup.with(context)
            .config(
                PopupOptions()
                    //指定弹出的位置
                    .atView(v)
                    .customAnimator(EmptyAnimator(speedDialog, 200))
                    .isViewMode(false)
                    .hasShadowBg(false)
                    .hasStatusBar(false)
                    .hasNavigationBar(false)
                    .setOnDismissCallback { playbackSpeedDialogView = null }
            )
            .asCustom(speedDialog)
            .show()
    }
    /**
     * 隐藏切换速度 dialog
     */
    fun hideSpeedDialog() {
        playbackSpeedDialogView?.dismiss()
    }

    /**
     * 设置播放速度
     */
    fun setSpeed(speed: Float) {
        // Formats with #.##: 1.0 shows 1X, 1.5 shows 1.5X and 1.25 shows 1.25X. The same text goes
        // to the step controller.
        currentPlaySpeed = speed
        val format = DecimalFormat("#.##")
        val speedText = "${format.format(speed)}X"
        speedButton?.text = speedText
        stepVideoController?.setSpeedText(speedText)
        updatePlayerSpeed()
    }

    /**
     * 更新播放速度
     */
    fun updatePlayerSpeed() {
        // Applies only while the visible player is playing; otherwise currentPlaySpeed just keeps
        // the value. Step-video stories always play at 1x.
        fetchVisiblePlayer()?.takeIf { it.isPlaying }?.let { player ->
            val isStepVideo = stepVideoController?.helper?.currentNodeInfo?.storyBean?.isStepVideo ?: false
            player.setSpeed(if (isStepVideo) 1f else currentPlaySpeed)
        }
    }

    /**
     * 适配比例调整宽高
     */
    fun resetPlayerViewSize() {
        // Fits a 16:9 box into the display rect from the helper, or the screen without one.
        // Example: 2400 by 1080 has ratio 2.22, above 1.78, so width becomes 1080*16/9 = 1920 and
        // height 1080; 1080 by 2400 keeps width 1080 and height 1080*9/16 = 607. It needs
        // layoutParams already set, so the view must already have a parent.
        val srcWidth = getSelfWidth()
        val srcHeight = getSelfHeight()
        Log.e("TAG", "resetPlayerViewSize->videoWidth=$srcWidth--videoHeight=$srcHeight")
        val lp = layoutParams
        if (srcWidth.toFloat() / srcHeight > 16 / 9f) {//if the video width is too larger use height as main ruler
            lp.width = (srcHeight * 16f / 9).toInt()
            lp.height = srcHeight
        } else {
            //if height is too lager,use width as ruler
            lp.width = srcWidth
            lp.height = (srcWidth * 9f / 16).toInt()
        }
        layoutParams = lp
        resizeWidth = lp.width
        resizeHeight = lp.height
        Log.e("TAG", "resetPlayerViewSize2->resizeWidth=$resizeWidth- -resizeHeight=$resizeHeight")
        visibility = VISIBLE
    }

    fun getSelfWidth(): Int {
        // Width of helper.displayRect, or the screen width when the helper or its rect is null;
        // getSelfHeight below falls back the same way.
        return helper?.displayRect?.width() ?: resources.displayMetrics.widthPixels
    }

    fun getSelfHeight(): Int {
        return helper?.displayRect?.height() ?: resources.displayMetrics.heightPixels
    }

    /**
     * Runs from the helper's initSuccess callback in setUp. The order matters: ControllerHelper
     * and StepVideoController are built first, the base components are added, then both
     * controllers join each player's controller and receive the helper. Only then does playback
     * start, and the player listeners are registered after that.
     */
    fun startConfig(perfect: Boolean, stepVideoReport: StepVideoReport?) {

        controllerHelper = ControllerHelper(perfect)
        stepVideoController = StepVideoController(this, helper, stepVideoReport)
        controllerHelper?.setUp(this, helper)
        controllerHelper?.lockSeekBarView?.setLockPlayClick {
            //只处理播放点击
            clickPlay()
        }
        initControlComponent()
        stdVideoController?.addControlComponent(controllerHelper, true)
        stdVideoControllerOther?.addControlComponent(controllerHelper, true)
        stdVideoController?.addControlComponent(stepVideoController, true)
        stdVideoControllerOther?.addControlComponent(stepVideoController, true)
        stdVideoController?.setInteractHelper(helper)
        stdVideoControllerOther?.setInteractHelper(helper)
        //start play video
        restartPlayWholeVideo(true)
        stdVideoView?.setOnVideoPlayerListener(object : SimpleVideoPlayListener() {
            override fun onInfo(what: Int, extra: Int) {
                // Buffering info is measured on every info event, whichever player is visible.
                dispatchInteractBufferingInfo(what, stdVideoView)
                if (isShowFrontView) {
                    // Info code 3 is Android's video rendering start. The host is told only while
                    // stdVideoView is the visible player.
                    if (what == 3) {
                        //call render start,host need hide loading
                        helper?.callback?.onVideoPlayerRenderingStart(what, extra)
                    }
                }
                // On render start the step controller refreshes, and a view already in background
                // pauses at once.
                if (what == 3) { //start to render,workaround to update DS button visibility.
                    stepVideoController?.updateControllerVisibility()
                    // 处理快速切后台 仍旧显示缓冲的问题
                    if (!lifeStateInFront) {
                        fetchVisiblePlayer()?.pause()
                    }
                }
                // This swap fires only when stdVideoView is the hidden player that
                // fetchVisiblePlayer(true) loaded; reserveVisiable then brings it to front and it
                // is unmuted.
                if (!isShowFrontView && isNeedChangeView) {
                    if (what == 3) {
                        isNeedChangeView = false
                        reserveVisiable()?.setMute(false)
                    }
                }
            }

            // Both the story and the whole-video completion paths go through playComplete.
            override fun onComplete() {
                super.onComplete()
                playComplete()
            }

            override fun onVideoSizeChanged(width: Int, height: Int) {
                onVideoSizeChangedListener?.invoke(width, height)
            }
        })

        stdVideoView?.setOnStateChangeListener(object : CMVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {

            }

            // Forwards states only while stdVideoView is the visible player and no float view is
            // showing: state 3 maps to 0, 4 to 1, 0 to 2 and 5 to 3 for onPlayStateChange.
            override fun onPlayStateChanged(playState: Int) {
                if (isShowFrontView) {
                    if (playState == 3) {
                        val showBuffering = helper?.floatViewPresenter?.isShow() == false
                        if (showBuffering) {
                            helper?.callback?.onPlayStateChange(0, false)
                            // 1s 后若已切到后台且仍在播放，则暂停
                            postDelayed({
                                // onPause also stops the progress timer and records
                                // mPlayResumeState as 0.
                                if (!lifeStateInFront) {
                                    if (fetchVisiblePlayer()?.isPlaying == true) {
                                        onPause()
                                    }
                                }
                            }, 1000)
                        }
                    }
                    if (playState == 4) {
                        val showBuffering = helper?.floatViewPresenter?.isShow() == false
                        if (showBuffering) {
                            helper?.callback?.onPlayStateChange(1,
                                false)
                        }
                    }
                    if (playState == 0) {
                        val showBuffering = helper?.floatViewPresenter?.isShow() == false
                        if (showBuffering) {
                            helper?.callback?.onPlayStateChange(2, false)
                        }
                    }
                    if (playState == 5) {
                        val showBuffering = helper?.floatViewPresenter?.isShow() == false
                        if (showBuffering) {
                            helper?.callback?.onPlayStateChange(3, false)
                        }
                    }
                }
            }
        })
        // Mirror of the stdVideoView state listener for the second player, active only while that
        // player is the visible one.
        stdVideoOther?.setOnStateChangeListener(object : CMVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {
            }

            override fun onPlayStateChanged(playState: Int) {
                if (!isShowFrontView) {
                    if (playState == 3) {
                        val showBuffering = helper?.floatViewPresenter?.isShow() == false
                        if (showBuffering) {
                            helper?.callback?.onPlayStateChange(0, false)
                            // 1s 后若已切到后台且仍在播放，则暂停
                            postDelayed({
                                if (!lifeStateInFront) {
                                    if (fetchVisiblePlayer()?.isPlaying == true) {
                                        onPause()
                                    }
                                }
                            }, 1000)
                        }
                    }
                    if (playState == 4) {
                        val showBuffering = helper?.floatViewPresenter?.isShow() == false
                        if (showBuffering) {
                            helper?.callback?.onPlayStateChange(1,
                                false)
                        }
                    }
                    if (playState == 0) {
                        val showBuffering = helper?.floatViewPresenter?.isShow() == false
                        if (showBuffering) {
                            helper?.callback?.onPlayStateChange(2, false)
                        }
                    }
                    if (playState == 5) {
                        val showBuffering = helper?.floatViewPresenter?.isShow() == false
                        if (showBuffering) {
                            helper?.callback?.onPlayStateChange(3, false)
                        }
                    }
                }
            }
        })

        // Info listener for the second player; unlike stdVideoView's listener it never reports
        // rendering start to the host.
        stdVideoOther?.setOnVideoPlayerListener(object : SimpleVideoPlayListener() {
            override fun onInfo(what: Int, extra: Int) {
                dispatchInteractBufferingInfo(what, stdVideoOther)
                if (what == 3) { //start to render,workaround to update DS button visibility.
                    stepVideoController?.updateControllerVisibility()
                    // 处理快速切后台 仍旧显示缓冲的问题
                    if (!lifeStateInFront) {
                        fetchVisiblePlayer()?.pause()
                    }
                }
                // Mirror of the swap above: it fires when stdVideoOther is the hidden player being
                // brought to front.
                if (isShowFrontView && isNeedChangeView) {
                    if (what == 3) {
                        isNeedChangeView = false
                        reserveVisiable()?.setMute(false)
                    }
                }
            }

            override fun onComplete() {
                super.onComplete()
                playComplete()
            }

            override fun onVideoSizeChanged(width: Int, height: Int) {
                onVideoSizeChangedListener?.invoke(width, height)
            }
        })
    }

    /**
     * togglePlay on the visible player's wrapper returns the new playing state, and a null wrapper
     * counts as paused. Pausing stops the progress bar and timer before the host is told; resuming
     * restarts them.
     */
    fun clickPlay() {
        val isPlay = controlWrapper(fetchVisiblePlayer())?.togglePlay() ?: false
        //取反防止出现合并分支，start（） -》 pause() 状态一致，不相应回调
        mPlayState = if (isPlay) 0 else 1
        playButton?.isSelected = isPlay
        controllerHelper?.lockSeekBarView?.setIsPlay(isPlay)
        if (!isPlay) {
            controllerHelper?.stopProgress()
            helper?.callback?.onUserPause()
            stopTimer()
        } else {
            controllerHelper?.startProgress()
            startTimer()
            helper?.callback?.onUserResume()
        }
    }


    /**
     * Restarts playback from the helper's saved history, or from the beginning when there is none.
     * mustPlayAndSeek is passed through to onChangeSegment and checkPreAndNextVisiable as their
     * force flag. nodeSpeed is cleared first so the first node can fire.
     */
    fun restartPlayWholeVideo(mustPlayAndSeek:Boolean = false) {
        nodeSpeed = 0L
        helper?.initCurrentInfoData()
        // The == true test means a null history list, or a null helper, takes the history branch.
        if (helper?.playHistoryData?.segmentIds?.isEmpty() == true) {//没有历史记录
            val url = helper?.getVideoUrlByStoryId() ?: ""
            VideoPlayerPresenter.setupVideoUrl(fetchVisiblePlayer()!!, url)
            fetchVisiblePlayer()?.start()
            // A step-video first story is recorded as itself; otherwise the first entry of
            // mLocalSegmentList is recorded, and nothing is recorded when that list is empty.
            if (helper?.currentNodeInfo?.storyBean?.isStepVideo == true) {
                onChangeSegment(helper?.currentNodeInfo?.storyId, "", mustPlayAndSeek)
            } else {
                val size = helper?.mLocalSegmentList?.size ?: 0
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
            // The timer restarts with the default 50 ms delay.
            stopTimer()
            startTimer()
        } else {//有历史记录
            stopTimer()
            // With history the timer restarts with no delay and the buttons are refreshed before
            // the player is loaded.
            startTimer(0L)
            checkPreAndNextVisiable(mustPlayAndSeek)
            val identification = helper?.getLastStep()
            val url = helper?.getVideoUrlByStoryId(identification?.storyId) ?: ""
            VideoPlayerPresenter.setupVideoUrl(fetchVisiblePlayer()!!, url)
            val playerSeekTime = helper?.playHistoryData?.currentTime ?: 0L

            val bean = helper?.findStoryByStoryId(identification?.storyId)
            // Step-video stories always restart from their beginning: the saved section is dropped
            // and no seek is made.
            if (bean?.isStepVideo == true) {
                identification?.sectionId = ""
            } else if (playerSeekTime != 0L) {//断点播放
                // The saved position is handed to skipPositionWhenPlay, and a saved 0 means no
                // seek.
                fetchVisiblePlayer()?.skipPositionWhenPlay(playerSeekTime)
            }
            fetchVisiblePlayer()?.start()
            onChangeSegment(identification?.storyId, identification?.sectionId, mustPlayAndSeek)
        }
        // Main progress visibility is reported once, after either branch.
        updateMainProgressState(controllerHelper?.isInMainProgress() ?: false)
    }


    /**
     * Schedules createProgressTask at a fixed 25 ms period after delayTime, and does nothing while
     * isAllow2StartTimer is false. Stopping first keeps only one timer alive. Each java.util.Timer
     * runs its own background thread, so stopTimer must run before the view is dropped.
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
        // Cancels the task, then the timer, and nulls both, so calls after the first find nothing
        // to cancel.
        progressTimerTask?.cancel()
        progressTimerTask = null
        progressTimer?.cancel()
        progressTimer = null
    }

    internal fun stopTimeTipsTimer() {
        timeTipsTask?.cancel()
        timeTipsTask = null
        timeTipsTimer?.cancel()
        timeTipsTimer = null
    }
    /**
     * One progress tick, run on the UI thread. In order: sync the play button, check the 75
     * percent callback, hide the controller while an interaction shows, rewind past a skipped
     * node, loop or pause inside an interaction window, and fire doIt at time nodes. A rewind
     * returns early, and the tick counter advances only at the end.
     */
    fun repeatTaskEvent() {
        // Hides and dismisses the float view only when the helper, its presenter and a showing
        // float view all exist.
        fun dismissFloatViewIfIsShowing() {
            helper ?: return
            helper?.floatViewPresenter ?: return

            helper?.floatViewPresenter?.isShow()?.takeIf { it } ?: return
            floatView?.visibility = View.GONE
            helper?.floatViewPresenter?.dismiss()
        }

        // Seeks 100 ms before the node so the trigger window below is reached again. Example: node
        // time 12.5 gives 12500 and a seek to 12400. A null time does nothing.
        fun seekToFallbackTime(fallbackTime: Long?) {
            fallbackTime?.let {
                val currentMills = it - 100
                //向前向后补偿, 100ms的误差
                fetchVisiblePlayer()?.seekTo(currentMills)
            }
        }

        kotlin.run {
            // Every 10 ticks, about 250 ms, the play button and the lock seek bar mirror the
            // player; a missing player counts as playing.
            if (checkPlayStateTime % 10 == 0L) {
                val isPlaying = !(fetchVisiblePlayer()?.isPause ?: false)
                playButton?.isSelected = isPlaying
                controllerHelper?.lockSeekBarView?.isSelected = isPlaying
            }
        }

        kotlin.run {
            // Every 40 ticks while the last video plays, the mm:ss play time is compared with the
            // section time. Example: 03:01 against 04:00 is 181/240 = 0.754, above 0.75, so the
            // host is told once and isCallbackPlayProgressToOwner blocks further calls.
            // runCatching swallows strings that do not split or parse.
            if (helper?.isCallbackPlayProgressToOwner == false) {
                if (helper?.isPlayLastVideo == true) {
                    if (checkPlayStateTime % 40 == 0L) {
                        kotlin.runCatching {
                            val storyId = helper?.getCurrentStatisticsData()
                            if (storyId?.isLast == true) {
                                val playTime = storyId.playTime
                                val playTimeSec =
                                    playTime.split(":")[0].toLong() * 60L + playTime.split(":")[1].toLong()
                                val countTime = storyId.sectionTime
                                val countTimeSec =
                                    countTime.split(":")[0].toLong() * 60L + countTime.split(":")[1].toLong()
                                val p = playTimeSec * 1.0f / countTimeSec
                                if (p > 0.75f) {
                                    helper?.callback?.onLastVideoSegmentPlay75Percent()
                                    helper?.isCallbackPlayProgressToOwner = true
                                }
                            }
                        }
                    }
                }
            }
        }

        // 浮层出现
        kotlin.run {
            // About once a second the controller is hidden while a float view shows.
            if (checkPlayStateTime % 40 == 0L) {
                var isShow =
                    helper != null && helper?.floatViewPresenter != null && helper?.floatViewPresenter?.isShow() == true

                if (isShow) {
                    controllerHelper?.hideController()
                }
            }
        }

        // Without current node info the tick stops here and checkPlayStateTime does not advance.
        if (helper?.currentNodeInfo == null) {
            log("helper?.currentNodeInfo == null, return!")
            return
        }

        val currentMills = fetchVisiblePlayer()?.currentPosition ?: 0L

        //进度矫正逻辑开始
        kotlin.run {
            //向前进度补偿
            val fallBacker: TimeFallbacker? = helper?.timeFallbacker
            // Rewinding is skipped once the count for the fallbacker's node exceeds the threshold.
            // Example: after eleven rewinds to one node, each within 100 ms of the last, the count
            // is 11 and rewinds to that node stop.
            val deadLoop = deadLoopPair.second > deadLoopThreshold && deadLoopPair.first == fallBacker?.timeNode?.id
            // A rewind needs a fallbacker for the current story, playback more than 100 ms past
            // its time, no dead loop, and the player showing the current node's source.
            fallBacker?.let { timeFallback ->
                if (timeFallback.story.id == helper?.currentNodeInfo?.storyId
                    && !deadLoop
                    && currentMills > timeFallback.time + 100
                    //播放器与当前节点同步时才回退
                    && playerAndCurrentNodeSynced()
                ) {
                    // The node time string, in seconds, times 1000; a value that fails
                    // toFloatOrNull gives null and no seek.
                    val fallbackTime = timeFallback.timeNode.time.toFloatOrNull()?.times(1000)?.toLong()
                    log("检测到跳过了时间点:" + "类型为${timeFallback.timeNode.type},当前播放进度:$currentMills,当前Fallbacker:$timeFallback,当前FallbackTime:$fallbackTime")
                    // Only rewinds to the same node within 100 ms of each other add to the count;
                    // anything else restarts it at 1 for this node.
                    val isLoopStart = System.currentTimeMillis() - lastFallbackTime <= 100

                    deadLoopPair = if (deadLoopPair.first == timeFallback.timeNode.id && isLoopStart) {
                        Pair(deadLoopPair.first, deadLoopPair.second + 1)
                    } else {
                        Pair(timeFallback.timeNode.id, 1)
                    }
                    lastFallbackTime = System.currentTimeMillis()
                    val fallPoint = timeFallback.timeNode
                    if (fallPoint.type == TimeNodeBean.timeNodeTypeInteract) {
                        dismissFloatViewIfIsShowing()
                        seekToFallbackTime(fallbackTime)
                    } else if (timeFallback.story.isStepVideo) {
                        dismissFloatViewIfIsShowing()
                        seekToFallbackTime(fallbackTime)
                    } else {
                        dismissFloatViewIfIsShowing()
                        seekToFallbackTime(fallbackTime)
                    }
                    // nodeSpeed is reset so doIt accepts the node even if it fired less than 400
                    // ms ago; the tick then returns with no trigger check.
                    nodeSpeed = 0
                    doIt(timeFallback.timeNode)
                    return
                }
            }
        }

        val isShow =
            helper != null && helper?.floatViewPresenter != null && helper?.floatViewPresenter?.isShow() == true

        //向后进度补偿
        kotlin.run {
            // 开启了互动播放, 自动暂停的时间点不自动循环
            val autoPause =
                helper?.currentNodeInfo?.timeNode?.interact?.type == TimeNodeBean.interactTypeAutoPause
            // While an interaction shows, other than the auto-pause type, playback is kept inside
            // the loop window from the node time to node time plus loopTime.
            if (isShow && !autoPause) {
                val loopTimePosition = helper?.currentNodeInfo?.loopTime ?: 0L
                if (loopTimePosition > 0) {
                    val currentInteractButtonPosition =
                        helper?.currentNodeInfo?.autoLoop

                    val startPosition =
                        CommonUtils.timeStringToLong(helper?.currentNodeInfo!!.timeNode!!.time)

                    val endPosition = startPosition + helper?.currentNodeInfo!!.loopTime

                    // 当前播放的位置与loop位置差距100ms之内
                    val inLoopThreshold =
                        abs(currentMills - endPosition) <= 100 * currentPlaySpeed.coerceIn(
                            1.0f,
                            2.0f
                        )
                    // Within 100 ms times the clamped speed of the loop end, playback jumps back
                    // to the start when autoLoop is missing or marked auto, otherwise it pauses.
                    // Example: start 12000 and loopTime 3000 end at 15000; at 1.5x the tolerance
                    // is 150, so position 14900 jumps back to 12000.
                    if (inLoopThreshold
                        && (currentInteractButtonPosition?.isAuto == true || currentInteractButtonPosition == null)
                    ) {
                        fetchVisiblePlayer()?.seekTo(startPosition)
                        fetchVisiblePlayer()?.start()
                    } else if (currentInteractButtonPosition?.isAuto != true && inLoopThreshold) {
                        fetchVisiblePlayer()?.pause()
                    }
                } else if (helper?.currentNodeInfo?.loopTime == 0L) {
                    // A loopTime of 0 pauses once and is set to -1 so the pause is not repeated; a
                    // negative value stays -1.
                    fetchVisiblePlayer()?.pause()
                    helper?.currentNodeInfo?.loopTime = -1
                } else {
                    helper?.currentNodeInfo?.loopTime = -1
                }
            }
        }

        //向后进度补偿
        kotlin.run {
            // No new nodes fire while a float view shows. Each trigger time of the current story
            // that is 0 or more fires doIt within 50 ms times the clamped speed. At 1x with 25 ms
            // ticks, several ticks fall in the window, and doIt's 400 ms rule keeps only the
            // first.
            if (!isShow) {
                //判断是否已经到达了某个时间点, 准备触发
                val timeNodeBeans = helper?.storyTimeNodeMap?.get(helper?.currentNodeInfo?.storyId)
                timeNodeBeans?.forEachIndexed { _, time ->
                    if (time >= 0
                        && (
                                abs(currentMills - time) < 50 * currentPlaySpeed.coerceIn(
                                    1.0f,
                                    2.0f
                                )
                                )
                    ) {
                        if (abs(tempCurMills - currentMills) >= 0) {
                            val currentTimeNode =
                                helper?.getInteractTimeNodeByTime(helper?.currentNodeInfo?.storyId, time)
                            this.doIt(currentTimeNode)
                        }
                        tempCurMills = currentMills
                    }
                }
            }
        }
        checkPlayStateTime += 1
    }

    /** 互动操作 */
    internal fun doIt(timeNode: TimeNodeBean?) {
        // Handles a time node that playback reached. A node whose time is 0 or at least 400 ms
        // from nodeSpeed is acted on. Example: node 12000 is accepted and sets nodeSpeed to 12000,
        // so later ticks at the same node are ignored, as is a node at 12300. nodeSpeed is set to
        // the node time even when the node is ignored.
        timeNode?.let {
            val time = CommonUtils.timeStringToLong(it.time)
            if (time == 0L || abs(time - nodeSpeed) >= 400) {
                //当上一次和本次开始播放时间节点相差大于400ms时才算有效
                if (it.type != TimeNodeBean.timeNodeTypeStepPoint) {
                    //得到当前的timeNode
                    helper?.updateCurrentInfo(it.parentStoryId, it.id, it)
                }

                // Interaction nodes show the float view. Auto-pause interactions pause first, and
                // those with the auto-to-kit operation go to jump2Kit instead, returning before
                // the float view.
                if (it.type == TimeNodeBean.timeNodeTypeInteract) {
                    //如果是互动类型, 则显示浮层
                    if (it.interact?.type == TimeNodeBean.interactTypeAutoPause) {
                        fetchVisiblePlayer()?.pause()
                        if (TextUtils.equals(
                                it.interact?.operation,
                                TimeNodeBean.OPERATION_AUTO2KIT
                            )
                        ) {
                            helper?.callback?.jump2Kit(true)
                            nodeSpeed = time//刚到达就应该更新
                            mPauseByJump2Kit = true
                            return
                        }
                    }
                    //显示身处的互动节点
                    currentInteractIdTipsView?.text = it.id
                    // The node id is written into the tips view before the float view is built.
                    showFloatView(it)
                } else if (it.type == TimeNodeBean.timeNodeTypeStepPoint) {
                    //是分段节点, 与当前节点不同时暂停播放
                    if (helper?.currentNodeInfo?.timeNodeId != it.id) {
                        // A step point pauses only when it is not already the current time node.
                        fetchVisiblePlayer()?.pause()
                    }
                    nodeSpeed = 0
                } else {
                    // Other nodes either jump to their next target, or, with no target, record
                    // this node as the current segment when it has an id.
                    if (it.next != null) {
                        //处理普通视频的跳转
                        if (it.next != null) {
                            resetDataAndSwitchVideo(it.next!!, false) { _ ->
                                // nothing
                            }
                        }

                        onChangeSegment(it.next?.storyId, it.next?.segmentNodeId)
                    } else {
                        if (!TextUtils.isEmpty(it.id)) {
                            onChangeSegment(it.parentStoryId, it.id)
                        }
                    }
                }
            }
            // Runs after every branch except the jump2Kit return, which sets the same value
            // itself.
            nodeSpeed = time
        }
    }

    internal fun showFloatView(timeNode: TimeNodeBean) {
        // Slide gestures are turned off before the float view builds, and its visibility listener
        // turns them back on when it is dismissed. The previous drag selection is cleared so a new
        // interaction starts empty.
        updateSlideInNormalScreenStatus(false)
        helper?.dragItemsIds?.clear()
        floatView?.visibility = View.VISIBLE
        helper?.floatViewPresenter?.buildFloatView(
            timeNode, fetchVideoRectF(), helper, mFloatViewDragListener,
            mFloatViewClickListener, object : VisibleListener {
                override fun onShow() {
                    updateSlideInNormalScreenStatus(false)
                }

                override fun onDismiss() {
                    updateSlideInNormalScreenStatus(true)
                }
            }
        )
        (mContext as? Activity)?.run {
            // The float view is shown only when mContext is an Activity.
            helper?.floatViewPresenter?.show(this, floatView!!)
        }
        controllerHelper?.hideController(true)
        helper?.currentNodeInfo?.let {
            // The player position at the moment the interaction appeared is stored on the node
            // info.
            fetchVisiblePlayer()?.currentPosition.also { time -> it.currentMills = time ?: 0L }
        }
        // The host is told that main progress is hidden and that an interaction is active.
        helper?.callback?.onMainProgressStateChange(false)
        helper?.callback?.onInteractStateChange(true)
    }

    /**
     * Switches the visible player's controller gesture in normal screen on or off, using the
     * controller tag set in initView.
     */
    internal fun updateSlideInNormalScreenStatus(
        enable: Boolean
    ) {
        (fetchVisiblePlayer()?.getTag(R.id.video_controller) as? InteractStdVideoController)?.setEnableInNormal(enable)
    }

    // 浮窗被隐藏时重新显示，自动暂停类型的互动同时暂停播放
    fun recoveryFloatView() {
        // Acts only when the float view is GONE; a VISIBLE or INVISIBLE view is left as it is.
        if (floatView?.visibility == View.GONE) {
            floatView?.visibility = View.VISIBLE
            if (helper?.currentNodeInfo?.timeNode?.interact?.type == TimeNodeBean.interactTypeAutoPause) {
                fetchVisiblePlayer()?.pause()
            }
        }
    }

    // beforeNext 为 true 时静音当前的另一个播放器并返回隐藏的播放器，用于切换下一段
    internal fun fetchVisiblePlayer(beforeNext:Boolean = false): CMVideoView? {
        // Picks the player marked as visible by isShowFrontView.
        fun getVisiablbePlayer(interactVideoView: InteractVideoView):CMVideoView?{
            return if (interactVideoView.isShowFrontView) interactVideoView.stdVideoView else interactVideoView.stdVideoOther
        }

        // In single-player mode beforeNext has no effect and stdVideoView is returned.
        if (useOnePlayer()){
            return stdVideoView
        }
        // Preparing the next source mutes the hidden player and returns it for loading. The
        // render-start listener later swaps it to front and unmutes it because isNeedChangeView is
        // set.
        return if (beforeNext) {
            isNeedChangeView = true
            // nodeSpeed is cleared 500 ms later so the first node of the new source is not blocked
            // by the old node's time.
            postDelayed({ nodeSpeed = 0 }, 500)
            if (isShowFrontView) {
                stdVideoOther?.setVolume(0f, 0f)
            } else {
                stdVideoView?.setVolume(0f, 0f)
            }
            return fetchGonePlayer()
        }else{
           return  getVisiablbePlayer(this)
        }
    }

    fun isPlaying(): Boolean?{
        return fetchVisiblePlayer()?.isPlaying
    }
    //交换显示的view
    fun reserveVisiable(): CMVideoView? {
        if (useOnePlayer()){
            return stdVideoView
        }
        // Swaps the visible player: the shown one is paused and made transparent, the other is
        // made opaque, and setNeedDispatch is toggled to match. Returns the newly visible player.
        return if (isShowFrontView) {
            stdVideoView?.alpha = 0f
            isShowFrontView = false
            //隐藏之前的播放器
            stdVideoView?.pause()
            stdVideoView?.setNeedDispatch(true)
            stdVideoOther?.alpha = 1f
            stdVideoOther!!
        } else {
            isShowFrontView = true
            stdVideoOther?.pause()
            stdVideoView?.setNeedDispatch(false)
            stdVideoView?.alpha = 1f
            stdVideoView
        }
    }

    internal fun fetchGonePlayer(): CMVideoView? {
        // Returns the player that is not shown, or null in single-player mode, where the alpha and
        // start calls made on it through ?. do nothing.
        if (useOnePlayer()){
            return null
        }
        return if (!isShowFrontView) stdVideoView else stdVideoOther
    }

    // 播放到了最后的一个故事或提前播完。
    fun playComplete() {
        // Called when either player completes. The timer is stopped first, and when the step
        // controller intercepts, it stays stopped.
        log("------------playComplete------------")
        stopTimer()
        if (stepVideoController?.interceptPlayComplete() == true) return
        // A story with an explicit next target switches to it. Otherwise the next story from the
        // helper starts at 0 on its first time node, or on no node for step videos. With no next
        // story, the history is cleared and the host is told that everything ended.
        if (helper?.currentNodeInfo?.storyBean?.next != null) {
            resetDataAndSwitchVideo(helper?.currentNodeInfo?.storyBean?.next!!, false) {}
            onChangeSegment(helper?.currentNodeInfo?.storyId, helper?.currentNodeInfo?.timeNodeId)
        } else {
            val nextStoryBean = helper?.findNextStory(helper?.currentNodeInfo?.storyId)
            if (nextStoryBean != null) {
                // A null or empty node list gives a null node.
                var timeNode:TimeNodeBean? =if (nextStoryBean.timeNodes?.size!=0) nextStoryBean.timeNodes?.get(0) else null
                if (nextStoryBean.isStepVideo) timeNode = null
                helper?.updateCurrentInfo(nextStoryBean.id, "", timeNode)
                onChangeSegment(nextStoryBean.id, "")
                val fileUrl = helper?.getVideoUrlByStoryId(helper?.currentNodeInfo?.storyId ?: "")
                VideoPlayerPresenter.setupVideoUrl(fetchVisiblePlayer(true)!!, fileUrl ?: "", 0L)
                fetchGonePlayer()?.alpha = 0f
                // 开始播放
                fetchGonePlayer()?.start()
            } else {
                helper?.playHistoryData?.clearData()
                helper?.callback?.onVideoPlayAllEnd()
            }
        }
        // The timer restarts with the default delay on every path that reaches here.
        startTimer()
    }

    /**
     * Switches to next.storyId, positioned at next.segmentNodeId's time when one is given, then
     * hands the resolved time node to callback.
     */
    fun resetDataAndSwitchVideo(next: StoryBean.NextStory, back:Boolean = false, callback:(TimeNodeBean?) -> Unit) {
        fun switchVideo(
            story: StoryBean.NextStory,
            find: TimeNodeBean?,
            function: (TimeNodeBean?) -> Unit
        ) {
            nodeSpeed = 0L
            // The same-story check is taken before updateCurrentInfo changes the current story.
            val fileUrlTemp = story.storyId == helper?.currentNodeInfo?.storyId
            helper?.updateCurrentInfo(story.storyId, story.segmentNodeId, find)
            //跳转到展示分段的时间
            var startTime = 0L
            // Without a segment node id the story starts at 0.
            if (!TextUtils.isEmpty(story.segmentNodeId))
                startTime = CommonUtils.timeStringToLong(helper?.currentNodeInfo?.timeNode?.time)
            // The same story only seeks the visible player; another story is loaded into
            // fetchVisiblePlayer(true) at startTime.
            if (fileUrlTemp) {
                fetchVisiblePlayer()?.seekTo(startTime)
                fetchVisiblePlayer()?.start()
            } else {
                val fileUrl =
                    helper?.getVideoUrlByStoryId(helper?.currentNodeInfo?.storyId ?: "") ?: ""
                VideoPlayerPresenter.setupVideoUrl(
                    fetchVisiblePlayer(true)!!,
                    fileUrl,
                    startTime
                )
                fetchGonePlayer()?.alpha = 0f
                //开始播放
                fetchGonePlayer()?.start()
            }
            function(find)
        }

        val find = helper?.findTimeNodeById(next.storyId, next.segmentNodeId)
        switchVideo(next, find,callback)
    }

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
        // History is saved before the players are released, while the position can still be read.
        helper?.savePlayHistory()
        // Exit node info is cleared when everything ended, when the story is off the main
        // progress, for step videos, or when there is no helper or story; otherwise it is saved.
        if (hasShowAtleastOnce) {
            val isInMainProgress =
                InteractVideoMainProgressUtils.getMainProgressData(helper?.data)?.segmentInfoList?.map { it.segmentId }
                    ?.contains(
                        helper?.currentNodeInfo?.storyId
                    ) == true
            val currentStory = helper?.currentNodeInfo?.storyBean
            if (allEnd || !isInMainProgress || helper == null || currentStory == null || currentStory.isStepVideo) {
                helper?.clearExitNodeInfo()
            } else {
                helper?.saveExitNodeInfo(helper?.currentNodeInfo)
            }
        }
        // Both timers are stopped before the players and media helpers are released, so no tick
        // runs against released players.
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
        // The step is added to history except within 1000 ms of a previous-step click. Example:
        // click at 0 and a segment change at 300 ms is not added.
        if (System.currentTimeMillis() - clickIvPreTime > 1000) { // 点击上一步后 1 秒内不入栈
            helper?.addStepToHistory(storyId, sectionId)
        }
        checkPreAndNextVisiable(force)
        // force is passed on to both the button refresh and the step controller.
        stepVideoController?.onChangeSegment(storyId, sectionId, force)
        Log.e("NemoBlankTime", "当前播放：$storyId $sectionId")
    }

    fun updateMainProgressState(show: Boolean) {
        // Only forwards the flag to the host callback.
        helper?.callback?.onMainProgressStateChange(show)
    }

    internal fun checkPreAndNextVisiable(force: Boolean = false) {
        // Recomputes main progress state, the current segment on both controllers, the last-video
        // state and the step button visibility. nodeSpeed is reset first so the next node can
        // fire.
        nodeSpeed = 0
        this.updateMainProgressState(controllerHelper?.checkProressVisiable(force) == true)
        stdVideoController?.updateCurrentSegment()
        stdVideoControllerOther?.updateCurrentSegment()
        helper?.bindLastVideoPlayState(helper?.checkIsLastVideo() ?: false)
        val isStepVideo = helper?.currentNodeInfo?.storyBean?.isStepVideo == true // 当前是否为阶梯测评剧情
        val size = helper?.playHistoryData?.segmentIds?.size ?: 0 // 历史不足 2 步时隐藏
        // Previous needs at least two history steps, a position off the main progress and a
        // non-step-video story. Example: a history of one step hides both previous and speed.
        if (size > 1 && controllerHelper?.isInMainProgress() != true && !isStepVideo) {
            ivPre?.visibility = View.VISIBLE
            speedButton?.visibility = View.VISIBLE
        } else {
            ivPre?.visibility = View.GONE
            speedButton?.visibility = View.GONE
        }
        val lastStep = helper?.getLastStep()
        val lastStoryId =
            if (TextUtils.isEmpty(lastStep?.sectionId)) lastStep?.storyId else lastStep?.sectionId // 1.当大节点剧情时，storyId 有数据，2.小节点剧情时，sectionId 有数据
        var nextHasUnlock = false
        val localSize = helper?.mLocalSegmentList?.size ?: 0
        var lastSegment: SegmentNodeInfoBean? = null
        // The last step is matched in mLocalSegmentList and the following entry is resolved. When
        // that entry is a story or node with a next pointer, the pointer's section id is used, or
        // its story id when the section is empty; otherwise the entry's own id is used. Next shows
        // only when that id is unlocked in cacheData.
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
                // The last matching entry becomes lastSegment, for the branch-story check below.
                lastSegment = segmentBean
            }
        }

        // 当前片段含分支剧情交互时，隐藏下一步
        val branchStoryBarrier =
            lastSegment?.interactList?.find { it.interact?.type == TimeNodeBean.interactTypeBranchStory } != null
        // A branch-story interaction in the current segment hides next even when the following
        // segment is unlocked.
        if (branchStoryBarrier) {
            ivNext?.visibility = View.GONE
        } else if (nextHasUnlock && controllerHelper?.isInMainProgress() != true && !isStepVideo) {
            ivNext?.visibility = View.VISIBLE
        } else {
            ivNext?.visibility = View.GONE
        }
        ivPre?.let { speedButton?.visibility = it.visibility } // 速度按钮与返回按钮显隐一致
        // 100 ms later the play button and the lock seek bar mirror the player's pause state.
        stdVideoView?.postDelayed({
            val notPause =
                !(fetchVisiblePlayer()?.isPause ?: false) // 以播放器状态同步播放按钮
            playButton?.isSelected = notPause
            controllerHelper?.lockSeekBarView?.isSelected = notPause
        }, 100)
    }

    fun resumeTo() {
        // Seeks to the end of the current loop window, then restarts the timer.
        seekToLoopTimeEnd()
        startTimer()
    }

    /**滑块滑到对应位置 */
    fun seekToLoopTimeEnd() {
        // The target is the node time plus loopTime, with negatives treated as 0. Example: node
        // time 12000 and loopTime 3000 give 15000. Needs current node info; the !! throws
        // otherwise.
        val timeLong =
            CommonUtils.timeStringToLong(helper?.currentNodeInfo?.timeNode?.time) + helper?.currentNodeInfo!!.loopTime.coerceAtLeast(
                0L
            )
        // The fallbacker is re-derived from the target position before the seek.
        helper?.updateTimeFallbackerByTime(helper?.currentNodeInfo?.storyId, timeLong)
        val videoView = fetchVisiblePlayer()
        // With no positive loopTime the player just starts; otherwise the controller is told not
        // to show loading, then it seeks and starts.
        if ((helper?.currentNodeInfo?.loopTime ?: 0L) <= 0L) {
            videoView?.start()
        } else {
            (videoView?.getTag(R.id.video_controller) as? InteractStdVideoController)?.controlNotShowLoadingStatus = true
            videoView?.seekTo(timeLong)
            videoView?.start()
        }
    }

    fun createProgressTask(): TimerTask = object : TimerTask() {
        // Each run only posts repeatTaskEvent, so the tick body always runs on the UI thread.
        override fun run() {
            log("------timeTask-run------")
            post {
                repeatTaskEvent()
            }
        }
    }
    fun showTimeTips() {
        if (mContext == null) return
        // Builds a red 16 sp text view once and reuses it on later calls.
        if (this.timeTipsView == null) {
            this.timeTipsView = TextView(mContext).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setTextColor(Color.parseColor("#FF0000"))
                setPadding(20, 20, 20, 20)
            }
        } else {
            timeTipsView?.apply {
                // Inside apply, removeView resolves to this layout and removes the reused text
                // view, since adding a view that already has a parent throws.
                removeView(this)
            }
        }
        // Constrained to this layout's right and top edges.
        ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply {
                rightToRight = id
                topToTop = id
                timeTipsView?.layoutParams = this
            }
        addView(timeTipsView)
        stopTimeTipsTimer()
        this.timeTipsTimer = Timer()
        this.timeTipsTask = object : TimerTask() {
            override fun run() {
                this@InteractVideoView.post {
                    val time =
                        CommonUtils.formatTime(
                            fetchVisiblePlayer()?.currentPosition ?: 0L
                        )
                    this@InteractVideoView.timeTipsView?.text = "$time, ${this@InteractVideoView.currentPlaySpeed}X"
                }
            }
        }
        // Updates every second, starting at once, with the formatted position and current speed.
        this.timeTipsTimer?.schedule(this.timeTipsTask, 0, 1000)
    }
    fun onPause() {
        // Records whether playback was running, pauses it and stops the timer.
        lifeStateInFront = false
        stepVideoController?.setResume(false)

        log("------------onPause------------${fetchVisiblePlayer()?.isPause}")
        if (fetchVisiblePlayer()?.isPause == true) {
            mPlayResumeState = 1 //1为进行前已经是暂停状态
        } else {
            mPlayResumeState = 0

            // During an interaction the player first seeks back to the node time and starts, then
            // pauses, so it resumes at the start of the interaction.
            if (isInInteract()) {
                val segmentTime =
                    CommonUtils.timeStringToLong(helper?.currentNodeInfo?.timeNode?.time)
                fetchVisiblePlayer()?.seekTo(segmentTime)
                fetchVisiblePlayer()?.start()
            }

            fetchVisiblePlayer()?.pause()
        }
        stopTimer()
    }

    fun onResume() {
        lifeStateInFront = true
        stepVideoController?.setResume(true)
        log("------------onResume------------")
        // The timer gate is reopened so startTimer below runs.
        isAllow2StartTimer = true
        // A paused snapshot resumes only inside a non-auto-pause interaction window with a nonzero
        // loopTime while no float view shows. Example: start 12000 and loopTime 3000 give a window
        // from 11900 to 15100.
        if (mPlayResumeState != -1) {
            if (mPlayResumeState == 0) {
                fetchVisiblePlayer()?.start()
            } else {
                //判断当前处于的节点的之前请求的interact中是正以暂停方式执行的，如果是，需要拉起播放
                val currentPosition: Long =
                    fetchVisiblePlayer()?.currentPosition ?: 0
                helper?.getLastStep()?.run {
                    var segmentId = sectionId
                    if (TextUtils.isEmpty(segmentId)) {
                        segmentId = storyId
                    }

                    val segmentBeans =
                        helper?.mLocalSegmentList
                    val nodeList: List<TimeNodeBean>? =
                        segmentBeans?.find { it.segmentId == segmentId }?.interactList
                    nodeList?.forEach {
                        val interactStartTime: Long = CommonUtils.timeStringToLong(it.time)
                        val interactDuration: Long =
                            CommonUtils.timeStringToLong(it.interact?.loopTime)
                        if (interactDuration != 0L) {
                            val floatViewPresenter = helper?.floatViewPresenter
                            if (helper != null) {
                                if (floatViewPresenter != null) {
                                    if (!floatViewPresenter.isShow) {
                                        if (it.interact?.type != TimeNodeBean.interactTypeAutoPause) {
                                            if (currentPosition >= interactStartTime - 100 && currentPosition <= interactStartTime + interactDuration + 100) {
                                                fetchVisiblePlayer()?.start()
                                                mPlayResumeState = 0
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The visible controller is shown, and the timer restarts with the default delay.
        controllerHelper?.getCurrentVisibleControllWrapper()?.apply { show() }
        startTimer()
    }

    //当前位置处于正在显示的自动暂停互动时不恢复播放
    fun resume() {
        // Starts the visible player unless the position lies inside the window of an auto-pause
        // interaction whose float view is showing; unlike onResume, a zero loopTime still counts.
        log("------------resume------------")
        val currentPosition: Long =
            fetchVisiblePlayer()?.currentPosition ?: 0
        var startPlay = true
        helper?.getLastStep()?.run {
            var segmentId = sectionId
            if (TextUtils.isEmpty(segmentId)) {
                segmentId = storyId
            }

            val segmentBeans =
                helper?.mLocalSegmentList
            val nodeList: List<TimeNodeBean>? =
                segmentBeans?.find { it.segmentId == segmentId }?.interactList
            nodeList?.forEach {
                val interactStartTime: Long = CommonUtils.timeStringToLong(it.time)
                val interactDuration: Long =
                    CommonUtils.timeStringToLong(it.interact?.loopTime)
                val floatViewPresenter = helper?.floatViewPresenter
                if (helper != null) {
                    if (floatViewPresenter != null) {
                        if (floatViewPresenter.isShow) {
                            if (it.interact?.type == TimeNodeBean.interactTypeAutoPause) {
                                if (currentPosition >= interactStartTime - 100 && currentPosition <= interactStartTime + interactDuration + 100) {
                                    startPlay = false
                                }
                            }
                        }
                    }
                }
            }
        }
        if (startPlay) {
            fetchVisiblePlayer()?.start()
        }
    }
    fun toggleVideoByState(inFront: Boolean) {
        if (inFront) {
            // Front: playback restarts when it was playing before or was paused for jump2Kit;
            // otherwise the same interaction-window check as onResume applies.
            if (isLastToggleInFront == 1) {
                return
            }
            //判断当前处于的节点的之前请求的interact中是正以暂停方式执行的，如果是，需要拉起播放
            if (mPlayState == 0 || mPauseByJump2Kit) {
                fetchVisiblePlayer()?.start()
                mPauseByJump2Kit = false
            } else {
                val currentPosition: Long =
                    fetchVisiblePlayer()?.currentPosition ?: 0
                helper?.getLastStep()?.run {
                    var segmentId = sectionId
                    if (TextUtils.isEmpty(segmentId)) {
                        segmentId = storyId
                    }

                    val segmentBeans = helper?.mLocalSegmentList
                    val nodeList: List<TimeNodeBean>? =
                        segmentBeans?.find { it.segmentId == segmentId }?.interactList
                    nodeList?.forEach {
                        val interactStartTime: Long = CommonUtils.timeStringToLong(it.time)
                        val interactDuration: Long =
                            CommonUtils.timeStringToLong(it.interact?.loopTime)
                        if (interactDuration != 0L) {
                            val floatViewPresenter = helper?.floatViewPresenter
                            if (helper != null) {
                                if (floatViewPresenter != null) {
                                    if (!floatViewPresenter.isShow) {
                                        if (it.interact?.type != TimeNodeBean.interactTypeAutoPause) {
                                            if (currentPosition >= interactStartTime - 100 && currentPosition <= interactStartTime + interactDuration + 100) {
                                                fetchVisiblePlayer()?.start()
                                                mPlayState = 0
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            isLastToggleInFront = 1
        } else {
            if (isLastToggleInFront == 0) {
                return
            }
            // Background: records whether the player was playing, then pauses it.
            if (fetchVisiblePlayer()?.isPause == true) {
                mPlayState = 1
            } else {
                mPlayState = 0
                fetchVisiblePlayer()?.pause()
            }
            isLastToggleInFront = 0
        }
    }

    fun fetchVideoRectF(): RectF {
        // Computes the player size first if resetPlayerViewSize has not run yet.
        if (resizeWidth == 0 || resizeHeight == 0) {
            Log.e(
                "TAG",
                "fetchVideoRectF1->resizeWidth=${resizeWidth}--resizeHeight=${resizeHeight}"
            )
            resetPlayerViewSize()
        }

        val xPos = (getSelfWidth() - resizeWidth) / 2
        val yPos = (getSelfHeight() - resizeHeight) / 2

        // The rect starts at 0,0 with the resized size and is passed to the float view builder.
        val rectF: RectF = RectF(
            0f,
            0f,
            resizeWidth.toFloat(),
            resizeHeight.toFloat()
        )

        val rectWidth: Float = rectF.width()
        val rectHeight: Float = rectF.height()
        Log.e(
            "TAG",
            "fetchVideoRectF2-> rectF = $rectF rectf.width=${rectWidth}--rectf.height=${rectHeight}"
        )
        return rectF
    }

    fun setUp(
        interactVideoViewHelper: InteractVideoViewHelper,
        isControllerViewVisibleFollowProgressBar: Boolean = false,
        stepVideoReport: StepVideoReport? = null
    ) {
        // The helper is assigned and bound before resetData, since startConfig reads it in the
        // callback.
        helper = interactVideoViewHelper
        helper?.bindView(this)
        if (helper?.timeTipsNeedShow == true) {
            showTimeTips()
        }
        // startConfig runs from the helper's initSuccess callback.
        interactVideoViewHelper.resetData(object : InteractVideoViewHelper.InitSuccessListener {
            override fun initSuccess() {
                startConfig(isControllerViewVisibleFollowProgressBar, stepVideoReport)
            }
        })
        lifeStateInFront = true
        // Sizes and reveals the view without waiting for the callback.
        resetPlayerViewSize()
    }

    fun onPlayStateChange(status: Boolean, isPlay: Boolean) {
        // true maps to 0 and false to 1.
        helper?.callback?.onPlayStateChange(if (status) 0 else 1, isPlay)
    }

    fun setPlayerRadius(radius: Float) {
        val provider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Rounds all corners with the given radius and clips children to the outline.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        outlineProvider = provider
        clipToOutline = true
    }

    fun replayWholeVideo() {
        // Clears and saves the history before restarting; restartPlayWholeVideo picks its start
        // path from whether the history's segment ids are empty.
        helper?.playHistoryData?.clearData()
        helper?.savePlayHistory()
        floatView?.apply {
            visibility = View.GONE
        }
        helper?.floatViewPresenter?.dismiss()
        restartPlayWholeVideo()
    }

    fun pause() {
        log("------------pause------------")
        // Stops the timer too, so no triggers or loops run while paused.
        fetchVisiblePlayer()?.pause()
        stopTimer()
    }

    fun onStop() {
        // The position is clamped to 0 or above, and a missing player saves 0.
        helper?.playHistoryData?.currentTime = max(fetchVisiblePlayer()?.currentPosition ?: -100L, 0L)
        helper?.savePlayHistory()
    }

    /**
     * 根据当前进度条位置跳转到对应的视频素材 并做偏移
     * @param seekTime 主进度条上的跳转时间
     */
    fun mainProgressSeekTo(seekTime: Long) {
        // Maps a main progress time to a story and offset and plays there. Negative times are
        // ignored.
        if (seekTime < 0) return
        // 步骤次 seek到0 && 第一个节点是步骤次 // 跳回开始的地方
        if (helper?.currentNodeInfo?.storyBean?.isStepVideo == true && seekTime == 0L) {
            updateMainProgressState(false)
            return
        }

        if (helper?.findFirstStory()?.isStepVideo == true && seekTime == 0L) {
            seekToStepVideo(helper?.findFirstStory()?.id ?: "")
            return
        }

        // The player is paused and the timer stopped before the seek; loading shows on the visible
        // player's controller.
        pause()

        if (isShowFrontView) {
            stdVideoController?.showLoadingProgress()
        } else {
            stdVideoControllerOther?.showLoadingProgress()
        }

        // The pair holds the target entry and the offset within its story.
        val pair = InteractVideoMainProgressUtils.getRealProgressByMainSeekToTime(
            seekTime,
            helper?.data
        )
        val currentSourceId = pair?.first?.parentStoryId ?: ""

        // The same story only seeks; another story is loaded into fetchVisiblePlayer(true) at the
        // offset.
        if (currentSourceId == helper?.currentNodeInfo?.storyId) {
            val currentPlayer = fetchVisiblePlayer()
            currentPlayer?.seekTo(pair?.second ?: 0L)
            currentPlayer?.start()

        } else {
            // 切换视频源 跳转到目标资源 并播放
            // 切换目标视频 并跳转到指定进度
            val url = helper?.getVideoUrlByStoryId(currentSourceId)

            VideoPlayerPresenter.setupVideoUrl(
                fetchVisiblePlayer(true)!!,
                url ?: "",
                pair?.second ?: 0L
            )

            // 隐藏非当前播放器
            fetchGonePlayer()?.alpha = 0f
            fetchGonePlayer()?.start()
        }
        // 更新当前信息
        if (pair?.first?.isStory == true) {
            // Story-level entries clear the section id; other entries use their segmentId as the
            // current section.
            helper?.updateCurrentInfo(currentSourceId, "")
            onChangeSegment(currentSourceId, "")
        } else {
            helper?.updateCurrentInfo(
                currentSourceId,
                pair?.first?.segmentId
            )
            onChangeSegment(currentSourceId, pair?.first?.segmentId)
        }
        // 更新 TimeFallbacker
        // 重置原有的时间偏移回调
        helper?.clearTimeFallbacker()
        // 设置新的偏移回调
        pair?.let {
            // The fallbacker is rebuilt from the new offset after the old one is cleared.
            helper?.updateTimeFallbackerByTime(currentSourceId, it.second)
        }
        // Buttons are refreshed, the jump is marked, and the controller and any float view are
        // dismissed.
        checkPreAndNextVisiable()
        isChangePreSegment = true
        // 隐藏所有可能出现的弹窗
        controllerHelper?.hideController()
        floatView?.visibility = View.GONE
        helper?.floatViewPresenter?.dismiss()
    }

    fun clear() {
        // Clears history, saved play history and the drag selection without touching the players.
        helper?.let {
            it.playHistoryData?.clearData()
            it.clearPlayHistory()
            it.dragItemsIds?.clear()
        }
    }

    fun resetController() {
        // Removes every component from both controllers and drops the interaction and step
        // controllers; startConfig must run again to rebuild them.
        stdVideoController?.removeAllControlComponent()
        stdVideoControllerOther?.removeAllControlComponent()
        // 清理互动模式和步骤模式
        controllerHelper = null
        stepVideoController = null
    }

    /**
     * true only while the helper's float view presenter exists and reports showing.
     */
    fun isInInteract() = helper?.floatViewPresenter?.let { it.isShow } ?: false

    fun registerInteractCallback(interactCallback: ((InteractEvent) -> Unit)?) {
        mInteractCallback = interactCallback
    }

    //region ======== Player Controls ========

    fun togglePlay() {
        // Pauses with the timer stopped, or resumes with resume's auto-pause check; the timer is
        // not restarted here.
        if (fetchVisiblePlayer()?.isPlaying() == true) {
            pause()
        } else {
            resume()
        }
    }

    fun playerAndCurrentNodeSynced(): Boolean {
        // Single-player mode always counts as synced. Otherwise the player's URL is URL-decoded
        // and its last path segment must appear in the story's expected URL. Example: a URL ending
        // in clip%201.mp4 checks for clip 1.mp4. A decode failure or a missing URL gives false.
        if (useOnePlayer()) return true
        // 获取最新的节点信息
        val nodeInfo = helper?.currentNodeInfo ?: return false
        val storyBean = nodeInfo.storyBean ?: return false
        val storyId = storyBean.id

        // 获取播放器的当前视频URL
        val currentUrl = fetchVisiblePlayer()?.mUrl

        // 根据最新的 storyId 获取应有的视频 URL
        val expectedUrl = helper?.getVideoUrlByStoryId(storyId)

        // 解码播放器当前的 URL
        val decodedCurrentUrl = runCatching { URLDecoder.decode(currentUrl, "utf-8") }.getOrNull()

        // 从当前 URL 中提取文件名（不包括路径）
        val currentFileName = decodedCurrentUrl?.split("/")?.lastOrNull()

        // 检查 expectedUrl 是否包含提取出的文件名
        return currentFileName?.let {
            expectedUrl?.contains(it) == true
        } ?: false
    }


    fun seekToStepVideo(segmentId: String) {
        // 互动弹窗正在显示时不切换视频
        if (helper?.floatViewPresenter?.isShow == true) {
            helper?.clearExitNodeInfo()
            return
        }
        // The switch updates the current story, so onChangeSegment records the new one.
        resetDataAndSwitchVideo(StoryBean.NextStory(segmentId)) { }
        onChangeSegment(helper?.currentNodeInfo?.storyId, "")
    }
    fun setSupportMultipleSpeed(support: Boolean) {
        // Without support the speed button reference is dropped, so later text and visibility
        // updates skip it; the view itself is not hidden here.
        if (!support) {
            speedButton = null
        }
        stepVideoController?.setSupportMultipleSpeed(support)
    }
    //endregion

    fun doScreenShot(): Bitmap? {
        // Always captures stdVideoView, whichever player is visible.
        return stdVideoView?.doScreenShot()
    }

    fun setVolume(volume: Float) {
        // Sets the same volume on both channels of the visible player.
        if (isShowFrontView) {
            stdVideoView?.setVolume(volume, volume)
        } else {
            stdVideoOther?.setVolume(volume, volume)
        }
    }

    //region ====锁定功能Start====

    /**
     * 锁定功能
     * @param isLockedModel 是否锁定
     */
    fun setLockedModel(isLockedModel: Boolean) {
        // Delegates to ControllerHelper, and does nothing before startConfig.
        controllerHelper?.setLockedModel(isLockedModel)
    }
    fun getPlayerQuality(): VideoQuality? {
        // Reads the visible player's quality; null without a player.
        return fetchVisiblePlayer()?.getPlayerQuality()
    }

    /**
     * 切换视频流清晰度
     *
     * @param quality      清晰度
     * @param path         资源 id
     * @param qualityLabel 清晰度切换监听
     */
    fun changePlayerQuality(
        quality: Int,
        path: Int,
        qualityLabel: AbstractPlayer.PlayerQualityChangeListener? = null
    ) {
        // Forwards quality, path and listener to the visible player unchanged.
        fetchVisiblePlayer()?.changePlayerQuality(quality, path, qualityLabel)
    }
    fun setOnVideoSizeChangedListener(listener: (Int, Int) -> Unit) {
        onVideoSizeChangedListener = listener
    }

    /**
     * 当前是否是最低画质
     */
    fun isLowestQuality() = fetchVisiblePlayer()?.isLowestQuality() ?: true

    /**
     *  设置当前视频质量描述文本
     *  @param videoQualityText 手动设置的视频质量描述文本
     */
    fun setVideoQualityText(videoQualityText: String?) {
        // A null text leaves the label as it is.
        videoQualityText?.let {
            tvVideoQuality?.text = it
        }
    }

    /**
     *  设置当前切换视频质量描述
     *  @param title 手动设置的视频质量描述文本
     */
    fun updateChangeQualityTitle(title: String) {
        // Sets the title of the in-progress quality change view.
        tv_change_quality_ing_title?.text = title
    }
    //endregion

    fun log(msg: String) {
    }
    //endregion

    fun useOnePlayer(): Boolean = true
}

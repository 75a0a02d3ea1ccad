package com.melberix.interact_video.interact

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.cv.popup.sample.CustomPopup
import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.player.CMVideoView
import cn.melberix.mediaplayer.ui.component.InClassErrorView
import cn.melberix.mediaplayer.ui.component.PrepareView
import cn.melberix.mediaplayer.ui.component.ScreenShotView
import com.melberix.interact_video.R
import com.melberix.interact_video.interact.bean.InteractEvent
import com.melberix.interact_video.interact.listener.MyDragListener
import com.melberix.interact_video.interact.views.ControllerHelper
import com.melberix.interact_video.interact.views.StepVideoController
import com.melberix.interact_video.lunar.InteractStdVideoController
import com.melberix.interact_video.lunar.component.GestureView
import com.melberix.shapeableui.shape.CvShapeConstraintLayout
import com.melberix.shapeableui.shape.CvShapeTextView
import com.melberix.utils.util.isPadDevice
import java.util.Timer
import java.util.TimerTask

class InteractVideoView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private lateinit var gestureView: GestureView


    private var cl_change_quality_tips: CvShapeConstraintLayout? = null
    private var iv_close_change_quality_tips: ImageView? = null
    private var tv_change_quality_tips: CvShapeTextView? = null
    private var cl_change_quality_ing: CvShapeConstraintLayout? = null
    private var tv_change_quality_ing_title: TextView? = null


    private var interactOtherVideoBufferStartElapsed: Long = 0
    private var interactStdVideoBufferStartElapsed: Long = 0

    private var checkPlayStateTime: Long = 0
    private var clickIvPreTime: Long = 0
    private var lastFallbackTime: Long = 0
    private var tempCurMills: Long = 0
    private var resizeWidth: Int = 0
    private var resizeHeight: Int = 0
    private var controllerHelper: ControllerHelper? = null
    private var helper: InteractVideoViewHelper? = null
    private var onVideoSizeChangedListener: ((Int, Int) -> Unit)? = null
    private var progressTimer: Timer? = null
    private var progressTimerTask: TimerTask? = null
    private var timeTipsTimer: Timer? = null
    private var timeTipsTask: TimerTask? = null

    var stdVideoController: InteractStdVideoController? = null
    var stdVideoControllerOther: InteractStdVideoController? = null

    private val deadLoopThreshold = 10
    private var deadLoopPair: Pair<String, Int> = Pair("", 0)

    /**
     * This acts on whichever player fetchVisiblePlayer returns and does nothing when there is
     * none.
     */
    private val mFloatViewClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            controlWrapper(fetchVisiblePlayer())?.toggleShowState()
        }
    }

    // 拖动期间不启动计时器
    private val mFloatViewDragListener = MyDragListener { isDragging, _ ->
        isAllow2StartTimer = !isDragging
    }

    private var isLastToggleInFront: Int = -1
    var mContext: Context = context

    private var isShowFrontView = true
    var isInteractViewShowInFront : Boolean = false

    var showInFrontCallback : ((isFront : Boolean) -> Unit)? = null


    fun isInStepVideoStatus(): Boolean {
        // The non-null assertion follows a null check of the same var. A concurrent write to null
        // between the two reads would still throw.
        return stepVideoController != null && stepVideoController!!.isControllerShowing
    }



    var stepVideoController: StepVideoController? = null

    var stdVideoView: CMVideoView? = null
    var stdVideoOther: CMVideoView? = null
    var currentInteractIdTipsView: TextView? = null

    var playButton: ImageView? = null
    var ivPre: ImageView? = null
    var isChangePreSegment = false
    var playbackSpeedDialogView: CustomPopup? = null // 播放速度选择的 Dialog
    var speedButton: TextView? = null
    var ivNext: ImageView? = null
    var floatView: ConstraintLayout? = null
    var screen_shot: ScreenShotView? = null
    var tvVideoQuality: TextView? = null
    var hasShowAtleastOnce = false //每次播放抖动，用来标识
    var hasShow = true //播放抖动，用来标识
    var lifeStateInFront: Boolean = false
    var timeTipsView: TextView? = null
    var mPauseByJump2Kit: Boolean = false
    var isNeedChangeView: Boolean = false
    @Volatile
    private var mPlayState = -1 // 播放器相关状态
    @Volatile
    private var mPlayResumeState = -1 // 切换到最小化状态
    /**
     * 1.0f is normal speed.
     */
    internal var currentPlaySpeed: Float = 1.0f // 播放速度倍速 1.0f
    var allEnd = false
    private var isAllow2StartTimer = true

    /**
     * This flag is also cleared while the float view is being dragged and set again when the drag
     * ends.
     */
    fun setAllow2StartTimer(isAllow2StartTimer: Boolean) {
        this.isAllow2StartTimer = isAllow2StartTimer
    }

    fun initView() {
        // The layout is picked by player mode and device class. When the inflated layout has no
        // std_video_other, findViewById returns null, and every use of stdVideoOther below is
        // null-guarded.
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
        // INVISIBLE rather than GONE keeps the view measured and laid out while hidden.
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
        // The same gestureView is added to the container and, as a control component, to a
        // controller: stdVideoControllerOther here, and stdVideoController in
        // initControlComponent.
        findViewById<FrameLayout>(R.id.common_container).addView(gestureView)
        stdVideoController = InteractStdVideoController(context, null, 0, true).apply {
            setUserHandlerListener { isPlaying ->
                onPlayStateChange(isPlaying, true)
            }
        }
        stdVideoController?.setCanChangePosition(true)
        stdVideoController?.setIsShowBackButton(false)
        stdVideoController?.setEnableInNormal(true)
        stdVideoView?.setVideoController(stdVideoController)
        // controlWrapper() reads this tag, so it returns null for a player whose tag was never set
        // here.
        stdVideoView?.setTag(R.id.video_controlWrapper, stdVideoController?.mControlWrapper)
        stdVideoView?.setTag(R.id.video_controller, stdVideoController)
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
                    startTimer(0)
                }

            })
            // This is only wired in two-player mode. stdVideoOther is then the dispatch target of
            // stdVideoView.
            stdVideoView?.setDispatchView(stdVideoOther)
        }
        initListener()
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order. Properties declared
     * below this block, such as mInteractCallback and nodeSpeed, are assigned after initView
     * returns, so any value initView gave them would be overwritten.
     */
    init {
        initView()
    }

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

    private var mInteractCallback: ((InteractEvent) -> Unit)? = null

    internal var nodeSpeed: Long = 0

    fun initControlComponent() {
        val errorView = InClassErrorView(context)
        errorView.setIsshowLargeErrorButton(true)
        val prepareView = PrepareView(context, true)
        val screenShotView = screen_shot
        stdVideoController?.setGestureEnabled(true)
        stdVideoController?.addControlComponent(errorView, prepareView)
        stdVideoController?.addControlComponent(gestureView, true)
        stdVideoController?.addControlComponent(VideoPlayerStateHelper(object :
            VideoPlayerStateHelper.IPlayStateListener {
            override fun isVideoPlaying(play: Boolean) {
                // While hasShow is false, any transition into playing is paused at once, so the
                // visible player cannot run while the view is hidden.
                if (!hasShow && play) {
                    fetchVisiblePlayer()?.pause()
                }
            }
        }))
        // screen_shot is optional in the layout and is only attached when it was found.
        if (screenShotView != null) {
            stdVideoController?.addControlComponent(screenShotView, true)
        }
        errorView.setOnErrorViewShowListener(object : InClassErrorView.OnErrorViewShowListener {
            override fun onErrorViewShow() {

                // The player factory is refreshed before the error is reported, so the next start
                // uses a fresh factory.
                fetchVisiblePlayer()?.refreshPlayerFactory()
                floatView?.visibility = GONE
                helper?.callback?.onPlayErr(fetchVisiblePlayer()?.mUrl, "playback_error_view")
            }

            override fun onRefreshBtnClick() {
                helper?.callback?.onErrBtnClick()
                // startTimer(0) restarts the timer right after the retry callback.
                startTimer(0)
            }
        })
    }

    /**
     * The safe cast yields null for a null player or for a tag that is missing or not a
     * ControlWrapper.
     */
    fun controlWrapper(player: CMVideoView?): ControlWrapper? {
        return (player?.getTag(R.id.video_controlWrapper) as? ControlWrapper)
    }

    fun dispatchInteractBufferingInfo(what: Int, player: CMVideoView?) {
        when (what) {
            701 -> { // 开始缓冲
                val currentPosition = player?.currentPosition ?: 0L
                // Buffering at position 0 or below is not timed, which leaves the initial load out
                // of the buffer reports. A missing player also counts as 0 here.
                if (currentPosition <= 0) {
                    return
                }
                when (player) {
                    stdVideoView -> {
                        // A zero start time means no buffering is being timed for this player.
                        // Only the first start mark counts, so repeated start events during one
                        // stall don't push the start time later.
                        if (interactStdVideoBufferStartElapsed == 0L) {
                            // elapsedRealtime is monotonic and counts deep sleep, so wall-clock
                            // changes cannot make the duration negative or skewed.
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
                        // An end event with no recorded start is ignored, so each stall is
                        // reported at most once.
                        if (interactStdVideoBufferStartElapsed > 0) {
                            val interactVideoBufferTimeElapsed =
                                SystemClock.elapsedRealtime() - interactStdVideoBufferStartElapsed
                            // The start is cleared before the report, so the next stall starts
                            // timing from scratch. For example, a start at 5000 ms and an end at
                            // 5750 ms of elapsedRealtime give a 750 ms report for stdVideoView's
                            // url.
                            interactStdVideoBufferStartElapsed = 0
                            if (interactVideoBufferTimeElapsed > 0) {
                                helper?.callback?.onVideoBufferEvent(
                                    url = stdVideoView?.mUrl,
                                    time = interactVideoBufferTimeElapsed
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
                                    url = stdVideoOther?.mUrl,
                                    time = interactVideoBufferTimeElapsed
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




}

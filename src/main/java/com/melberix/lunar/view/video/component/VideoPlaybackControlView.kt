/*
 * A bottom control layer for a recorded-video player that implements IControlComponent, so the
 * ControlWrapper pushes play-state, visibility, lock and progress callbacks into it. Those
 * callbacks, together with the window mode set through setWindowMode, decide whether the whole
 * view, the control container and the replay button are shown; SMALL mode keeps all of them
 * hidden. Buttons and the seek bar send commands back through the wrapper (toggle, relative seek,
 * seek to a fraction, replay, speed) and then notify an optional OnControlClickListener.
 * currentPlayState, durationMs and isDragging are shared across these paths. Touches outside the
 * controls arrive through handlePlaybackAreaTouchEvent: a single tap toggles the controls and a
 * double tap toggles playback.
 */
package com.melberix.lunar.view.video.component

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.view.isVisible

import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.animator.EmptyAnimator
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.sample.CustomPopup
import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent
import cn.melberix.mediaplayer.core.util.PlayerUtils

import com.melberix.interact_video.dialog.PlaySpeedDialog
import com.melberix.lunar.R
import com.melberix.lunar.assist.view.AssistWindowMode
import com.melberix.utils.util.isPadDevice
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.text.DecimalFormat

/**
 * 录播播放器底部控制区。
 *
 * 负责播放、暂停、快进快退、倍速、重播、进度拖动等控制交互。
 */
class VideoPlaybackControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IControlComponent {
    /** 底部常规控制区容器。 */
    private val controlContainer: View

    /** 播放 / 暂停按钮。 */
    private val playButton: ImageView

    /** 当前播放时间。 */
    private val currentTimeView: TextView

    /** 总时长。 */
    private val totalTimeView: TextView

    /** 中央播放进度条。 */
    private val seekBar: SeekBar

    /** 快退控件。 */
    private val back15Button: View

    /** 快进控件。 */
    private val forward15Button: View

    /** 倍速控件。 */
    private val speedButton: TextView

    /** 播放结束后的重播按钮。 */
    private val replayButton: ImageView

    /** 录播控制区交互回调。 */
    private var onControlClickListener: OnControlClickListener? = null

    /** 播放器总控制器。 */
    private var controlWrapper: ControlWrapper? = null

    /** 当前播放器状态。 */
    private var currentPlayState: Int = 0

    /** 当前媒体总时长。 */
    private var durationMs: Int = 0

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while set, setProgress ignores
     * player updates so they do not pull the thumb away from the user's finger.
     */
    private var isDragging: Boolean = false

    /** 当前助手窗口模式。 */
    private var mode: AssistWindowMode = AssistWindowMode.SMALL

    /** 当前选中的播放倍速。 */
    private var selectedSpeed: Float = 1.0f

    /** 当前倍速选择弹窗。 */
    private var speedPopup: CustomPopup? = null

    /** 区分单击 / 双击的手势识别器。 */
    private val gestureDetector = GestureDetector(
        context,
        object : GestureDetector.SimpleOnGestureListener() {
            /** 播放中确认单击后切换控制层显隐。 */
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // Taps are ignored in SMALL mode and in states -1, 0, 1 and 8; true is still
                // returned so the detector treats the tap as handled.
                if (canHandleGesture()) {
                    controlWrapper?.toggleShowState()
                }
                return true
            }

            /** 播放中双击时显式切换播放 / 暂停。 */
            override fun onDoubleTap(e: MotionEvent): Boolean {
                if (canHandleGesture()) {
                    controlWrapper?.togglePlay()
                }
                return true
            }
        }
    )

    /**
     * 初始化组件子控件、事件绑定与默认窗口模式。
     */
    init {
        // The pad layout and the phone layout must both define every id looked up below, because
        // the fields are non-null and findViewById failures would surface here.
        val layoutId = if (context.isPadDevice()) {
            R.layout.video_playback_control_pad
        } else {
            R.layout.video_playback_control
        }
        View.inflate(context, layoutId, this)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        // Together with onTouchEvent returning false, this lets touches fall through to views
        // underneath; gestures reach this view only through handlePlaybackAreaTouchEvent.
        isClickable = false
        controlContainer = findViewById(R.id.cv_control_container)
        playButton = findViewById(R.id.cv_iv_play)
        currentTimeView = findViewById(cn.melberix.cv.imview.R.id.tv_current_time)
        totalTimeView = findViewById(R.id.cv_tv_total_time)
        seekBar = findViewById(R.id.cv_seek_bar)
        back15Button = findViewById(R.id.cv_back_15)
        forward15Button = findViewById(R.id.cv_forward_15)
        speedButton = findViewById(R.id.cv_tv_speed)
        replayButton = findViewById(R.id.cv_replay)
        bindEvents()
        // Must run after all findViewById calls because setWindowMode touches controlContainer and
        // replayButton; with the default SMALL mode the component starts fully hidden.
        setWindowMode(mode)
    }

    /**
     * 绑定控制栏播放器总控制器。
     *
     * @param controlWrapper 播放器总控制器
     */
    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    /**
     * 根据控制层显隐状态同步底层 UI。
     *
     * @param isVisible 当前控制层是否可见
     * @param animation 可见性变化动画
     */
    override fun onVisibilityChanged(isVisible: Boolean, animation: Animation?) {
        // SMALL mode or a non-playable state overrides the wrapper's request to show, so the
        // container stays GONE even when isVisible is true.
        if (mode == AssistWindowMode.SMALL || !isPlayableState()) {
            controlContainer.visibility = View.GONE
            dismissSpeedPopup()
            return
        }
        controlContainer.isVisible = isVisible
        if (!isVisible) {
            dismissSpeedPopup()
        }
        if (animation != null) {
            controlContainer.startAnimation(animation)
        }
    }

    /**
     * 响应播放器状态切换并刷新底层显示。
     *
     * @param playState 当前播放器状态
     */
    override fun onPlayStateChanged(playState: Int) {
        currentPlayState = playState
        updateByPlayState(playState)
    }

    /**
     * 上报当前进度与缓冲信息给底层控制层。
     *
     * @param duration 媒体总时长
     * @param position 当前播放位置
     */
    override fun setProgress(duration: Int, position: Int) {
        // A zero or negative duration would divide by zero in updateProgress, so such updates are
        // dropped and durationMs keeps its last positive value.
        if (duration <= 0 || isDragging) {
            return
        }
        durationMs = duration
        // The position is clamped so a value slightly past the end cannot push the seek bar beyond
        // 1000.
        updateProgress(duration, position.coerceIn(0, duration))
    }

    /**
     * 锁定时隐藏控制区并关闭倍速弹窗，解锁后在非小窗下恢复控制区。
     *
     * @param isLocked 是否处于锁定状态
     */
    override fun onLockStateChanged(isLocked: Boolean) {
        // Unlocking in SMALL mode still leaves the container hidden.
        controlContainer.isVisible = !isLocked && mode != AssistWindowMode.SMALL
        if (isLocked) {
            dismissSpeedPopup()
        }
    }

    /**
     * 将控制区外的播放区域手势透传给控制手势处理器。
     *
     * @param event 原始触摸事件
     */
    fun handlePlaybackAreaTouchEvent(event: MotionEvent) {
        if (!canHandleGesture()) {
            return
        }
        // Raw event coordinates are compared with each control's global visible rect, so taps on
        // the visible control container or replay button do not also toggle controls or playback.
        if (isTouchInControls(event.rawX.toInt(), event.rawY.toInt())) {
            return
        }
        gestureDetector.onTouchEvent(event)
    }

    /**
     * 根据目标窗口规模切换录播控制区的展示样式。
     *
     * @param mode 目标窗口规模
     */
    fun setWindowMode(mode: AssistWindowMode) {
        this.mode = mode
        if (mode == AssistWindowMode.SMALL) {
            // Hiding happens here directly instead of through updateByPlayState, so the stored
            // play state is kept for when a larger mode is set again.
            isVisible = false
            controlContainer.isVisible = false
            replayButton.isVisible = false
            dismissSpeedPopup()
        } else {
            isVisible = true
            updateByPlayState(currentPlayState)
        }
    }

    /**
     * 停止控制层仍在运行的任务，如倍速弹窗。
     */
    fun release() {
        dismissSpeedPopup()
    }

    /**
     * 注册录播控制区的交互回调。
     *
     * @param listener 录播交互回调
     */
    fun setOnControlClickListener(listener: OnControlClickListener?) {
        onControlClickListener = listener
    }

    /**
     * 绑定播放、快进快退、倍速、重播和拖动事件。
     */
    private fun bindEvents() {
        playButton.setOnClickListener {
            // Each button first acts on the player and then notifies the listener; if attach was
            // never called only the listener and tracking run.
            controlWrapper?.togglePlay()
            onControlClickListener?.onPlayPauseClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        back15Button.setOnClickListener {
            seekBy(-15_000)
            onControlClickListener?.onBackClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        forward15Button.setOnClickListener {
            seekBy(15_000)
            onControlClickListener?.onForwardClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        speedButton.setOnClickListener {
            showSpeedDialog(it)
            onControlClickListener?.onSpeedClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        replayButton.setOnClickListener {
            // The selected speed is applied again after replay so a non-default speed chosen
            // earlier is kept for the restarted playback.
            controlWrapper?.replay(true)
            applySelectedSpeed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The seek bar works in thousandths of the duration; all conversions below divide or
        // multiply by this 1000.
        seekBar.max = 1_000
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            /**
             * SeekBar 进度变化时同步更新当前时间显示。
             *
             * @param seekBar 当前进度条
             * @param progress 当前进度值
             * @param fromUser 是否为用户拖动
             */
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!fromUser) {
                    return
                }
                // Falls back to the wrapper's duration when no positive progress update has
                // arrived yet, and to 0, which previews 00:00, when neither is known.
                val total = durationMs.takeIf { it > 0 } ?: controlWrapper?.duration?.toInt() ?: 0
                // The Long multiply avoids Int overflow: a 3,000,000 ms video at progress 1000
                // gives 3,000,000,000, beyond Int range; at progress 250 of 120,000 ms the preview
                // is 30,000 ms.
                val targetTime = (total.toLong() * progress / 1_000).toInt()
                currentTimeView.text = PlayerUtils.stringForTime(targetTime.toLong())
            }

            /**
             * 开始拖动时暂停同步进度与自动隐藏控制层。
             *
             * @param seekBar 当前进度条
             */
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isDragging = true
                // Stopping progress updates and the auto-hide timer keeps the controls on screen
                // and the thumb still while dragging.
                controlWrapper?.stopProgress()
                controlWrapper?.stopFadeOut()
            }

            /**
             * 停止拖动后将播放器定位到目标时间。
             *
             * @param seekBar 当前进度条
             */
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val total = durationMs.takeIf { it > 0 } ?: controlWrapper?.duration?.toInt() ?: 0
                // For example a 120,000 ms total and progress 250 give a seek target of 30,000 ms.
                val targetTime = total.toLong() * (seekBar?.progress ?: 0) / 1_000
                controlWrapper?.seekTo(targetTime)
                // isDragging is cleared only after the seek is issued, and progress updates
                // restart after that.
                isDragging = false
                controlWrapper?.startProgress()
                controlWrapper?.startFadeOut()
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
            }
        })
    }

    /**
     * 根据当前播放器状态切换控制区显隐与交互可用性。
     *
     * @param playState 当前播放器状态
     */
    private fun updateByPlayState(playState: Int) {
        if (mode == AssistWindowMode.SMALL) {
            isVisible = false
            return
        }
        when (playState) {
            -1, 0, 1, 8 -> {
                isVisible = false
                dismissSpeedPopup()
            }

            else -> {
                isVisible = true
            }
        }
        replayButton.isVisible = playState == 5
        playButton.isSelected = playState == 3
        controlContainer.isVisible = when (playState) {
            // In state 3 the container follows the wrapper's current show state; states 4 and 5
            // always show it, and any other state hides it and closes the speed popup.
            3 -> controlWrapper?.isShowing == true
            4, 5 -> true
            else -> {
                dismissSpeedPopup()
                false
            }
        }
        if (playState == 3) {
            controlWrapper?.startProgress()
        }
        // In state 5 with a known duration the bar is pinned to the end and both labels show the
        // full duration, e.g. 120,000 ms on each side.
        if (playState == 5 && durationMs > 0) {
            seekBar.progress = 1_000
            currentTimeView.text = PlayerUtils.stringForTime(durationMs.toLong())
            totalTimeView.text = PlayerUtils.stringForTime(durationMs.toLong())
        }
    }

    /**
     * 判断触点是否命中指定容器或按钮。
     *
     * @param container 待判断命中的绑定容器
     * @param x 触点横坐标
     * @param y 触点纵坐标
     * @return `true` 表示命中目标区域
     */
    private fun isViewHit(container: View, x: Int, y: Int): Boolean {
        if (container.visibility != View.VISIBLE) {
            return false
        }
        val rect = Rect()
        // getGlobalVisibleRect returns false when no part of the view is on screen, which counts
        // as a miss.
        if (!container.getGlobalVisibleRect(rect)) {
            return false
        }
        return rect.contains(x, y)
    }

    /**
     * 将底层进度同步到底部控制区。
     *
     * @param duration 媒体总时长
     * @param position 当前播放位置
     */
    private fun updateProgress(duration: Int, position: Int) {
        // Example: position 30,000 of duration 120,000 gives progress 250.
        seekBar.progress = (position.toLong() * 1_000 / duration).toInt()
        val bufferedPercentage = controlWrapper?.bufferedPercentage ?: 0
        // Buffer percentage is scaled by 10 to match the 1000 range, e.g. 50 becomes 500; from 95
        // upward the secondary bar is filled completely.
        seekBar.secondaryProgress = if (bufferedPercentage >= 95) {
            1_000
        } else {
            bufferedPercentage * 10
        }
        currentTimeView.text = PlayerUtils.stringForTime(position.toLong())
        totalTimeView.text = PlayerUtils.stringForTime(duration.toLong())
    }

    /**
     * 基于当前播放位置执行相对快进或快退。
     *
     * @param deltaMs 相对调整时长，单位为毫秒
     */
    private fun seekBy(deltaMs: Int) {
        val wrapper = controlWrapper ?: return
        val total = wrapper.duration
        if (total <= 0L) {
            return
        }
        // The target is clamped to the media, e.g. current 5,000 ms minus 15,000 ms seeks to 0,
        // and near the end a forward jump stops at the total duration.
        val target = (wrapper.currentPosition + deltaMs).coerceIn(0L, total)
        wrapper.seekTo(target)
    }

    /**
     * 在指定锚点上展示播放倍速选择弹出层。
     *
     * @param anchor 弹窗锚点视图
     */
    private fun showSpeedDialog(anchor: View) {
        // Any open popup is closed first so at most one speed popup exists.
        dismissSpeedPopup()
        val dialog = PlaySpeedDialog(context) {
            selectedSpeed = it
            applySelectedSpeed()
            speedButton.text = formatSpeed(it)
        }
        // Centres the popup horizontally on the anchor: a 60 px anchor and a 100 px resolved
        // dimension give an offset of -20 px.
        val offsetX = (anchor.width - context.resources.getDimensionPixelOffset(
            if (context.isPadDevice()) {
                com.melberix.live.R.dimen.pad_dp_116
            } else {
                com.melberix.live.R.dimen.dp_97
            }
        )) / 2
        speedPopup = CvPopup.with(context)
            .config(
                PopupOptions()
                    .atView(anchor)
                    .offsetX(offsetX)
                    .customAnimator(EmptyAnimator(dialog, 200))
                    .isViewMode(false)
                    .hasShadowBg(false)
                    .hasStatusBar(false)
                    .hasNavigationBar(false)
                    .setOnDismissCallback { speedPopup = null }
            )
            .asCustom(dialog)
            .show()
    }

    /**
     * 关闭并释放当前倍速弹窗。
     */
    private fun dismissSpeedPopup() {
        // Does nothing when no popup is open; callers rely on this to call it from many state
        // paths.
        speedPopup?.dismiss()
        speedPopup = null
    }

    /**
     * 判断手势是否落在可由控制区消费的交互区域内。
     *
     * @param x 触点横坐标
     * @param y 触点纵坐标
     * @return `true` 表示命中控制区交互区域
     */
    private fun isTouchInControls(x: Int, y: Int): Boolean {
        return isViewHit(controlContainer, x, y) || isViewHit(replayButton, x, y)
    }

    /**
     * 仅在非小窗播放且播放器处于可交互状态时处理双击与单击手势。
     *
     * @return `true` 表示当前允许处理非小窗手势
     */
    private fun canHandleGesture(): Boolean {
        return mode != AssistWindowMode.SMALL && isPlayableState()
    }

    /**
     * 判断当前播放器状态是否允许显示常规控制区交互。
     *
     * @return `true` 表示当前处于可控播放阶段
     */
    private fun isPlayableState(): Boolean {
        // Must stay in step with the hidden-state list in updateByPlayState, which hides the
        // component for the same four states.
        return when (currentPlayState) {
            0, 8, 1, -1 -> false
            else -> true
        }
    }

    /**
     * 将倍速格式化为按钮展示文案。
     *
     * @param speed 播放器倍速
     * @return 格式化后的倍速文案
     */
    private fun formatSpeed(speed: Float): String {
        // "#.##" drops trailing zeros: 1.0 becomes "1X", 1.5 becomes "1.5X" and 1.25 becomes
        // "1.25X".
        val formatter = DecimalFormat("#.##")
        return "${formatter.format(speed)}X"
    }

    /**
     * 将当前倍速同步到播放器。
     */
    private fun applySelectedSpeed() {
        controlWrapper?.setSpeed(selectedSpeed)
    }

    /**
     * Puts the speed back to 1x on the player and on the button label; the player part has no
     * effect until attach has been called.
     */
    fun reset() {
        selectedSpeed = 1f
        applySelectedSpeed()
        speedButton.text = formatSpeed(selectedSpeed)
    }

    override fun getView(): View = this

    override fun isShowBackButton(isShowing: Boolean) {
    }

    override fun onPlayerStateChanged(playerState: Int) {
    }

    /**
     * Returning false leaves the touch unconsumed so it passes on to other views.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean = false

    companion object {}

    /**
     * Called after the related player command from the button handlers; replay and seek-bar drags
     * do not notify it.
     */
    interface OnControlClickListener {
        fun onPlayPauseClick()

        fun onBackClick()

        fun onForwardClick()

        fun onSpeedClick()
    }
}

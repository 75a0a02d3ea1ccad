/*
 * Builds a player control bar from view binding with next-step, rotate, virtual-keyboard and
 * replay buttons plus a divider line, and passes their clicks to optional callbacks set through
 * chainable setters. updateUI arranges the bar vertically in portrait and horizontally in
 * landscape, and picks button sizes and spacing for pads or phones. startNextStepGuideTimer
 * schedules two delayed reminders; each pulses the next-step button for ten seconds, and the
 * second also asks for audio. stopCountdownReminderTimer cancels every pending reminder and stops
 * the pulse, and the start path calls it first, so restarting never stacks timers.
 */
package com.melberix.lunar.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.view.isVisible
import com.melberix.interact_video.utils.click
import com.melberix.live.R
import com.melberix.lunar.databinding.ViewKnPlayerControlBinding
import com.melberix.lunar.util.AnimHelper
import com.melberix.lunar.util.dimen
import com.melberix.utils.util.isPadDevice

/**
 * 视频播放器控制条
 */
@SuppressLint("SourceLockedOrientationActivity")
class KNPlayerControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // 动画
    private val animHelper by lazy { AnimHelper() }

    // viewBinding
    private var binding: ViewKnPlayerControlBinding? = null

    // 下一步按钮点击回调
    private var nextStepCallback: (() -> Unit)? = null

    // 屏幕旋转点击回调
    private var rotateCallback: (() -> Unit)? = null

    // 虚拟键盘点击回调
    private var virtualKeyboardCallback: ((Boolean) -> Unit)? = null

    // 重播视频回调
    private var replayCallback: (() -> Unit)? = null

    // 播放倒计时文案语音回调
    private var audioPlayCallback: ((Boolean) -> Unit)? = null

    //第一次倒计时提醒
    private val firstReminderRun = Runnable {
        // Pulses the next-step button and schedules stopAnimRun to end the pulse after 10 seconds.
        binding?.run {
            animHelper.startBreathingAnim(ivNextStep, scale = 1.2f, duration = 350L)
        }
        postDelayed(stopAnimRun, 10000)
    }

    // 第二次倒计时提醒
    private val secondReminderRun = Runnable {
        binding?.run {
            animHelper.startBreathingAnim(ivNextStep, scale = 1.2f, duration = 350L)
        }
        // Only the second reminder signals audio with true; starting the timer signals false.
        audioPlayCallback?.invoke(true)
        postDelayed(stopAnimRun, 10000)
    }

    // 停止动画
    private val stopAnimRun = Runnable {
        binding?.run {
            animHelper.stopBreathingAnim(ivNextStep)
        }
    }

    init {
        val inflate = ViewKnPlayerControlBinding.inflate(LayoutInflater.from(context), this)
        binding = inflate

        // Each click handler reads its callback when clicked, so callbacks set after init still
        // take effect.
        inflate?.run {
            ivNextStep.click {
                nextStepCallback?.invoke()
            }
            ivRotateOrientation.click {
                rotateCallback?.invoke()
            }
            ivVirtualKeyboard.click {
                // Flips the selected state and passes the new value, so the callback gets true on
                // the first click, then false.
                ivVirtualKeyboard.isSelected = !ivVirtualKeyboard.isSelected
                virtualKeyboardCallback?.invoke(ivVirtualKeyboard.isSelected)
            }
            ivReplay.click {
                replayCallback?.invoke()
            }
        }
        //默认竖屏模式
        updateUI(isPortrait = true)
    }

    /**
     * 设置下一步回调
     */
    fun setOnNextStepCallback(block: (() -> Unit)? = null) = apply {
        nextStepCallback = block
    }

    /**
     * 设置旋转屏幕按钮点击回调
     */
    fun setOnRotateCallback(block: (() -> Unit)? = null) = apply {
        rotateCallback = block
    }

    /**
     * 设置虚拟键盘回调
     */
    fun setOnVirtualKeyboardCallback(block: ((Boolean) -> Unit)? = null) = apply {
        virtualKeyboardCallback = block
    }

    /**
     * 设置视频重播回调
     */
    fun setOnReplayCallback(block: (() -> Unit)?) = apply {
        replayCallback = block
    }

    /**
     * 设置音频播放倒计时文案
     */
    fun setOnAudioPlayCallback(block: (Boolean) -> Unit) = apply {
        audioPlayCallback = block
    }

    /**
     * 设置虚拟键盘按钮的显隐
     */
    fun setVirtualKeyBoardVisible(isShow: Boolean) {
        binding?.ivVirtualKeyboard?.isVisible = isShow
    }

    /**
     * 设置旋转按钮是否可见
     */
    fun setRotateVisible(visible: Boolean) = apply {
        binding?.ivRotateOrientation?.isVisible = visible
    }

    /**
     * 开启播放视频的倒计时文案播放，控制倒计时第一次和第二次文案的播放时机
     */
    fun startNextStepGuideTimer(timeStamp1: Int?, timeStamp2: Int?) {
        // A null or non-positive value falls back to 60 s for the first time and 90 s for the
        // second.
        var timeStemp1 = 0
        var timeStemp2 = 0
        timeStamp1?.let { timeStemp1 = it }
        timeStamp2?.let { timeStemp2 = it }
        val minTimeStamp = if (timeStemp1 <= 0) 60 else timeStemp1
        val maxTimeStamp = if (timeStemp2 <= 0) 90 else timeStemp2
        // The smaller value always fires first: (0, 45) gives 60 and 45, so the reminders fire at
        // 45 s and 60 s; (100, 30) fires at 30 s and 100 s.
        startCountdownReminderTimer(
            Math.min(minTimeStamp, maxTimeStamp) * 1000L,
            Math.max(minTimeStamp, maxTimeStamp) * 1000L
        )
    }

    /**
     * [isPortrait] true 竖屏模式
     * [isPortrait] false 横屏模式
     */
    fun updateUI(isPortrait: Boolean) {
        // Sets the container first, since its orientation decides which margins below act as the
        // gaps between buttons.
        updateContainer(this, isPortrait)
        binding?.run {
            val marginPadDp = dimen(R.dimen.pad_dp_24)
            val marginDp = if (isPadDevice(context)) {
                marginPadDp
            } else {
                if (isPortrait) dimen(R.dimen.dp_12) else dimen(R.dimen.dp_16)
            }
            val ivSizeDp = if (isPadDevice(context)) dimen(R.dimen.pad_dp_48) else dimen(R.dimen.dp_40)
            val ivNextStepMarginStartDp = if (isPadDevice(context)) dimen(R.dimen.pad_dp_16) else dimen(R.dimen.dp_12)
            // Phones get 12 + 8 dp below the next-step button in portrait; pads get 0.
            val ivNextStepMarginBottomDp =
                if (isPadDevice(context)) 0 else dimen(R.dimen.dp_12) + dimen(R.dimen.dp_8)
            //竖屏模式下设置左右边距和底边距，横屏模式下设置上下边距
            setMarginAndSize(
                ivNextStep,
                width = ivSizeDp,
                height = ivSizeDp,
                start = if (isPortrait) ivNextStepMarginStartDp else 0,
                top = if (isPortrait) 0 else ivNextStepMarginStartDp,
                end = if (isPortrait) ivNextStepMarginStartDp else 0,
                bottom = if (isPortrait) ivNextStepMarginBottomDp else ivNextStepMarginStartDp
            )
            //竖屏模式下设置底边距、横屏模式下设置右边距，作为控件之间的间距
            setMarginAndSize(
                ivRotateOrientation,
                width = ivSizeDp,
                height = ivSizeDp,
                start = 0,
                top = 0,
                end = if (isPortrait) 0 else marginDp,
                bottom = if (isPortrait) marginDp else 0
            )
            // Swaps the rotate icon to match the current orientation.
            ivRotateOrientation.setImageResource(if (isPortrait) R.drawable.knsdk_live_rotate_orientation else R.drawable.knsdk_live_rotate_landscape)
            //竖屏模式下设置底边距、横屏模式下设置右边距，作为控件之间的间距
            setMarginAndSize(
                ivVirtualKeyboard,
                width = ivSizeDp,
                height = ivSizeDp,
                start = 0,
                top = 0,
                end = if (isPortrait) 0 else marginDp,
                bottom = if (isPortrait) marginDp else 0
            )
            //竖屏模式下设置底边距、横屏模式下设置右边距，作为控件之间的间距
            setMarginAndSize(
                ivReplay,
                width = ivSizeDp,
                height = ivSizeDp,
                start = 0,
                top = 0,
                end = if (isPortrait) 0 else marginDp,
                bottom = if (isPortrait) marginDp else 0
            )
            val lineLengthRes = if (isPadDevice(context)) R.dimen.pad_dp_24 else R.dimen.dp_18
            val lineThicknessRes = if (isPadDevice(context)) R.dimen.pad_dp_1 else R.dimen.dp_1
            // Portrait draws the divider as a short horizontal line (length wide, thickness high),
            // and landscape swaps the two to draw a vertical line.
            val lineWidthDp = dimen(if (isPortrait) lineLengthRes else lineThicknessRes)
            val lineHeightDp = dimen(if (isPortrait) lineThicknessRes else lineLengthRes)
            //竖屏模式下设置底边距、横屏模式下设置右边距，作为控件之间的间距
            setMarginAndSize(
                vLine,
                width = lineWidthDp,
                height = lineHeightDp,
                start = 0,
                top = 0,
                end = if (isPortrait) 0 else marginDp,
                bottom = if (isPortrait) marginDp else 0
            )
        }
    }

    private fun updateContainer(view: View, isPortrait: Boolean) {
        view.run {
            layoutParams?.run {
                // Portrait fills the height and wraps the width; landscape does the opposite.
                width = if (isPortrait) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
                height = if (isPortrait) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
                // Assigning layoutParams back is what makes the view apply the changed size.
                layoutParams = this
            }
        }
        if (isPortrait) {
            // On pads the portrait bar is centred; on phones it sits at the bottom.
            gravity = if (isPadDevice(view.context)) Gravity.CENTER else Gravity.BOTTOM or Gravity.CENTER
            orientation = VERTICAL
        } else {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER
        }
    }

    /**
     * 设置 View 的 margin 和 size，margin 为 -1 时保持原值
     */
    private fun setMarginAndSize(
        view: View,
        width: Int,
        height: Int,
        start: Int,
        top: Int,
        end: Int,
        bottom: Int
    ) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
            this.width = width
            this.height = height
            // A value of -1 keeps the existing margin; any other value, 0 included, replaces it.
            this.marginStart = if (start == -1) this.marginStart else start
            this.topMargin = if (top == -1) this.topMargin else top
            this.marginEnd = if (end == -1) this.marginEnd else end
            this.bottomMargin = if (bottom == -1) this.bottomMargin else bottom
            view.layoutParams = this
        }
    }

    /**
     * 开启第一次与第二次倒计时提醒
     */
    private fun startCountdownReminderTimer(firstTime: Long, secondTime: Long) {
        // Clears any running reminders and the pulse before new ones are posted.
        stopCountdownReminderTimer()
        audioPlayCallback?.invoke(false)
        postDelayed(firstReminderRun, firstTime)
        postDelayed(secondReminderRun, secondTime)
    }

    /**
     * Also removes a pending stopAnimRun, since the pulse is already stopped here.
     */
    fun stopCountdownReminderTimer() {
        binding?.run {
            animHelper.stopBreathingAnim(ivNextStep)
        }
        removeCallbacks(firstReminderRun)
        removeCallbacks(secondReminderRun)
        removeCallbacks(stopAnimRun)
    }
}

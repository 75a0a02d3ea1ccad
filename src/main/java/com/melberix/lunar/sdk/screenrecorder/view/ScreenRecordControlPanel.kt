/*
 * Floating screen-recording control panel that inflates a phone or pad layout and forwards taps on
 * the camera icon, finish button and record guide to an ISrCtrlListener. Callers push the
 * recording flag through updateUI and elapsed time through updateTime. Both values sit in
 * StateFlows that are combined on the main thread into a RecordState, which then restyles the
 * finish button and progress bar. Children are clipped to a rounded rectangle, and cancel stops
 * the state collection.
 */
package com.melberix.lunar.sdk.screenrecorder.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.sdk.screenrecorder.listener.ISrCtrlListener
import com.melberix.lunar.sdk.state.RecordState
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.drawable
import com.melberix.lunar.view.FontTextView
import com.melberix.utils.util.isPadDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ScreenRecordControlPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Every callback goes through a safe call, so taps are silently dropped while this is null.
     */
    var iSrCtrlListener: ISrCtrlListener? = null
    private val _isRecordingFlow = MutableStateFlow(false)
    private val isRecordingFlow: StateFlow<Boolean> = _isRecordingFlow.asStateFlow()
    private val _recordDurationFlow = MutableStateFlow(0)
    val recordDurationFlow: StateFlow<Int> = _recordDurationFlow.asStateFlow()
    /**
     * Main dispatcher, so collected states touch views on the UI thread; once cancelled, this
     * scope delivers no further updates.
     */
    private var viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Only used to work out the remaining time for the countdown; it does not set the progress
     * bar's maximum.
     */
    private var totalDuration = 300
    private val isPad = isPadDevice()
    private val path = Path()

    /**
     * Corner radius for the clip path in dispatchDraw, larger on pads.
     */
    private val radius = if (isPad) dimen(R.dimen.pad_dp_16) else dimen(R.dimen.dp_12)
    private val progressBar: ProgressBar
    private val audioWave: LottieAnimationView
    private val audioDisableIcon: ImageView
    private val cameraIcon: ImageView
    private val finishButton: ConstraintLayout
    private val finishIcon: ImageView
    private val finishText: FontTextView
    private val recordGuide: ImageView

    companion object {}

    /**
     * Inflating into this and looking up every child must happen before the click handlers and
     * observeState, which read these views.
     */
    init {
        View.inflate(context, if (isPad) R.layout.widgets_screen_record_control_panel_pad else R.layout.widgets_screen_record_control_panel, this)
        progressBar = findViewById(R.id.progress_bar)
        audioWave = findViewById(R.id.audio_wave)
        audioDisableIcon = findViewById(R.id.ic_audio_disable)
        cameraIcon = findViewById(R.id.icon_camera)
        finishButton = findViewById(R.id.finish_button)
        finishIcon = findViewById(R.id.finish_icon)
        finishText = findViewById(R.id.finish_text)
        recordGuide = findViewById(R.id.record_guide)
        cameraIcon.click { iSrCtrlListener?.onDismiss(this@ScreenRecordControlPanel) }
        finishButton.click { clickToggleArea() }
        recordGuide.click { iSrCtrlListener?.onRecordGuideClick(this@ScreenRecordControlPanel) }
        observeState()
    }

    /**
     * Example with totalDuration 300: a duration of 295 leaves 5 and gives the countdown state;
     * 290 leaves 10 and still counts down; 300 leaves 0 and falls through to the plain recording
     * or idle state.
     */
    private fun calculateRecordState(isRecording: Boolean, duration: Int): RecordState {
        val remainingTime = totalDuration - duration
        // Last ten seconds: show a countdown on the finish button
        return if (remainingTime <= 10 && remainingTime > 0) {
            // The countdown state takes the remaining seconds into the text and uses the pad or
            // phone finish background.
            RecordState("${remainingTime}s 完成录制", R.color.white, R.drawable.record_finish_highlight_background, duration, true, ContextCompat.getDrawable(context, if (isPad) R.drawable.screen_record_finish_pad_background else R.drawable.screen_record_finish_background), true)
        } else {
            // The idle state uses the primary colour and a zero duration, so the progress bar is
            // not driven by stale time.
            if (!isRecording) RecordState("完成录制", R.color.colorPrimary, R.drawable.record_finish_button_background, 0, false, ColorDrawable(Color.TRANSPARENT), false)
            else RecordState("完成录制", R.color.white, R.drawable.record_finish_highlight_background, duration, false, ColorDrawable(Color.TRANSPARENT), true)
        }
    }

    private fun observeState() {
        // Both StateFlows start with a value, so a first state built from not recording and 0 is
        // applied as soon as collection starts.
        combine(isRecordingFlow, recordDurationFlow) { isRecording, duration ->
            calculateRecordState(isRecording, duration)
        }
            .distinctUntilChanged()
            .onEach { updateFinishButtonState(it) }
            .launchIn(viewScope)
    }

    private fun updateFinishButtonState(state: RecordState) {
        finishText.text = state.buttonText
        finishIcon.visibility = if (!state.isIconHidden) View.VISIBLE else View.GONE
        finishButton.background = state.background
        finishText.setTextColor(color(state.buttonTextColor))
        finishIcon.setImageDrawable(drawable(state.iconRes))
        finishButton.background = state.background
        progressBar.visibility = if (state.isProgressVisible) View.VISIBLE else View.GONE
        // The raw duration is written as progress, so its scale depends on the bar's max from the
        // layout.
        progressBar.progress = state.currentDuration
    }

    /**
     * Only zeroes the duration; the recording flag is left unchanged.
     */
    fun startProgress() {
        _recordDurationFlow.value = 0
    }

    fun resetProgress() {
        _recordDurationFlow.value = 0
    }

    /**
     * Also gates clickToggleArea, which ignores finish taps while this is false.
     */
    fun updateUI(isRecording: Boolean) {
        _isRecordingFlow.value = isRecording
    }

    /**
     * StateFlow skips a value equal to the current one, so repeating the same second triggers no
     * redraw.
     */
    fun updateTime(duration: Int) {
        _recordDurationFlow.value = duration
    }

    fun controlAudioWave(isPaused: Boolean) {
        if (isPaused) audioWave.pauseAnimation() else audioWave.resumeAnimation()
    }

    fun updateAudioPermissionState(disable: Boolean) {
        audioDisableIcon.visibility = if (disable) INVISIBLE else VISIBLE
        audioWave.visibility = if (disable) VISIBLE else INVISIBLE
    }

    /**
     * Finish-button taps come here with the default false.
     */
    fun clickToggleArea(isStartToTeacher: Boolean? = false) {
        if (_isRecordingFlow.value.not()) return
        iSrCtrlListener?.onToggle(this, isStartToTeacher)
    }

    fun setRecordGuideVisible(isVisible: Boolean) {
        recordGuide.visibility = if (isVisible) VISIBLE else GONE
    }
    fun getRecordGuideView(): View = recordGuide

    /**
     * Should be called when the panel is discarded; afterwards updateUI and updateTime still store
     * values but nothing reaches the views.
     */
    fun cancel() {
        viewScope.cancel()
    }

    // Clip children to a rounded rectangle
    override fun dispatchDraw(canvas: Canvas) {
        // The path is rebuilt on every draw from the current size, so the clip follows any resize.
        path.reset()
        path.addRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius.toFloat(), radius.toFloat(), Path.Direction.CW)
        // Clipping before super.dispatchDraw makes every child draw inside the rounded corners.
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
    }
}

/*
 * Renders the hold-to-record overlay for voice input on phones and tablets, and picks the layout
 * and background drawables by device type. The init block caches four views that the other methods
 * use. Start and cancel calls swap the background, restart the animation and rewrite the tip text.
 * The base class reads recordLeftTimeSeconds and currentTipsStatus; it is expected to call
 * setCountdownUI as time runs down and to ask computeGestureIsCancelStatus whether a touch
 * position means cancel.
 */
package com.melberix.lunar.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.util.color
import com.melberix.lunar.util.string
import com.melberix.utils.util.isPadDevice

class AiSpiritAudioRecorderView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseAudioRecorderView(context, attrs, defStyleAttr) {

    companion object {}

    private var viewRecordingBg: View? = null
    private var viewRecordingBottom: View? = null
    private var ltRecording: LottieAnimationView? = null
    private var tvOperationTips: TextView? = null

    init {
        // The pad and phone layouts must both define these four ids; a missing one leaves its
        // field null, and each later use skips it through a safe call.
        inflate(context, if (context.isPadDevice()) R.layout.ai_spirit_audio_recorder_view_pad else R.layout.ai_spirit_audio_recorder_view, this)
        viewRecordingBg = findViewById(R.id.viewRecordingBg)
        viewRecordingBottom = findViewById(R.id.viewRecordingBottom)
        ltRecording = findViewById(R.id.ltRecording)
        tvOperationTips = findViewById(R.id.tvOperationTips)
    }

    override fun getMaxRecordDuration(): Int {
        // Returns a fixed 60 to the base class, whatever the device.
        return 60
    }

    /**
     * 开始录制UI
     *
     */
    override fun startRecordingUI() {
        if (context.isPadDevice()) {
            viewRecordingBg?.setBackgroundResource(R.drawable.ic_record_recording_bg)
        } else {
            viewRecordingBg?.setBackgroundResource(R.drawable.bg_record_recording_bg)
        }
        (ltRecording)?.let {
            it.pauseAnimation()
            it.playAnimation()
        }
        // With 11 or more seconds left the neutral release hint shows; at 10 or fewer the red
        // countdown shows at once, so the text agrees with setCountdownUI.
        if (recordLeftTimeSeconds > 10) {
            tvOperationTips?.visible()
            tvOperationTips?.text = string(R.string.release_to_send_cancel_audio)
            tvOperationTips?.setTextColor(color(R.color.colorTextPrimary))
        } else {
            updateCountDownUI()
        }
    }

    /**
     * 更新CountDown界面
     *
     */
    fun updateCountDownUI() {
        tvOperationTips?.visible()
        // The remaining seconds fill the format argument, so 7 seconds left gives the over-time
        // warning with 7 in it.
        tvOperationTips?.text = string(R.string.wv_audio_over_time_cancel, recordLeftTimeSeconds)
        tvOperationTips?.setTextColor(color(R.color.colorFeedbackError))
    }

    /**
     * 设置倒计时UI
     *
     */
    override fun setCountdownUI() {
        // Ticks are ignored while the user is in the cancel state, so the cancel tip is not
        // overwritten.
        if (currentTipsStatus != BaseAudioRecorderView.RecordTipsStatus.UP_TO_SENDING) return
        // Only values 1 to 10 refresh the text; at 0 or below the last countdown text stays.
        if (recordLeftTimeSeconds in 1..10) {
            updateCountDownUI()
        }
    }

    override fun startCancelRecordingUI() {
        if (context.isPadDevice()) {
            viewRecordingBg?.setBackgroundResource(R.drawable.ic_record_cancel_recording_bg)
        } else {
            viewRecordingBg?.setBackgroundResource(R.drawable.bg_record_cancel_recording_bg)
        }
        (ltRecording)?.let {
            it.pauseAnimation()
            it.playAnimation()
        }
        tvOperationTips?.visible()
        tvOperationTips?.text = string(R.string.release_to_cancel_audio)
        tvOperationTips?.setTextColor(color(R.color.colorFeedbackError))
    }

    /**
     * Only y is checked. A touch above the top edge of the bottom view means cancel, for example y
     * 500 against bottom.y 800. Without that view, gestures never cancel.
     */
    override fun computeGestureIsCancelStatus(x: Float, y: Float): Boolean {
        val bottom = viewRecordingBottom
        return bottom != null && y < bottom.y
    }

    /**
     * 停止录制动画
     *
     */
    override fun stopRecordingAnim() {
        ltRecording?.pauseAnimation()
    }
}

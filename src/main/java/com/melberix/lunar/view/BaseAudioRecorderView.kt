/*
 * Runs one hold-to-talk recording. intoRecordingView shows the overlay and starts the recorder,
 * and the host then forwards touches to computeTouchEvent. Lifting the finger, the countdown
 * reaching zero, or release() ends the recording through stopRecord. The recorder's finish
 * callback reads isCancel to either delete the file or hand it to the AudioRecorderListener, so
 * isCancel must be set before stopRecord runs.
 */
package com.melberix.lunar.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.cuaudio.CuAudioRecorder
import cn.melberix.cuaudio.CuAudioRecorderConfig
import cn.melberix.cuaudio.CuAudioRecorderListener
import cn.melberix.cuaudio.RecordTimeHelper
import cn.melberix.cv.imview.helper.listener.AudioRecorderListener
import com.melberix.utils.util.CuVibrateUtils
import java.io.File

/**
 * 按住说话的全屏录音层：手指按住开始录音，上滑到取消区松手取消，否则松手发送；
 * 到最长时长自动停止并发送。子类提供界面：录音中、取消、倒计时和手势是否落在取消区。
 */
abstract class BaseAudioRecorderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    enum class RecordTipsStatus {
        /** 松手发送 */
        UP_TO_SENDING,

        /** 松手取消 */
        UP_TO_CANCEL
    }

    private var listener: AudioRecorderListener? = null
    private var onRecordStartCallback: (() -> Unit)? = null
    private var cuAudioRecorder: CuAudioRecorder? = null
    private var recordTimeHelper: RecordTimeHelper? = null
    /**
     * Read only when the recorder finishes, to choose between deleting the file and delivering it.
     */
    private var isCancel = false
    /**
     * True only after the recorder started; touches are ignored while it is false.
     */
    private var isRecording = false

    /** 当前手势对应的提示状态，开始录音前为 null */
    var currentTipsStatus: RecordTipsStatus? = null
        private set

    /** 剩余可录秒数 */
    var recordLeftTimeSeconds: Int = 0
        private set

    /** 最长录音秒数 */
    abstract fun getMaxRecordDuration(): Int

    abstract fun startRecordingUI()

    abstract fun startCancelRecordingUI()

    /** 剩余秒数变化时调用 */
    abstract fun setCountdownUI()

    /** 手势点（本视图坐标）是否在取消区 */
    abstract fun computeGestureIsCancelStatus(x: Float, y: Float): Boolean

    abstract fun stopRecordingAnim()

    fun setAudioRecorderListener(listener: AudioRecorderListener?) {
        this.listener = listener
    }

    fun setOnRecordStartCallback(callback: (() -> Unit)?) {
        onRecordStartCallback = callback
    }

    fun setVisible(visible: Boolean) {
        visibility = if (visible) VISIBLE else GONE
    }

    /**
     * 进入录音：显示录音层并开始录音
     */
    fun intoRecordingView() {
        setVisible(true)
        isCancel = false
        // Cleared so that updateTipsStatus's equality check does not skip the next line, which
        // means the recording UI is always drawn.
        currentTipsStatus = null
        recordLeftTimeSeconds = getMaxRecordDuration()
        updateTipsStatus(RecordTipsStatus.UP_TO_SENDING)
        startRecord()
        CuVibrateUtils.vibrate(100L)
    }

    /**
     * 触摸事件（坐标加上 offsetY 换算到本视图）：移动时切换发送 / 取消提示，抬起时结束录音
     */
    fun computeTouchEvent(event: MotionEvent, offsetY: Float) {
        if (!isRecording) return
        val x = event.x
        // offsetY shifts only y into this view's coordinates; x is used as given.
        val y = event.y + offsetY
        when (event.action) {
            MotionEvent.ACTION_MOVE -> updateTipsStatus(
                if (computeGestureIsCancelStatus(x, y)) RecordTipsStatus.UP_TO_CANCEL else RecordTipsStatus.UP_TO_SENDING
            )

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The release point alone decides: lifting inside the cancel area cancels even if
                // the last move showed the send tip.
                isCancel = computeGestureIsCancelStatus(x, y)
                stopRecord()
            }
        }
    }

    private fun updateTipsStatus(status: RecordTipsStatus) {
        // Acting only on a change limits the vibration to once per entry into the cancel area.
        if (status == currentTipsStatus) return
        currentTipsStatus = status
        if (status == RecordTipsStatus.UP_TO_CANCEL) {
            CuVibrateUtils.vibrate(100L)
            startCancelRecordingUI()
        } else {
            startRecordingUI()
        }
    }

    private fun startRecord() {
        // Runs on every start, before the recorder is built and whether or not recording starts.
        onRecordStartCallback?.invoke()
        // Built once and reused for later recordings; its listener reads isCancel when a recording
        // finishes, not when the listener is created.
        if (cuAudioRecorder == null) {
            cuAudioRecorder = CuAudioRecorder(
                context, CuAudioRecorderConfig.Builder()
                    .setAudioSamplingRate(16000)
                    .setAudioEncodingBitRate(128000)
                    .build()
            )
            cuAudioRecorder?.setAudioRecorderListener(object : CuAudioRecorderListener {
                override fun recordFinally(outputFile: File?) {
                    if (isCancel) {
                        outputFile?.delete()
                        return
                    }
                    val duration = cuAudioRecorder?.getRecordFileDuration(outputFile) ?: 0L
                    // A null file, or a duration of 1000 or less as getRecordFileDuration measures
                    // it, counts as too short.
                    if (outputFile != null && duration > 1000L) {
                        listener?.recordSuccess(outputFile, duration, "aac")
                    } else {
                        listener?.recordShortTime()
                    }
                }

                override fun recordError(err: String) {
                    listener?.recordError(err)
                }
            })
        }
        if (recordTimeHelper == null) {
            recordTimeHelper = RecordTimeHelper()
            // One tick every 500 ms, so two ticks make a second.
            recordTimeHelper?.setIntervalTime(500)
            // time counts 500 ms ticks, so the UI changes every second tick. For example, with a
            // 60 s maximum, tick 3 gives 60 - 1 = 59 and tick 120 gives 0, which stops the
            // recording with isCancel unset.
            recordTimeHelper?.recordTimeListener { time ->
                val left = getMaxRecordDuration() - time / 2
                if (left != recordLeftTimeSeconds) {
                    recordLeftTimeSeconds = left.coerceAtLeast(0)
                    setCountdownUI()
                }
                if (left <= 0) stopRecord()
            }
        }
        // The tick timer starts only if the recorder reports a successful start.
        isRecording = cuAudioRecorder?.startRecord() == true
        if (isRecording) {
            recordTimeHelper?.startRecorder()
        }
    }

    private fun stopRecord() {
        // Cleared so later touches are ignored and release() does not stop the recording a second
        // time.
        isRecording = false
        stopRecordingAnim()
        recordTimeHelper?.stopRecorder()
        cuAudioRecorder?.stopRecord()
        setVisible(false)
    }

    fun release() {
        if (isRecording) {
            // Set before stopping, so the unfinished recording is deleted rather than delivered.
            isCancel = true
            stopRecord()
        }
        listener = null
        onRecordStartCallback = null
    }
}

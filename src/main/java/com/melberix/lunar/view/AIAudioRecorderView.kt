/*
 * A ConstraintLayout that runs hold-to-record voice input. intoRecordingView shows it, resets
 * state and starts the recorder, and the host then feeds touch events through computeTouchEvent.
 * Each move checks whether the finger is over the cancel hot area and switches between a recording
 * look and a cancel look. Lifting or cancelling the touch stops recording, and marks the take
 * cancelled if the finger was over that area. The recorder's finish callback then deletes
 * cancelled files or reports success, too-short or error to the AudioRecorderListener, while a
 * timer drives the countdown text and an automatic stop.
 */
package com.melberix.lunar.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.cuaudio.CuAudioRecorder
import cn.melberix.cuaudio.CuAudioRecorderConfig
import cn.melberix.cuaudio.CuAudioRecorderListener
import cn.melberix.cuaudio.RecordTimeHelper
import cn.melberix.cv.imview.helper.listener.AudioRecorderListener
import com.airbnb.lottie.LottieAnimationView
import com.melberix.live.R
import com.melberix.lunar.util.dimen
import com.melberix.shapeableui.shape.CvShapeImageView
import com.melberix.shapeableui.shape.CvShapeTextView
import com.melberix.utils.util.CuVibrateUtils
import com.melberix.utils.util.isPadDevice
import java.io.File

/**
 * AI助教录音界面
 */
class AIAudioRecorderView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context	, attrs, defStyleAttr) {

    /** 录音监听 */
    private var listener: AudioRecorderListener? = null

    /**是否取消录音*/
    private var isCancel: Boolean = false

    /**录音工具*/
    private var cuAudioRecorder: CuAudioRecorder? = null

    /**录音时间监听	*/
    private var recordTimeHelper: RecordTimeHelper? = null

    /**当前ui切换状态	*/
    private var currentStatus = 0

    private var ltRecord: LottieAnimationView? = null
    private var ivClose: CvShapeImageView? = null
    private var ivBtnRecord: ImageView? = null
    private var ivBgClose: CvShapeTextView? = null
    private var tvSend: CvShapeTextView? = null
    private var tvCancel: CvShapeTextView? = null
    private var tvCountdown: TextView? = null
    private var tvCloseHot: View? = null

    /**开始录音回调	*/
    var onRecordStartCallback: (() -> Unit)? = null

    /**录音取消回调	*/
    var onRecordCancelCallback: (() -> Unit)? = null

    init {
        View.inflate(
            context,
            if (isPadDevice(context)) R.layout.pd_ai_audio_recorder_view else R.layout.ai_audio_recorder_view,
            this
        )
        setBackgroundResource(R.color.gray_f5)
        ltRecord = findViewById(R.id.lt_record)
        ivClose = findViewById(R.id.iv_close)
        ivBtnRecord = findViewById(R.id.iv_btn_record)
        ivBgClose = findViewById(R.id.iv_bg_close)
        tvSend = findViewById(R.id.tv_send)
        tvCancel = findViewById(R.id.tv_cancel)
        tvCountdown = findViewById(R.id.tv_countdown)
        tvCloseHot = findViewById(R.id.tv_close_hot)
    }

    /**
     * offsetY is added to each y so the point is measured in the same space as tvCloseHot's y.
     * ACTION_DOWN and other actions are ignored, because recording is started through
     * intoRecordingView.
     */
    fun computeTouchEvent(event: MotionEvent, offsetY: Float) {
        when (val action = event.action) {
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                computeGestureUp(event.x, event.y + offsetY)
            }

            MotionEvent.ACTION_MOVE -> {
                computeGestureMove(event.x, event.y + offsetY)
            }
        }
    }

    fun computeGestureMove(x: Float, y: Float) {
        val status = computeGesture(x, y)

        if (status == 1) {
            startCancelRecordingUi()
        } else {
            startRecordingUi()
        }
    }

    /**
     * Returns 1 when the point lies inside tvCloseHot's x/y plus width/height, edges included, and
     * 0 otherwise. The return 1 leaves the whole function from inside the inline run, so the
     * trailing let only yields 0 when the point is outside or tvCloseHot is null. Example: with
     * the hot area at x=100 and width=50, pointX 120 gives 1 and 160 gives 0.
     */
    fun computeGesture(pointX: Float, pointY: Float): Int {
        return tvCloseHot?.run {
            if (pointX in x..x + width && pointY in y..y + height) {
                return 1
            }
        }.let { 0 }
    }

    /**
     * currentStatus is 1 in this look, 2 in the cancel look and 0 after intoRecordingView. The
     * early return keeps repeated move events from restarting the animation and redoing the layout
     * on every event.
     */
    fun startRecordingUi() {
        if (currentStatus == 1) return
        currentStatus = 1
        ltRecord?.run {
            pauseAnimation()
            setBackgroundResource(R.drawable.ic_record_start_big)
            playAnimation()
        }
        ivClose?.run { setImageResource(R.drawable.ic_record_cancel) }
        if (isPadDevice()) {
            ivBtnRecord?.run { setImageResource(R.drawable.ic_pd_record_start) }
        } else {
            ivBtnRecord?.run { setImageResource(R.drawable.ic_record_start) }
        }
        // Reassigning layoutParams after changing size and bottom margin is what makes the view
        // lay itself out again.
        ivBgClose?.apply {
            (layoutParams as? LayoutParams)?.apply {
                if (isPadDevice(context)) {
                    height = dimen(R.dimen.pad_dp_56)
                    width = dimen(R.dimen.pad_dp_56)
                    bottomMargin = dimen(R.dimen.pad_dp_84)
                } else {
                    height = dimen(R.dimen.dp_56)
                    width = dimen(R.dimen.dp_56)
                    bottomMargin = dimen(R.dimen.dp_84)
                }
            }?.let { layoutParams = it }
        }
        ivBgClose?.shapeBuilder?.setShapeCornersRadius(dimen(R.dimen.dp_28).toFloat())
            ?.setShapeSolidColor(Color.parseColor("#66000000"))?.into(ivBgClose)
        tvSend?.run { visibility = VISIBLE }
        tvCancel?.run { visibility = GONE }
    }

    fun startCancelRecordingUi() {
        // Vibrates only on the switch into the cancel look, since the status guard returns first
        // on later moves over the area.
        if (currentStatus == 2) return
        vibrate()
        currentStatus = 2
        ltRecord?.run {
            pauseAnimation()
            setBackgroundResource(R.drawable.ic_record_cancel_big)
            playAnimation()
        }

        ivClose?.run { setImageResource(R.drawable.ic_record_cancel_suspend) }
        ivBtnRecord?.run { setImageResource(R.drawable.ic_record_btn_cancel) }
        ivBgClose?.apply {
            (layoutParams as? LayoutParams)?.apply {
                if (isPadDevice(context)) {
                    height = dimen(R.dimen.pad_dp_72)
                    width = dimen(R.dimen.pad_dp_72)
                    bottomMargin = dimen(R.dimen.pad_dp_78)
                } else {
                    height = dimen(R.dimen.dp_72)
                    width = dimen(R.dimen.dp_72)
                    bottomMargin = dimen(R.dimen.dp_78)
                }
            }?.let { layoutParams = it }
        }
        ivBgClose?.shapeBuilder?.setShapeCornersRadius(dimen(R.dimen.dp_36).toFloat())
            ?.setShapeSolidColor(Color.parseColor("#FFFFFF"))?.into(ivBgClose)

        tvSend?.run { visibility = GONE }
        tvCancel?.run { visibility = VISIBLE }
    }

    fun vibrate(time: Long = 100L) {
      CuVibrateUtils.vibrate(time)
    }

    fun computeGestureUp(x: Float, y: Float) {
        // Drops every pending callback and message on the handler this view reports, which is null
        // while detached.
        handler?.removeCallbacksAndMessages(null)
        val status = computeGesture(x, y)
        // isCancel is set only here and reset in intoRecordingView. It must be set before
        // stopRecord so that recordFinally sees it and deletes the file.
        if (status == 1) {
            isCancel = true
        }
        stopRecord()
    }

    /**
     * The reset to 0 is needed, or startRecordingUi would return early if the previous session
     * ended in the recording look.
     */
    fun intoRecordingView() {
        visibility=VISIBLE
        isCancel = false
        currentStatus = 0
        startRecordingUi()
        startRecord()
        vibrate()
    }

    /**
     * Values 0..100 clear the text, 101..119 show a countdown, and anything else, negatives
     * included, stops recording. Example: 101 shows (121-101)/2 = 10, 119 shows 1, and 120 stops.
     */
    @SuppressLint("SetTextI18n")
    fun computeRecordTime(time:Int) {
        when (time) {
            in 0..100 -> {
                tvCountdown?.text = ""
            }

            in 101..119 -> {
                //显示倒计时
                tvCountdown?.text = "${(121 - time)/2}秒后将自动停止并发送语音"
            }

            else -> {
                //倒计时结束，停止录音
                stopRecord()
            }
        }
    }

    fun startRecord() {
        onRecordStartCallback?.invoke()
        // The recorder and its listener are built once, with a 16000 sampling rate and 128000 bit
        // rate, and reused by later calls.
        if (null == cuAudioRecorder) {
            cuAudioRecorder = CuAudioRecorder(
                context, CuAudioRecorderConfig.Builder()
                    .setAudioSamplingRate(16000)
                    .setAudioEncodingBitRate(128000)
                    .build()
            )
            cuAudioRecorder?.setAudioRecorderListener(object :
                CuAudioRecorderListener {
                override fun recordFinally(outputFile: File?) {
                    // A cancelled take is deleted and only onRecordCancelCallback fires, so the
                    // audio listener hears nothing.
                    if (isCancel) {
                        outputFile?.delete()
                        onRecordCancelCallback?.invoke()
                        return
                    }
                    outputFile?.let { file ->
                        if (isLongRecordTime(file)) {
                            listener?.recordSuccess(
                                file,
                                cuAudioRecorder?.getRecordFileDuration(file)
                                    ?: 1000L,
                                "aac"
                            )
                        } else {
                            listener?.recordShortTime()
                        }
                    } ?: runCatching {
                        // 没有录音文件或没有监听时的兜底处理
                        if (isLongRecordTime(outputFile)) {
                            // Reached only when outputFile is null. runCatching swallows anything
                            // thrown while measuring.
                            listener?.recordError("录制失败")
                        } else {
                            listener?.recordShortTime()
                        }
                    }
                }

                override fun recordError(err: String) {
                    listener?.recordError(err)
                }
            })
        }

        // The timer uses interval 500 and feeds computeRecordTime. It starts only when the
        // recorder's startRecord returns true, so a failed start leaves no countdown running.
        if (null == recordTimeHelper) {
            recordTimeHelper = RecordTimeHelper()
            recordTimeHelper?.setIntervalTime(500)//录音取样
            recordTimeHelper?.recordTimeListener { time ->
                computeRecordTime(time)
            }
        }
        if (cuAudioRecorder?.startRecord() == true) {
            recordTimeHelper?.startRecorder()
        }
    }

    /**
     * Hides the view at once. The outcome arrives later through recordFinally, which reads
     * isCancel.
     */
    fun stopRecord() {
        ltRecord?.pauseAnimation()
        recordTimeHelper?.stopRecorder()
        cuAudioRecorder?.stopRecord()
        visibility=GONE
    }

    fun setAudioRecorderListener(listener: AudioRecorderListener) {
        this.listener = listener
    }

    fun isLongRecordTime(outputFile: File?): Boolean {
        // Only durations strictly above 1000 count as long. A null recorder gives 0 and so false.
        return (cuAudioRecorder?.getRecordFileDuration(outputFile) ?: 0L) > 1000L
    }

}

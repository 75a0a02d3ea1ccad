/*
 * A press-and-hold voice recording overlay. The host forwards touch events, and the view switches
 * between a recording look and a cancel look depending on whether the finger is over the close hot
 * area. intoRecordingView starts the recorder and a 500 ms tick helper, whose ticks drive a
 * countdown and an automatic stop. Lifting the finger, reaching the tick limit or calling
 * cancelRecord all end in stopRecord. The recorder then calls recordFinally, which uses isCancel
 * to decide between deleting the file and reporting to the registered listener.
 */
package cn.melberix.cv.imview.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.cuaudio.CuAudioRecorder
import cn.melberix.cuaudio.CuAudioRecorderConfig
import cn.melberix.cuaudio.CuAudioRecorderListener
import cn.melberix.cuaudio.RecordTimeHelper
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.databinding.ImViewAudioRecorderBinding
import cn.melberix.cv.imview.helper.listener.AudioRecorderListener
import cn.melberix.cv.imview.util.IMAudioFocusHelper
import com.melberix.utils.util.CuScreenUtils
import com.melberix.utils.util.CuVibrateUtils
import java.io.File

/**
 * Acts as its own recorder listener, so recordError and recordFinally arrive here and are
 * forwarded to the listener set through setAudioRecorderListener.
 */
class IMAudioRecorderView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr),
    CuAudioRecorderListener {

    /**
     * Assigned once in init; every UI method reaches the views through safe calls on it.
     */
    private var binding: ImViewAudioRecorderBinding? = null

    // 1: recording UI shown, 2: cancel UI shown
    private var currentStatus = 0

    init {
        binding = ImViewAudioRecorderBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * normalY is added to y before hit-testing against vCloseHot, so it must express the offset
     * between the event's origin and this layout's. ACTION_DOWN is ignored here because recording
     * starts through intoRecordingView.
     */
    fun computeTouchEvent(event: MotionEvent, normalY: Float) {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                computeGestureMove(event.x, event.y + normalY)
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                computeGestureUp(event.x, event.y + normalY)
            }
        }
    }

    fun computeGestureMove(x: Float, y: Float) {
        // The leading semicolon keeps Kotlin from reading the parenthesised expression as a call
        // on the previous line; it returns when there is no binding.
        ;(binding ?: return)
            .let {
                if (computeGesture(x, y) == 1) {
                    startCancelRecordingUi()
                } else {
                    startRecordingUi()

                }
            }
    }

    // Returns 1 when the point lies inside the close hot area, 0 otherwise
    fun computeGesture(x: Float, y: Float): Int {
        // vCloseHot's x and y include translation and are relative to its parent. The ranges are
        // inclusive, so a point exactly on the right or bottom edge counts as inside.
        binding?.apply {
            val startCloseX = vCloseHot.x
            val endCloseX = vCloseHot.x + vCloseHot.width
            val startCloseY = vCloseHot.y
            val endCloseY = vCloseHot.y + vCloseHot.height

            if (x in startCloseX..endCloseX && y in startCloseY..endCloseY) {
                return 1
            }
        }
        return 0
    }

    fun startRecordingUi() {
        // Repeated ACTION_MOVE events land here, and the guard keeps them from restarting the
        // animation and resizing the background again.
        if (currentStatus == 1) {
            return
        }
        currentStatus = 1
        binding?.apply {
            ivLtBg.setImageResource(R.drawable.image_audio_lot_bg_white)
            ltRecord.pauseAnimation()
            ltRecord.setAnimation("lottie/lottie_recording_purple.json")
            ltRecord.playAnimation()
            ivClose.setImageResource(R.drawable.icon_record_close)
            ivBtnRecord.setImageResource(R.drawable.im_bg_record_btn_white)
            // Shrinks ivBgClose by 6 dp per side, undoing the grow in startCancelRecordingUi. The
            // status guards make the two calls alternate, so the size swings back and forth.
            ivBgClose.layoutParams
                ?.apply {
                    (this as? ConstraintLayout.LayoutParams)?.apply {
                        val cancelSize = CuScreenUtils.dp2px(6f)
                        height -= cancelSize
                        width -= cancelSize
                        ivBgClose.layoutParams = this
                    }
                }
            ivBgClose.shapeBuilder
                ?.setShapeCornersRadius(resources.getDimension(R.dimen.dp_50))
                ?.setShapeSolidColor(Color.parseColor("#66000000"))
                ?.into(ivBgClose)
            tvSend.visibility = VISIBLE
            tvCancel.visibility = GONE
        }
    }

    fun startCancelRecordingUi() {
        if (currentStatus == 2) {
            return
        }
        // Vibrates once per entry into the cancel state, because the guard above stops repeats.
        vibrate()
        currentStatus = 2

        binding?.apply {
            ivLtBg.setImageResource(R.drawable.image_audio_lot_bg_red)
            ltRecord.pauseAnimation()
            ltRecord.setAnimation("lottie/lottie_recording_white.json")
            ltRecord.playAnimation()
            ivClose.setImageResource(R.drawable.icon_record_close_black)
            ivBtnRecord.setImageResource(R.drawable.im_bg_record_btn_black)
            ivBgClose.layoutParams?.apply {
                (this as? ConstraintLayout.LayoutParams)?.apply {
                    val cancelSize = CuScreenUtils.dp2px(6f)
                    height += cancelSize
                    width += cancelSize
                    ivBgClose.layoutParams = this
                }
            }
            ivBgClose.shapeBuilder
                ?.setShapeCornersRadius(resources.getDimension(R.dimen.dp_50))
                ?.setShapeSolidColor(Color.parseColor("#FFFFFF"))
                ?.into(ivBgClose)
            tvSend.visibility = GONE
            tvCancel.visibility = VISIBLE
        }
    }

    fun vibrate(time: Long = 100) {
        CuVibrateUtils.vibrate(time)
    }

    fun computeGestureUp(x: Float, y: Float) {
        // Passing null clears every pending callback on the view's handler; handler is null while
        // the view is detached.
        handler?.removeCallbacksAndMessages(null)
        binding?.let {
            // Only sets the flag, never clears it. A release away from the close area keeps the
            // value that intoRecordingView or cancelRecord left.
            if ( computeGesture(x,y) == 1) {
                isCancel = true
            }
            stopRecord()
        }

    }

    fun intoRecordingView() {
        visibility = VISIBLE
        // Reset before startRecord, so recordFinally for this session does not reuse a previous
        // cancel.
        isCancel = false
        startRecordingUi()
        startRecord()
        vibrate()
    }

    // recordTime counts 500 ms ticks: countdown shown from tick 101, recording stops at tick 120
    @SuppressLint("SetTextI18n")
    fun computeRecordTime(recordTime: Int) {
        when (recordTime) {
            in 0..100 -> {
                binding?.apply {
                    tvCountdown.text = ""
                }
            }
            in 101..119 -> {
                binding?.apply {
                    // Integer division: tick 101 gives (121-101)/2 = 10, and tick 119 gives 1.
                    // Tick 120 falls to else and stops, about 60 s in.
                    val diffTime = (121 - recordTime) / 2
                    tvCountdown.text = "${diffTime}秒后将自动停止并发送语音"
                }

            }
            else -> {
                stopRecord()
            }
        }
    }

    private var isCancel = false

    /**
     * Both objects are created lazily in startRecord and reused across sessions until release
     * clears them.
     */
    private var cuAudioRecorder: CuAudioRecorder? = null
    private var listener: AudioRecorderListener? = null
    private var recordTimeHelper: RecordTimeHelper? = null

    fun startRecord() {
        if (cuAudioRecorder == null) {
            // 16 kHz sampling and 128 kbps bit rate.
            val config = CuAudioRecorderConfig.Builder()
                .setAudioSamplingRate(16 * 1000)
                .setAudioEncodingBitRate(128 * 1000)
                .build()
            cuAudioRecorder = CuAudioRecorder(context, config)
            cuAudioRecorder?.setAudioRecorderListener(this)
        }
        if (recordTimeHelper == null) {
            recordTimeHelper = RecordTimeHelper()
            recordTimeHelper?.setIntervalTime(500)
            recordTimeHelper?.recordTimeListener {
                computeRecordTime(it)
            }
        }
        // Ticks start only when the recorder reports a successful start, so a failed start never
        // triggers the countdown or the auto-stop.
        if (cuAudioRecorder?.startRecord() == true) {
            recordTimeHelper?.startRecorder()
        }
    }

    fun setAudioRecorderListener(listener: AudioRecorderListener) {
        this.listener = listener
    }

    /**
     * Audio focus is released and the view is hidden here; the outcome is reported later through
     * recordFinally.
     */
    fun stopRecord() {
        IMAudioFocusHelper.stopAudioRecordFocus()
        recordTimeHelper?.stopRecorder()
        cuAudioRecorder?.stopRecord()
        visibility = GONE
    }

    override fun recordError(e: String) {
        listener?.recordError(e)
    }

    fun isLongRecordTime(file: File?): Boolean {
        // A missing recorder or a null duration counts as 0, so the recording must be longer than
        // 1000 ms to pass.
        return (cuAudioRecorder?.getRecordFileDuration(file) ?: 0L) > 1000L
    }

    override fun recordFinally(file: File?) {
        if (isCancel) {
            file?.delete()
            return
        }

        file?.let {
            if (isLongRecordTime(it)) {
                // Falls back to 1000 ms if the recorder was released in between.
                listener?.recordSuccess(it, cuAudioRecorder?.getRecordFileDuration(it) ?: 1000L, "aac")
            } else {
                listener?.recordShortTime()
            }
        } ?: runCatching {
            if (isLongRecordTime(file)) {
                listener?.recordError("录制失败")
            } else {
                listener?.recordShortTime()
            }
        }
    }

    /**
     * After this the listener must be set again; the next startRecord builds a new recorder and
     * tick helper.
     */
    fun release() {
        cuAudioRecorder?.releaseMediaRecorder()
        cuAudioRecorder = null
        listener = null
        recordTimeHelper?.release()
        recordTimeHelper = null
        IMAudioFocusHelper.stopAudioRecordFocus()
    }

    fun cancelRecord() {
        // The flag makes recordFinally delete the file instead of reporting it.
        isCancel = true
        stopRecord()
    }

}

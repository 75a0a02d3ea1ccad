/*
 * Shows a buffering spinner with a label that reports download speed while the view is visible.
 * Making the view visible records the device's total received bytes and the time, then starts a
 * timer that calls getNetSpeed on a background thread every second. Each non-null result is posted
 * to a main-looper handler, which writes it into the tip label. Hiding or detaching the view stops
 * the timer and the rotation. Detaching also remembers whether the timer was running, so the next
 * attach takes a fresh sample and restarts it if the view is still visible.
 */
package cn.melberix.mediaplayer.view

import android.animation.ObjectAnimator
import android.content.Context
import android.net.TrafficStats
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.melberix.mediaplayer.R
import cn.melberix.mediaplayer.core.util.PlayerUtils

import com.melberix.utils.util.isPadDevice

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 *
 * @Description   具有Buffing 网速 view
 */
class CMBufferLoadingWithSpeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var rotationAnim: ObjectAnimator? = null
    private var iv_loading: ImageView? = null
    private var tv_tip: TextView? = null
    private var speedTimer: Timer? = null
    private var lastTotalRxBytes: Long = 0L
    private var lastTimeStamp: Long = 0L
    var lastSpeed: String? = null
    /**
     * Set on detach when the timer was running, and cleared by the next attach that restarts it.
     */
    private var resumeOnAttach: Boolean = false

    /**
     * Runs on the main thread, so the label can be updated here even though messages come from the
     * Timer thread; an obj that is not a String shows only the prefix.
     */
    var hander: Handler? = Handler(Looper.getMainLooper(), Handler.Callback {
        val desc = it.obj as? String ?: ""
        tv_tip?.text = "${context.getString(R.string.cmplayer_loading_with_speed)}$desc"
        true
    })

    init {
        val layoutId =
            if (context.isPadDevice()) R.layout.cmplayer_layout_buffer_loading_with_speed_pad
            else R.layout.cmplayer_layout_buffer_loading_with_speed

        LayoutInflater.from(context).inflate(layoutId, this)

        tv_tip = findViewById(R.id.tv_tip)
        iv_loading = findViewById(R.id.iv_loading)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            lastTotalRxBytes = getTotalRxBytes()
            lastTimeStamp = System.currentTimeMillis()
            startSpeedTimer()
        } else {
            stopSpeedTimer()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeOnAttach && visibility == View.VISIBLE) {
            resumeOnAttach = false
            lastTotalRxBytes = getTotalRxBytes()
            lastTimeStamp = System.currentTimeMillis()
            startSpeedTimer()
        }
    }

    override fun onDetachedFromWindow() {
        resumeOnAttach = speedTimer != null
        stopSpeedTimer()
        super.onDetachedFromWindow()
    }

    /**
     * Returns null when less than one second has passed, and also when more than three seconds
     * have passed, in which case the sample is stale and the baseline is reset. Example: 2048 KB
     * in 1000 ms gives 2048, which is at least 1000, so it shows " 2.00 MB/s"; a value of 1000
     * shows as " 0.98 MB/s".
     */
    fun getNetSpeed(): String? {
        val nowTimeStamp: Long = System.currentTimeMillis()
        if (nowTimeStamp - lastTimeStamp < 1000L) {
            return null
        }
        if (nowTimeStamp - lastTimeStamp > 3000L) {
            lastTimeStamp = System.currentTimeMillis()
            lastTotalRxBytes = getTotalRxBytes()
            return null
        }
        // With no network the baseline is reset and a zero rate is returned, but lastSpeed is left
        // unchanged.
        if (!PlayerUtils.isNetworkAvailable(context)) {
            lastTimeStamp = System.currentTimeMillis()
            lastTotalRxBytes = getTotalRxBytes()
            return " %1$.2f K/s".format(Locale.CHINESE, 0f)
        }
        val nowTotalRxBytes: Long = getTotalRxBytes()
        val speed: Float = (nowTotalRxBytes - lastTotalRxBytes) * 1000f / (nowTimeStamp - lastTimeStamp)//毫秒转换
        lastTimeStamp = nowTimeStamp
        lastTotalRxBytes = nowTotalRxBytes
        if (speed >= 1000f) {
            lastSpeed = " %1$.2f MB/s".format(Locale.CHINESE, speed * 1f / 1024)
        } else {
            lastSpeed = " %1$.2f KB/s".format(Locale.CHINESE, speed)
        }
        return lastSpeed
    }

    fun getTotalRxBytes(): Long {
        // Returns 0 when the platform reports the counter as unsupported; otherwise the count is
        // in whole kilobytes, truncated by integer division.
        return if (TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED.toLong()) 0 else TrafficStats.getTotalRxBytes() / 1024
    }//转为KB


    /**
     * Stopping first keeps repeated visibility changes from stacking timers; the first tick comes
     * after one second, which matches getNetSpeed's one-second minimum.
     */
    fun startSpeedTimer() {
        stopSpeedTimer()
        startAnimation()
        speedTimer = Timer()
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                val speed: String? = getNetSpeed()
                val handler = hander
                if (speed != null && handler != null) {
                    val msg = Message.obtain()
                    msg.obj = speed
                    handler.sendMessage(msg)
                }
            }
        }
        speedTimer?.schedule(timerTask, 1000, 1000) // 1000 ms 执行一次
    }

    fun stopSpeedTimer() {
        speedTimer?.cancel()
        speedTimer?.purge()
        speedTimer = null
        stopAnimation()
    }

    fun startAnimation() {
        // The animator is created on demand and discarded by stopAnimation, so each start builds a
        // new one.
        if (iv_loading != null && rotationAnim == null) {
            rotationAnim = ObjectAnimator.ofFloat(iv_loading!!, "rotation", 0f, 360f).apply {
                duration = 1500
                repeatCount = ObjectAnimator.INFINITE
            }
        }
        rotationAnim?.start()
    }

    fun stopAnimation() {
        rotationAnim?.cancel()
        rotationAnim = null
        // Puts the icon back upright so the next rotation starts from zero.
        iv_loading?.rotation = 0f
    }
}

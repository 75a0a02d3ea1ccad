package cn.melberix.cuaudio

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

class RecordTimeHelper {

    private var mHandler: Handler? = null
    private var mTicker: Runnable? = null

    private var recordTimeListener: ((recordTime: Int) -> Unit)? = null

    private var isPause = false // record pause, not tick

    private var intervalTime = 1000 // every 1s tick

    private var recordTime = 0 // tick count

    private var startTime = 0L // uptime when the ticker started

    fun setIntervalTime(intervalTime: Int) {
        this.intervalTime = intervalTime
    }

    /**
     * start ticker
     */
    fun startRecorder() {
        prepareData()
        startTime = SystemClock.uptimeMillis()
        // The first tick runs at once on the calling thread and reports 0.
        mTicker?.run()
    }

    /**
     * stop ticker and clear data
     */
    fun stopRecorder() {
        resetData()
    }

    fun recordTimeListener(listener: (recordTime: Int) -> Unit) {
        recordTimeListener = listener
    }

    /**
     * prepare data
     */
    private fun prepareData() {
        if (mHandler == null) {
            mHandler = Handler(Looper.myLooper()?: Looper.getMainLooper())
        }
        if (mTicker == null) {
            mTicker = object : Runnable {
                override fun run() {
                    // A tick already queued when release() ran stops here instead of rescheduling.
                    if (mTicker == null) {
                        return
                    }
                    if (!isPause) {
                        // While paused the chain keeps rescheduling but the count does not
                        // advance.
                        recordTimeListener?.invoke(recordTime++)
                    }
                    // align the next tick to the interval boundary counted from the start
                    val now = SystemClock.uptimeMillis()
                    // Aligns to multiples of intervalTime after startTime, which must be above zero:
                    // start 345, now 12345, interval 1000 gives next 13345.
                    val next = now + (intervalTime - (now - startTime) % intervalTime)
                    mHandler?.postAtTime(this, next)
                }
            }
        }
        // Drops pending ticks so a repeated start never runs two chains at once.
        mHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * clear data
     */
    private fun resetData() {
        mHandler?.removeCallbacksAndMessages(null)
        recordTime = 0
    }

    fun release() {
        mHandler = null
        mTicker = null
        recordTimeListener = null
    }
}

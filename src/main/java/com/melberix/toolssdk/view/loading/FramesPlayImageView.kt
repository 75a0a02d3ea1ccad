/*
 * Plays a looping frame animation on an image view by stepping through drawable IDs read from an
 * array resource. Call setData before startAnim, because setData creates the main-thread Handler
 * that every post goes through. Each tick shows one frame and posts the next tick, so the loop
 * runs until stopAnim removes the pending callback. After onDestroy clears the handler and
 * runnable, start and stop calls do nothing.
 */
package com.melberix.toolssdk.view.loading

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.utils.ExtLog

class FramesPlayImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private var mHandler: Handler? = null
    private var allRes = intArrayOf()
    private var currentIndex = 0
    private var finalIndex = 0

    /**
     * Example with 3 frames (finalIndex 2): index 0 shows frame 0 and becomes 1, and index 2 shows
     * frame 2, is set to -1 and becomes 0. If setting a frame throws, the error is ignored and the
     * tick still advances and reposts.
     */
    private var runnable: Runnable? = Runnable {
        ExtLog.dLeak("FramesPlayImageView执行动画")
        try {
            setImageResource(allRes[currentIndex])
            /// 如果播放到了最后一帧
            if (currentIndex >= finalIndex) {
                currentIndex = -1
            }
        } catch (_: Exception) {
            // 忽略设置帧时的异常
        }
        currentIndex++
        postAnim() // 循环播放
    }

    /**
     * Replaces the frame list and last index but not currentIndex, so playback of new data resumes
     * from the old position.
     */
    fun setData(arrayResId: Int) {
        if (mHandler == null) {
            mHandler = Handler(Looper.getMainLooper())
        }
        val allResTypedArray = context.resources.obtainTypedArray(arrayResId)
        finalIndex = allResTypedArray.length() - 1
        allRes = IntArray(allResTypedArray.length())
        for (i in 0 until allResTypedArray.length()) {
            // A missing resource ID is stored as 0.
            allRes[i] = allResTypedArray.getResourceId(i, 0)
        }
        // The TypedArray must be recycled once all IDs are copied out.
        allResTypedArray.recycle()
    }

    private fun postAnim() {
        ExtLog.dLeak("FramesPlayImageView发送下一个动画")
        runnable?.let {
            // Schedules the next frame 40 ms later, about 25 frames per second.
            mHandler?.postDelayed(
                it,
                40
            )
        }
    }

    fun startAnim() {
        // Removes any pending tick first, so calling start twice never runs two loops at once.
        stopAnim()
        postAnim()
    }

    fun stopAnim() {
        ExtLog.dLeak("FramesPlayImageView停止动画")
        runnable?.let { mHandler?.removeCallbacks(it) }
    }

    override fun onDetachedFromWindow() {
        CTLog.vSdkNative("触发加载动画的onDetachedFromWindow")
        super.onDetachedFromWindow()
    }
    fun onRelease() {
        stopAnim()
    }
    fun onDestroy() {
        CTLog.vWorkLoad("停止加载动画并销毁")
        stopAnim()
        mHandler = null
        runnable = null
    }
}

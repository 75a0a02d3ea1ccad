/*
 * Stops the timer, hides the float view and its presenter, seeks to the loop end and restarts the
 * timer, then clears nodeSpeed 500 ms later.
 */
package com.melberix.interact_video.interact

import android.view.View

internal class FloatClickLoopEndCallback(private val videoView: InteractVideoView) :
    () -> Unit {
    override fun invoke() {
        videoView.stopTimer()
        videoView.floatView?.visibility = View.GONE
        videoView.helper?.floatViewPresenter?.dismiss()
        videoView.seekToLoopTimeEnd()
        videoView.startTimer()
        // 延时重置
        videoView.postDelayed({ videoView.nodeSpeed = 0 }, 500)
    }
}

/*
 * Stops the timer and hides the float view and presenter, queues the nodeSpeed reset for 500 ms
 * later, then seeks to the loop end and restarts the timer.
 */
package com.melberix.interact_video.interact

import android.view.View

/**
 * 拖拽器被拖走，继续播放
 */
internal class FloatViewDragDismissCallback(private val videoView: InteractVideoView) :
    () -> Unit {
    override fun invoke() {
        videoView.stopTimer()
        videoView.floatView?.visibility = View.GONE
        // 隐藏拖拽器
        videoView.helper?.floatViewPresenter?.dismiss()
        // 延时重置
        videoView.postDelayed({ videoView.nodeSpeed = 0 }, 500)
        videoView.seekToLoopTimeEnd()
        videoView.startTimer()
    }
}

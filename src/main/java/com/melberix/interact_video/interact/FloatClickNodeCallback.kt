/*
 * Callback handed to playStateSound for a correct answer on a non-branch node. It stops the timer
 * and hides the float view and presenter, then picks how playback resumes from the node's type and
 * operation. A null bean or any non-auto-pause type takes the plain resume path: seek to the loop
 * end and restart the timer.
 */
package com.melberix.interact_video.interact

import android.text.TextUtils
import android.view.View
import com.melberix.interact_video.bean.TimeNodeBean

internal class FloatClickNodeCallback(
    private val videoView: InteractVideoView,
    private val commonInteractNodeBean: TimeNodeBean?
) : () -> Unit {
    override fun invoke() {
        videoView.stopTimer()
        videoView.floatView?.visibility = View.GONE
        // 隐藏拖拽器
        videoView.helper?.floatViewPresenter?.dismiss()
        // 自动跳出和跳入
        if (TextUtils.equals(commonInteractNodeBean?.type, TimeNodeBean.interactTypeAutoPause)) {
            if (TextUtils.equals(commonInteractNodeBean?.interact?.operation, TimeNodeBean.OPERATION_CLICK2KIT)) {
                // The flag is set before jump2Kit(false) is called, so it is already true while
                // that callback runs.
                videoView.mPauseByJump2Kit = true
                videoView.helper?.callback?.jump2Kit(false)
            } else if (TextUtils.equals(commonInteractNodeBean?.interact?.operation, TimeNodeBean.OPERATION_AUTO2KIT)) {
            } else {
                // Reached by auto-pause nodes whose operation is neither kit operation;
                // OPERATION_AUTO2KIT leaves playback untouched here.
                videoView.seekToLoopTimeEnd()
                videoView.startTimer()
            }
        }
        // 继续播放
        else {
            videoView.seekToLoopTimeEnd()
            videoView.startTimer()
        }
        // 延时重置
        videoView.postDelayed({ videoView.nodeSpeed = 0 }, 500)
    }
}

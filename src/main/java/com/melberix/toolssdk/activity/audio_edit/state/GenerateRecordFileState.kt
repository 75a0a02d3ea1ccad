/*
 * Shows a one-second generating phase for a recording, then moves on to the record-file
 * modification state. updateUI hides the countdown, total duration, progress and control icons,
 * shows a spinning save icon, and posts a delayed task that stops the spin and calls nextStep.
 * nextStep replaces the activity's current state with a ModifyRecordFileState. The saved path and
 * total duration pass through this state unchanged.
 */
package com.melberix.toolssdk.activity.audio_edit.state

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import com.melberix.toolssdk.R
import com.melberix.toolssdk.activity.audio_edit.AudioEditableActivity
import com.melberix.toolssdk.activity.audio_edit.BaseRecordStateInterface
import com.melberix.toolssdk.utils.ExtLog

class GenerateRecordFileState(
        activity: AudioEditableActivity,
        val savePath: String?,
        val totalDuration: Float
) : BaseRecordStateInterface(activity) {

    override fun updateUI() {
        activity.dataBinding.tvCountDown.visibility = View.GONE
        activity.dataBinding.tvTotalDuration.visibility = View.INVISIBLE
        activity.dataBinding.recordTimerTitle.visibility = View.VISIBLE
        activity.dataBinding.recordTimerTitle.setText(R.string.toolsdk_record_generating)
        activity.dataBinding.progress.visibility = View.INVISIBLE
        activity.dataBinding.ivSaveRecord.visibility = View.VISIBLE
        activity.dataBinding.viewRed.visibility = View.VISIBLE
        activity.dataBinding.ivSure.visibility = View.GONE
        activity.dataBinding.ivBack.visibility = View.GONE
        activity.dataBinding.ivCenter.visibility = View.GONE
        // Clearing the listener means taps on the red view do nothing during this phase.
        activity.dataBinding.viewRed.setOnClickListener(null)
        // Turns about the view's own centre, one full turn per second, and repeats until
        // cancelled.
        val animation = RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 1000
            repeatCount = Animation.INFINITE
            fillAfter = true
            interpolator = LinearInterpolator()
        }
        activity.dataBinding.ivSaveRecord.animation = animation
        // The task runs on the main thread after 1000 ms, so the state advances without any click.
        activity.dataBinding.ivSaveRecord.postDelayed({
            activity.dataBinding.ivSaveRecord.visibility = View.GONE
            activity.dataBinding.ivSaveRecord.animation = null
            animation.cancel()
            nextStep()
        }, 1000)
    }

    override fun nextStep() {
        ExtLog.dRecordLocal("进入录音文件修改状态")
        activity.currentState = ModifyRecordFileState(
                activity,
                activity.isKnKids,
                savePath,
                totalDuration
        )
    }
}

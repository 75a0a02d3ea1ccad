/*
 * Runs a three-step countdown before recording starts. updateUI sets up the screen, the exit
 * handler and the progress range, then posts the runnable immediately. Each run plays a tick
 * sound, shows a digit, and posts itself again one second later. When the counter drops below
 * zero, the runnable clears the text and switches to RecordingState. onStop cancels the pending
 * runnable and finishes the activity.
 */
package com.melberix.toolssdk.activity.audio_edit.state

import android.app.Activity
import android.view.View
import com.melberix.toolssdk.R
import com.melberix.toolssdk.activity.audio_edit.AudioEditableActivity
import com.melberix.toolssdk.activity.audio_edit.BaseRecordStateInterface
import com.melberix.toolssdk.manager.AudioPlayerManager
import com.melberix.toolssdk.utils.ExtLog

/**
 * 录音前倒计时
 */
class TimerCountDownState(activity: AudioEditableActivity) : BaseRecordStateInterface(activity) {

    private val tvCountDown = activity.dataBinding.tvCountDown
    /**
     * Trace: updateUI shows 3, then startCountDown makes it 2 and the runnable shows 3. Later runs
     * show 2, then 1. When count reaches -1 the runnable moves on, about three seconds after the
     * start.
     */
    private var count = 3
    private val countDownRunnable = Runnable {
        if (count < 0) {
            tvCountDown.text = ""
            nextStep()
        } else {
            val desCount = count + 1
            if (desCount in 1..3) {
                AudioPlayerManager.getPlayer()
                    .openRawMusic(activity,
                        R.raw.toolsdk_start_count_down,
                        null
                    )
            }
            tvCountDown.text = Math.max(0, desCount).toString()
            startCountDown(1000)
        }
    }

    override fun updateUI() {
        activity.dataBinding.apply {
            val progressRecord = progress
            tvCountDown.visibility = View.VISIBLE
            tvTotalDuration.visibility = View.INVISIBLE
            recordTimerTitle.visibility = View.VISIBLE
            recordTimerTitle.setText(R.string.toolsdk_record_count_down)
            progressRecord.visibility = View.VISIBLE
            ivSaveRecord.visibility = View.GONE
            viewRed.visibility = View.GONE
            ivSure.visibility = View.GONE
            ivBack.visibility = View.GONE
            ivCenter.visibility = View.GONE
            tvToEditPage.visibility = View.GONE
            bottomLayout.visibility = View.VISIBLE
            musicEditLayout.visibility = View.GONE
            musicEditGroup.visibility = View.GONE
            editMusicName.visibility = View.GONE
            ivExit.setOnClickListener {
                // The pending runnable is removed so it cannot create RecordingState after the
                // activity finishes.
                tvCountDown.removeCallbacks(countDownRunnable)
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }
            viewRed.setOnClickListener(null)
            tvCountDown.text = count.toString()
            // The range is in tenths of a second, matching the progress updates in RecordingState.
            progressRecord.maxProgress = recordTime * 10
            progressRecord.progress = 0
        }
        startCountDown(0)
    }

    fun startCountDown(delayMillis: Long) {
        // The counter drops before each post, so the runnable displays count + 1.
        count--
        tvCountDown.postDelayed(countDownRunnable, delayMillis)
    }

    override fun nextStep() {
        ExtLog.dRecordLocal("倒计时结束,进入录音状态")
        activity.currentState = RecordingState(activity)
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen during the countdown ends the activity instead of pausing the
        // countdown.
        tvCountDown.removeCallbacks(countDownRunnable)
        activity.finish()
    }

}

/*
 * Runs the recording phase of the audio edit state machine. updateUI resets the screen, plays a
 * start sound, and only when that finishes calls startRecord. startRecord runs a microphone
 * dispatcher on a pool thread with two processors. The first pushes elapsed time, progress and
 * volume to the UI thread and stops once the time limit passes. The second writes the audio to a
 * timestamped .wav file in the cache directory. stopRecord stops the dispatcher and moves to
 * GenerateRecordFileState with the file path and the measured duration.
 */
package com.melberix.toolssdk.activity.audio_edit.state

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.view.View
import com.melberix.toolssdk.R
import com.melberix.toolssdk.activity.audio_edit.AudioEditableActivity
import com.melberix.toolssdk.activity.audio_edit.BaseRecordStateInterface
import com.melberix.toolssdk.dsp.AudioDispatcher
import com.melberix.toolssdk.dsp.AudioEvent
import com.melberix.toolssdk.dsp.AudioProcessor
import com.melberix.toolssdk.dsp.io.android.AudioDispatcherFactory
import com.melberix.toolssdk.dsp.writer.WriterProcessor
import com.melberix.toolssdk.manager.AudioPlayerManager
import com.melberix.toolssdk.utils.CMToolsThreadPoolUtil
import com.melberix.toolssdk.utils.ExtLog

class RecordingState(activity: AudioEditableActivity) : BaseRecordStateInterface(activity) {

    /**
     * Assigned on the worker thread in startRecord and stopped from the UI thread in stopRecord.
     */
    private var dispatcher: AudioDispatcher? = null
    /**
     * Milliseconds, derived from the sample count in processingFinished. nextStep passes the
     * current value to the next state.
     */
    private var totalDuration = 0f
    private var savePath: String? = null
    /**
     * Makes sure the stop and exit listeners are installed only once per recording. updateUI
     * clears it.
     */
    private var hasInitListener = false
    /**
     * Elapsed seconds rounded down to tenths, for example 1.2.
     */
    var recordDuration = 0.0

    @SuppressLint("SetTextI18n")
    override fun updateUI() {
        activity.dataBinding.apply {
            tvCountDown.visibility = View.GONE
            recordTimerTitle.visibility = View.INVISIBLE
            tvTotalDuration.visibility = View.VISIBLE
            tvTotalDuration.text = "0.00 / 60s"
            progress.visibility = View.VISIBLE
            ivSaveRecord.visibility = View.GONE
            viewRed.visibility = View.VISIBLE
            ivSure.visibility = View.GONE
            ivBack.visibility = View.GONE
            ivCenter.visibility = View.GONE
            // The red button does nothing until 0.7 s of recording has passed and the processor
            // installs its listener.
            viewRed.setOnClickListener(null)
            hasInitListener = false
        }
        AudioPlayerManager.getPlayer().openRawMusic(activity, R.raw.toolsdk_timer_start_recording) {
            startRecord()
            recordDuration = 0.0
        }
    }

    fun intRedBtnListener() {
        activity.dataBinding.viewRed.setOnClickListener {
            stopRecord()
        }
    }

    fun resetExitListener() {
        activity.dataBinding.ivExit.setOnClickListener {
            stopRecord()
            // 用户手动点击停止后，做拦截
            activity.checkShowSaveDialogOrFinish(ModifyRecordFileState::class.java)
        }
    }

    @SuppressLint("MissingPermission")
    fun startRecord() {
        CMToolsThreadPoolUtil.post {
            val sampleRate = 44100
            val bufferSize = AudioRecord.getMinBufferSize(
                sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT
            ) * 2
            // Elapsed time comes from the wall clock measured from here, not from the sample
            // count.
            val startTime = System.currentTimeMillis()
            try {
                dispatcher = AudioDispatcherFactory.fromDefaultMicrophone(
                    activity,
                    sampleRate,
                    bufferSize,
                    0
                )
                dispatcher?.addAudioProcessor(object : AudioProcessor {

                    private var totalSamples: Int = 0

                    @SuppressLint("SetTextI18n")
                    override fun process(audioEvent: AudioEvent): Boolean {
                        val samples = audioEvent.floatBuffer.size
                        totalSamples += samples
                        val volume = activity.calculateRecordVolume(audioEvent)
                        activity.runOnUiThread {
                            val recordTime = System.currentTimeMillis() - startTime
                            // The inherited recordTime limit is compared in seconds against
                            // elapsed milliseconds, so a limit of 60 allows up to 60000 ms.
                            if (recordTime <= this@RecordingState.recordTime * 1000) {
                                // 录音时长，精确到 0.1 秒
                                val recordTimeFormat = (10 * recordTime / 1000).toInt()
                                val tenthSecond = recordTimeFormat / 10.0
                                // Stopping or exiting is only wired up after 0.7 s, so an
                                // immediate tap cannot end the recording.
                                if (tenthSecond >= 0.7) {
                                    if (!hasInitListener) {
                                        hasInitListener = true
                                        intRedBtnListener()
                                        resetExitListener()
                                    }
                                }
                                recordDuration = tenthSecond
                                ExtLog.dRecordLocal("当前录音时间:$recordDuration")
                                activity.dataBinding.tvTotalDuration.text = "${tenthSecond}s / 60s"
                                // Progress is counted in tenths of a second, which matches the
                                // maxProgress of recordTime * 10 set by TimerCountDownState. For
                                // example, 1234 ms gives 12.
                                activity.dataBinding.progress.progress = (recordTime / 100).toInt()
                                activity.dataBinding.vMusicCutout
                                    .pushVolumeData(volume, needRefresh = true)
                            } else {
                                // Later callbacks that are already queued may land here again.
                                // stopRecord ignores them once the state has changed.
                                stopRecord()
                            }
                        }
                        return true
                    }

                    override fun processingFinished() {
                        // Total samples divided by the sample rate gives seconds, then times 1000
                        // gives ms. For example, 88200 samples gives 2.0 s, which is 2000.
                        totalDuration = totalSamples / sampleRate.toFloat()
                        totalDuration *= 1000
                        activity.dataBinding.vMusicCutout.totalSeconds = totalDuration
                        activity.runOnUiThread {
                            activity.dataBinding.vMusicCutout.cutoutState()
                            activity.dataBinding.vMusicCutout.reTidyData()
                        }
                    }
                })
                // The name is added with no separator, so the string from fileCacheDir needs to
                // end with one.
                val fileName = "music_" + System.currentTimeMillis() + ".wav"
                var filePath = activity.fileCacheDir()
                filePath += fileName
                savePath = filePath
                val randomAccessFile = activity.generateRandomAccessFile(savePath)
                dispatcher?.addAudioProcessor(
                    WriterProcessor(
                        dispatcher?.format,
                        randomAccessFile
                    )
                )
                // This call blocks this pool thread until the dispatcher is stopped.
                dispatcher?.run()
            } catch (e: Exception) {
                e.printStackTrace()
                // Even when setup fails, the state still moves on to GenerateRecordFileState. In
                // that case savePath may still be null.
                activity.runOnUiThread {
                    stopRecord()
                }
            }
        }
    }

    fun interruptRecord() {
        stopRecord()
    }

    fun stopRecord() {
        // After nextStep the current state is no longer this one, so repeated calls from the
        // timer, the button or an error do nothing.
        if (activity.currentState is RecordingState) {
            ExtLog.dRecordLocal("stop录音")
            dispatcher?.stop()
            nextStep()
        }
    }

    override fun nextStep() {
        ExtLog.dRecordLocal("进入录音生成状态")
        activity.currentState = GenerateRecordFileState(
                activity,
                savePath,
                totalDuration
            )
        
    }

}

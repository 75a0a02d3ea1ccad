/*
 * Records microphone audio into a new file under the app cache directory using one shared
 * MediaRecorder, and can report loudness to a listener while recording. startRecordVoice builds
 * the file path, stops any earlier recording, configures and starts the recorder, and, when a
 * listener is given, polls readAudioBuffer on a timer. stopRecordVoice cancels that timer, stops
 * and releases the recorder. All state (path, recorder, recording flag, timer, listener, start and
 * end times) lives in this singleton, so getRecordFileDuration and clearCache act on whatever the
 * last start call left behind.
 */
package com.melberix.toolssdk.utils

import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.util.Log
import com.melberix.toolssdk.image_selector.utils.FileUtils
import com.melberix.toolssdk.model.dsbridge.RecordOption
import java.io.File
import java.util.Timer
import java.util.TimerTask

object RecordHelper {
    internal var recordPath: String? = null
    fun getRecordPath(): String? = recordPath
    private var mMediaRecorder: MediaRecorder? = null
    private var isRecording = false

    fun startRecordVoice(
        context: Context,
        recordOption: RecordOption,
        recordingListener: RecordingListener?
    ): Boolean {
        Log.d("流程-录音-RecordHelper","startRecordVoice,开始录音方法,recordOption:$recordOption")
        val recordParentFilePath = getRecordParentFilePath(context)
        val file = File(recordParentFilePath)
        if (!file.exists()) {
            file.mkdirs()
        }
        // The name carries the current milliseconds, so each call gets a fresh file, for example
        // record_<millis>.amr when the audio type is amr.
        recordPath = getRecordFilePath(context, recordOption.getAudioTypeSafe())
        Log.d("流程-录音-RecordHelper","音频文件名称:$recordPath")
        val file1 = File(recordPath!!)
        if (file1.getParentFile() == null) {
            return false
        }
        if (!file1.getParentFile()!!.exists()) {
            file1.getParentFile()!!.mkdirs()
        }
        if (file1.exists()) {
            file1.delete()
        }
        // This must run before isRecording is set to true, because stopRecordVoice only stops and
        // releases an earlier recorder while that flag is still true. It also cancels the old
        // timer and listener.
        stopRecordVoice()
        isRecording = true
        try {
            if (mMediaRecorder == null) {
                mMediaRecorder = MediaRecorder()
            }
            mMediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
            if (recordOption.isAudioTypeAmr()) {
                mMediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB)
                mMediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB)
            } else {
                mMediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
                mMediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            }
            mMediaRecorder?.setAudioChannels(1)
            // A positive sampleRate from the option wins. Null, zero or a negative value falls
            // back to the probed samplingRate.
            mMediaRecorder?.setAudioSamplingRate(
                recordOption.sampleRate?.takeIf { it > 0 } ?: samplingRate
            )
            mMediaRecorder?.setAudioEncodingBitRate(128000)
            mMediaRecorder?.setOutputFile(file1.absolutePath)
            mMediaRecorder?.prepare()
            Log.d("流程-录音-RecordHelper","mediaRecorder,调用start")
            mMediaRecorder?.start()
            // Taken only after start succeeds. getRecordFileDuration uses it as a fallback.
            startSystemMill = System.currentTimeMillis()
            if (recordingListener != null) {
                RecordHelper.recordingListener = recordingListener
                if (timer != null) {
                    timer!!.cancel()
                }
                timer = Timer()
                // A delay of 0 and a period of 300 ms fire the first callback at once and then
                // about three times a second on the Timer's own thread. A -1.0 error value from
                // readAudioBuffer reaches the listener as -1.
                timer!!.schedule(object : TimerTask() {
                    override fun run() {
                        recordingListener.onRecording(readAudioBuffer(mMediaRecorder).toInt())
                    }
                }, 0, 300)
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("流程-录音-RecordHelper","开始录音报错:$e")
            // The recorder is released and cleared so the next start builds a fresh one rather
            // than reusing one left in a failed state.
            mMediaRecorder?.release()
            mMediaRecorder = null
            isRecording = false
        }
        return false
    }

    /**
     * 获取设备支持的最低采样率，均不支持时返回44100
     */
    val samplingRate: Int
        get() {
            val rate =
                intArrayOf(8000, 11025, 16000, 22050, 44100)
            // Rates are tried from lowest to highest. The first one for which getMinBufferSize
            // returns a positive size is chosen, so 8000 wins on any device that accepts it.
            for (tempRate in rate) {
                val buffsize = AudioRecord.getMinBufferSize(
                    tempRate,
                    AudioFormat.CHANNEL_IN_DEFAULT,
                    AudioFormat.ENCODING_PCM_16BIT
                )
                if (buffsize > 0) {
                    return tempRate
                }
            }
            return 44100
        }

    var recordingListener: RecordingListener? = null

    interface RecordingListener {
        fun onRecording(decibel: Int)
    }

    private var timer: Timer? = null

    fun stopRecordVoice() {
        if (timer != null) {
            timer!!.cancel()
        }
        timer = null
        recordingListener = null

        // 录音未开始时，不走录音状态判断逻辑
        if (!isRecording) {
            return
        }
        // The flag is cleared before stopping, so a second stop call returns early even if stop
        // throws here.
        isRecording = false
        if (mMediaRecorder != null) {
            endSystemMill = System.currentTimeMillis()

            // 录音如果开始异常时，调用stop会报错，故捕获异常
            try {
                mMediaRecorder!!.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Release sits in finally, so the recorder is freed even when stop throws.
                mMediaRecorder!!.release()
            }
        }
        mMediaRecorder = null
    }

    private var startSystemMill: Long = 0
    private var endSystemMill: Long = 0

    /** 返回录音时长，单位毫秒；读取录音文件失败时返回录音起止时间差 */
    fun getRecordFileDuration(): Int {
        var mediaPlayer: MediaPlayer? = null
        return try {
            mediaPlayer = MediaPlayer()
            mediaPlayer.setDataSource(recordPath)
            mediaPlayer.prepare()
            // The duration is in milliseconds. If the file cannot be opened or prepared, the catch
            // returns end minus start of the last recording instead.
            mediaPlayer.duration
        } catch (e: Exception) {
            e.printStackTrace()
            (endSystemMill - startSystemMill).toInt()
        } finally {
            mediaPlayer?.release()
        }
    }

    fun clearCache(context: Context) {
        // This removes the whole directory that every recording path is placed in.
        val file = File(getRecordParentFilePath(context))
        FileUtils.deleteFile(file)
    }

    fun getRecordFilePath(context: Context, audioType: String?): String {
        return getRecordParentFilePath(context) + '/' + "record_" + System.currentTimeMillis() + "." + audioType
    }

    fun getRecordParentFilePath(context: Context): String {
        return context.cacheDir.path + "/CMTools/records/"
    }

    /*最小音频倍率*/
    private val minAngle = 1.1423974f

    /**
     * 返回当前音量，范围是0-100
     * 获取报错时，返回-1.0
     * */
    fun readAudioBuffer(recorder: MediaRecorder?): Double {
        try {
            val amplitude = recorder?.maxAmplitude ?: 0
            // For example, an amplitude of 16384 gives 100 × 1.1423974 × 16384 / 32768 ≈ 57.1. An
            // amplitude of 29000 gives ≈ 101.1, which is clamped to 100. A null recorder yields 0.
            angle = 100 * minAngle * amplitude / 32768
            if (angle > 100) {
                angle = 100f
            }
            return angle.toDouble()
        } catch (e: Exception) {
            Log.d("流程-录音-recordHelper", "侦测音量报错$e")
        }
        return -1.0
    }

    /**
     * Keeps the last computed volume between calls and is publicly writable.
     */
    var angle = 0.0f
}

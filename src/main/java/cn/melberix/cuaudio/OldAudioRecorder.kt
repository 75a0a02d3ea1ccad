/*
 * Records microphone audio to a file in the app's files directory with Android's MediaRecorder,
 * moving it through prepare, start, pause or resume, stop and release. The isRecording and
 * isPaused flags decide which calls act. resetMediaRecorder() clears both flags and the output
 * path, so the next startRecord() prepares a new file. The listener gets recordError on failures
 * and recordFinally with the file, or null, when a recording stops.
 */
package cn.melberix.cuaudio

import android.content.Context
import android.media.MediaRecorder
import com.melberix.utils.util.CuLog
import java.io.File
import java.io.IOException

/**
 * <pre>
 *     description: use MediaRecorder
 * </pre>
 */
class OldAudioRecorder(
    private val context: Context,
    private val config: CuAudioRecorderConfig
) : IAudioRecorder {

    private val TAG = "MediaUtils"
    /**
     * isRecording and isPaused are never both true: start and resume set only isRecording, pause
     * swaps it for isPaused, and reset or release clear both.
     */
    private var isRecording = false
    private var isPaused = false

    /**
     * Created lazily in prepareRecord() and reused after reset(); only release() sets it to null.
     */
    private var mMediaRecorder: MediaRecorder? = null

    private var listener: CuAudioRecorderListener? = null

    /**
     * Null between recordings, so prepareRecord() builds a new timestamped name.
     */
    private var outputPath: String? = null

    /**
     * Returns true only when the recorder was prepared and started. It returns false if a
     * recording is active or paused, if preparation fails, or if start() throws; in that last case
     * the recorder is reset and the path dropped.
     */
    override fun startRecord(): Boolean {
        // prepareRecord() runs only when no recording is active or paused.
        if (!isRecording && !isPaused && prepareRecord()) {
            try {
                // The what and extra codes are not passed on; the listener only gets a fixed
                // message.
                mMediaRecorder?.setOnErrorListener { mr: MediaRecorder?, what: Int, extra: Int ->
                    listener?.recordError("录制失败")
                }
                mMediaRecorder?.start()
                isRecording = true
            } catch (e: Exception) {
                resetMediaRecorder()
                CuLog.dTag(TAG, "RuntimeException: start() is called immediately after stop()")
                return false
            }
        } else {
            CuLog.dTag(TAG, "recording")
            return false
        }
        return true
    }


    override fun isRecording(): Boolean {
        return isRecording
    }

    override fun setAudioRecorderListener(listener: CuAudioRecorderListener) {
        this.listener = listener
    }

    /**
     * Also stops a paused recording. The listener gets the file, or null if stop() throws. The
     * finally block resets afterwards, so outputPath is read before it is cleared.
     */
    override fun stopRecord() {
        CuLog.dTag("Recorder", "stopRecordSave")
        if (isRecording || isPaused) {
            isRecording = false
            try {
                mMediaRecorder?.stop()
                listener?.recordFinally(outputPath?.let {
                    File(outputPath!!)
                })
            } catch (e: RuntimeException) {
                listener?.recordFinally(null)
                CuLog.dTag(TAG, "RuntimeException: stop() is called immediately after start()")
            } finally {
                resetMediaRecorder()
            }
        }
    }

    /**
     * Only acts while recording; if pause() throws, the listener gets the error and the flags stay
     * unchanged.
     */
    override fun pauseRecord() {
        if (isRecording) {
            try {
                mMediaRecorder?.pause()
                isPaused = true
                isRecording = false
            } catch (e: Exception) {
                listener?.recordError(e.toString())
            }
        }
    }

    override fun resumeRecord() {
        try {
            mMediaRecorder?.resume()
            isRecording = true
            isPaused = false
        } catch (e: Exception) {
            listener?.recordError(e.toString())
        }
    }

    /**
     * Sets source, format, encoder, bit rate, sampling rate and file in the order MediaRecorder
     * needs, then calls prepare(). On any failure it resets and returns false, so startRecord()
     * never starts an unprepared recorder.
     */
    private fun prepareRecord(): Boolean {
        if (mMediaRecorder == null) {
            mMediaRecorder = MediaRecorder()
        }
        // An existing path is reused; resetMediaRecorder() nulls it, so each recording gets a new
        // name such as filesDir/Melberix_<millis>.mp3. MediaRecorder cannot write WAV (CuAudioRecorder
        // gives WAV to NewRecorder), so WAV here is AAC in MPEG-4 and is named .m4a.
        if (outputPath.isNullOrEmpty()) {
            outputPath = context.applicationContext.filesDir.absolutePath + File.separator + "Melberix_" + System.currentTimeMillis() + when (config.outputFormat) {
                OutputFormat.MP3 -> ".mp3"
                OutputFormat.AMR -> ".amr"
                OutputFormat.WAV -> ".m4a"
            }
        }
        try {
            // 设置录音来源（一般为麦克风）
            mMediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)

            // 设置录制后的格式
            when (config.outputFormat) {
                // MP3 is recorded as AAC in MPEG-4; only the file name ends in .mp3.
                OutputFormat.MP3 -> {
                    mMediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    mMediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                }
                OutputFormat.AMR -> {
                    mMediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
                    mMediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                }
                OutputFormat.WAV -> {
                    mMediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    mMediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                }
            }

            // 设置编码比特率
            mMediaRecorder?.setAudioEncodingBitRate(config.audioEncodingBitRate)
            // 录制的采样率
            mMediaRecorder?.setAudioSamplingRate(config.audioSamplingRate)

            // 设置配置好的录制文件路径
            mMediaRecorder?.setOutputFile(outputPath)

        } catch (e: Exception) {
            e.printStackTrace()
            CuLog.dTag(TAG, "Exception prepareRecord: ")
            resetMediaRecorder()
            return false
        }
        // prepare() is caught apart so a call-order error and a file error each log their own
        // message before reset.
        try {
            mMediaRecorder?.prepare()
        } catch (e1: IllegalStateException) {
            CuLog.dTag(TAG, "IllegalStateException preparing MediaRecorder: " + e1.message)
            resetMediaRecorder()
            return false
        } catch (e2: IOException) {
            CuLog.dTag(TAG, "IOException preparing MediaRecorder: " + e2.message)
            resetMediaRecorder()
            return false
        }
        return true
    }

    private fun resetMediaRecorder() {
        isRecording = false
        isPaused = false
        mMediaRecorder?.reset()
        outputPath = null
    }

    override fun release() {
        releaseMediaRecorder()
    }

    /**
     * Unlike resetMediaRecorder(), frees the native recorder and drops the listener.
     */
    private fun releaseMediaRecorder() {
        isRecording = false
        isPaused = false
        mMediaRecorder?.reset()
        mMediaRecorder?.release()
        mMediaRecorder = null
        outputPath = null
        listener = null
        CuLog.dTag("Recorder", "release Recorder")
    }

}

/*
 * Records WAV audio from the microphone through the shared RecordManager singleton, using the
 * config's sampling rate with 16-bit PCM and writing into the app's private files directory. The
 * manager is initialised and configured lazily on its first use, so the first call to any control
 * method, release included, sets it up. Control calls go to the manager while a local flag tracks
 * state. Results and errors come back through the callbacks installed in initRecord and are passed
 * on to the listener.
 */
package cn.melberix.cuaudio

import android.app.Application
import android.content.Context
import android.media.AudioFormat

import com.melberix.utils.util.CuLog
import com.zlw.main.recorderlib.RecordManager
import com.zlw.main.recorderlib.recorder.RecordConfig
import com.zlw.main.recorderlib.recorder.RecordHelper
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener
import com.zlw.main.recorderlib.utils.Logger

import java.io.File

internal class NewRecorder(context: Context, private val config: CuAudioRecorderConfig) : IAudioRecorder {
    
    /**
     * Set by start and resume and cleared by stop, pause and release; it is never read back from
     * the library, so isRecording() is false while paused.
     */
    private var isRecording: Boolean = false
    private var listener: CuAudioRecorderListener? = null
    /**
     * App-private files directory, used both as the library's output directory and as the rename
     * target.
     */
    val fileDir = context.applicationContext.filesDir.absolutePath
    
    fun initRecord(recordManager: RecordManager) {
        recordManager.changeFormat(RecordConfig.RecordFormat.WAV)
        recordManager.setSource(RecordConfig.SOURCE_MIC)
        recordManager.changeRecordConfig(recordManager.recordConfig.setSampleRate(config.audioSamplingRate))
        recordManager.changeRecordConfig(recordManager.recordConfig.setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT))
        recordManager.changeRecordDir(fileDir)
        // Each finished recording is renamed to Melberix_<current millis>.wav in fileDir before the
        // listener is told.
        recordManager.setRecordResultListener {
            val fileName = "Melberix_${System.currentTimeMillis()}.wav"
            val targetFile = File(fileDir, fileName)
            it.renameTo(targetFile)
            listener?.recordFinally(targetFile)
        }
        recordManager.setRecordStateListener(object : RecordStateListener {
            // State changes are only logged; the listener is not told about them.
            override fun onStateChange(state: RecordHelper.RecordState?) {
                when (state) {
                    RecordHelper.RecordState.PAUSE -> CuLog.d("录音暂停")
                    RecordHelper.RecordState.IDLE -> CuLog.d("录音处于空闲")
                    RecordHelper.RecordState.RECORDING -> CuLog.d("录音中")
                    RecordHelper.RecordState.STOP -> CuLog.d("录音结束")
                    RecordHelper.RecordState.FINISH -> CuLog.d("录音结束")
                    else -> {}
                }
            }
            
            override fun onError(error: String?) {
                // A null library message reaches the listener as an empty string.
                listener?.recordError(error ?: "")
            }
        })
    }
    
    val recordManager by lazy {
        RecordManager.getInstance().apply {
            init(context.applicationContext as Application, true)
            initRecord(this)
        }
    }
    
    override fun startRecord(): Boolean {
        Logger.e("NewRecorder", "startRecord $isRecording ${RecordHelper.getInstance().state}")
        // While the flag is set, a second start is refused with false instead of restarting the
        // manager.
        if (isRecording()) return false
        recordManager.start()
        isRecording = true
        return true
    }
    
    override fun setAudioRecorderListener(listener: CuAudioRecorderListener) {
        this.listener = listener
    }
    
    override fun stopRecord() {
        Logger.e("NewRecorder", "stopRecord $isRecording  ${RecordHelper.getInstance().state}")
        recordManager.stop()
        isRecording = false
    }
    
    override fun pauseRecord() {
        recordManager.pause()
        isRecording = false
    }
    
    override fun resumeRecord() {
        recordManager.resume()
        isRecording = true
    }
    
    override fun isRecording() = isRecording
    
    override fun release() {
        Logger.e("NewRecorder", "release $isRecording ${RecordHelper.getInstance().state}")
        recordManager.stop()
        isRecording = false
        listener = null
    }
}

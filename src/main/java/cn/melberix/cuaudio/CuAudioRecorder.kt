/*
 * Picks an IAudioRecorder once, at construction, from the config's output format and forwards
 * every recording call to it. It also reads a recorded file's duration from the file's metadata.
 */
package cn.melberix.cuaudio

import android.content.Context
import android.media.MediaMetadataRetriever

import java.io.File

class CuAudioRecorder(val context: Context, val config: CuAudioRecorderConfig = CuAudioRecorderConfig.Builder().build()) {
    
    companion object
    
    
    internal var recorder: IAudioRecorder =
        when (config.outputFormat) {
            OutputFormat.MP3 -> OldAudioRecorder(context, config)
            OutputFormat.AMR -> OldAudioRecorder(context, config)
            OutputFormat.WAV -> NewRecorder(context, config)
        }
    
    
    fun startRecord() = recorder.startRecord()
    fun isRecording() = recorder.isRecording()
    fun setAudioRecorderListener(listener: CuAudioRecorderListener) {
        recorder.setAudioRecorderListener(listener)
    }
    
    fun stopRecord() = recorder.stopRecord()
    fun pauseRecord() = recorder.pauseRecord()
    fun resumeRecord() = recorder.resumeRecord()
    
    /**
     * Returns milliseconds, or null when the file is null, unreadable or has no numeric duration,
     * because every exception is swallowed; the retriever is released in all cases.
     */
    fun getRecordFileDuration(file: File?): Long? {
        val retr = MediaMetadataRetriever()
        var duration: Long? = null
        try {
            retr.setDataSource(file?.absolutePath)
            duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
        } catch (e: Exception) {
        } finally {
            retr.release()
        }
        
        return duration
    }
    
    fun releaseMediaRecorder() {
        recorder.release()
    }
}

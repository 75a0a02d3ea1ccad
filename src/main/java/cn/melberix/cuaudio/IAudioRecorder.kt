/*
 * Contract that CuAudioRecorder forwards to; startRecord reports whether recording began.
 */
package cn.melberix.cuaudio

interface IAudioRecorder {
    fun startRecord(): Boolean
    fun isRecording(): Boolean
    fun stopRecord()
    fun pauseRecord()
    fun resumeRecord()
    fun setAudioRecorderListener(listener: CuAudioRecorderListener)
    fun release()
}

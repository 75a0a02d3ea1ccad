/*
 * Captures 16 kHz mono 16-bit PCM from the microphone for speech recognition, attaches echo
 * cancellation and noise suppression to the recording session, and holds transient audio focus
 * while capture runs. A caller sizes the buffer with getMinBufferSize, calls startRecording, pulls
 * samples with read in a loop, and ends with stopRecording. stopRecording is the only method that
 * releases the recorder, the effects and the focus. setAudioEffectsEnabled may be called at any
 * time: it changes the live effects and also the defaults that the next startRecording applies.
 */
package com.melberix.toolssdk.evolving.android.aichat.sherpa

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.NoiseSuppressor
import android.os.Build

import androidx.core.content.ContextCompat

import com.melberix.toolssdk.evolving.android.util.CTContextUtils
import com.melberix.toolssdk.utils.ExtLog

@SuppressLint("MissingPermission")
class CTAudioManager {
    /**
     * Null before startRecording, after stopRecording and after a failed start; read and
     * isInitialized both depend on it.
     */
    private var audioRecord: AudioRecord? = null

    private var acousticEchoCanceler: AcousticEchoCanceler? = null         // 回声消除实例
    private var noiseSuppressor: NoiseSuppressor? = null                   // 降噪实例
    /**
     * Kept across sessions, so a choice made through setAudioEffectsEnabled while no recording
     * exists is applied when enableAudioEffects next creates the effects.
     */
    private var defaultAecEnabled: Boolean = true                          // 回声消除初始状态
    private var defaultNsEnabled: Boolean = true                           // 降噪初始状态

    val isInitialized: Boolean
        get() = audioRecord != null && audioRecord?.state == AudioRecord.STATE_INITIALIZED

    // 获取最小录音缓冲区大小
    fun getMinBufferSize(): Int {
        // Returns a size in bytes for the same rate, channel and encoding that startRecording
        // uses; the platform returns a negative error code instead if the combination is
        // unsupported.
        return AudioRecord.getMinBufferSize(
            16000,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT
        )
    }

    // 启动录音
    fun startRecording(bufferSizeInBytes: Int) {
        // Throws SecurityException before any recorder exists; if no application context is
        // available, the check is skipped.
        checkRecordPermission()

        // 根据手机类型，选择录音模式
        val audioSource = if (Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)
            || Build.MANUFACTURER.equals("Redmi", ignoreCase = true)
        ) {
            ExtLog.dKeywords("小米声源:mic")
            MediaRecorder.AudioSource.MIC // 小米手机，使用原始麦克风
        } else {
            ExtLog.dKeywords("其他声源:voice")
            MediaRecorder.AudioSource.VOICE_RECOGNITION  // 其他手机，使用默认的语音识别模式
        }

        // The recorder's internal buffer is twice the size passed in. For example, a minimum of
        // 1280 bytes becomes 2560 bytes, which is 1280 samples or 80 ms at 16 kHz.
        audioRecord = AudioRecord(
            audioSource,
            16000,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            bufferSizeInBytes * 2
        )

        // 再次检查初始化状态，确保万无一失
        if (audioRecord?.state == AudioRecord.STATE_INITIALIZED) {
            // 必须拿到 AudioRecord 的 SessionId 才能挂载音效
            val sessionId = audioRecord?.audioSessionId ?: 0
            // Effects attach to this recorder's session before capture begins; focus is requested
            // next, and capture starts last.
            enableAudioEffects(sessionId)
            requestAudioFocus()
            audioRecord?.startRecording()
        } else {
            // On failure the half-built recorder is released and the field cleared, so
            // isInitialized reports false and read returns -1.
            audioRecord?.release()
            audioRecord = null
            throw IllegalStateException("AudioRecord 初始化失败")
        }
    }

    // 读取音频数据 (单纯包装，让 Java 层也能用 shortArray)
    fun read(audioData: ShortArray, offset: Int, length: Int): Int {
        // Offset and length count shorts, not bytes. The result is the number of shorts read, a
        // negative platform error code, or -1 when no recorder exists.
        return audioRecord?.read(audioData, offset, length) ?: -1
    }

    // 停止并释放录音资源
    fun stopRecording() {
        // Focus is given up first and outside the try, so it is abandoned even if stopping the
        // recorder throws.
        abandonAudioFocus()
        try {
            audioRecord?.stop()
            audioRecord?.release()
            releaseAudioEffects()
        } catch (e: Exception) {
            ExtLog.dAIChat("停止录音异常: ${e.message}")
        }
        // Cleared whether or not stop and release succeeded, so a later startRecording builds a
        // fresh recorder.
        audioRecord = null
    }

    // 动态更新音效状态（供 Java 调用，开启或关闭回声消除和降噪）
    fun setAudioEffectsEnabled(aecEnabled: Boolean, nsEnabled: Boolean) {
        // Stored before touching the live effects, so the choice survives even if applying it
        // throws or no effect exists yet.
        this.defaultAecEnabled = aecEnabled
        this.defaultNsEnabled = nsEnabled

        try {
            acousticEchoCanceler?.enabled = aecEnabled
            noiseSuppressor?.enabled = nsEnabled
            ExtLog.dSpeechRecognize("音效状态更新(含预设): AEC=$aecEnabled, NS=$nsEnabled")
        } catch (e: Exception) {
            ExtLog.dSpeechRecognize("动态调整音效失败: ${e.message}")
        }
    }

    /**
     * 开启硬件音效 (唤醒顺序：1.AEC(回声消除) -> 2.NS(降噪)
     */
    private fun enableAudioEffects(sessionId: Int) {
        // A session id of 0 comes from startRecording's fallback when the recorder is null; no
        // effect is created in that case.
        if (sessionId == 0) return
        try {
            // Each effect is created only if the device reports it as available. Both effects
            // share one try, so a throw while creating the echo canceler also skips the noise
            // suppressor.
            if (AcousticEchoCanceler.isAvailable()) {
                acousticEchoCanceler = AcousticEchoCanceler.create(sessionId)
                acousticEchoCanceler?.enabled = defaultAecEnabled
                ExtLog.dSpeechRecognize("已创建回声消除 (AEC) 实例, 初始状态=$defaultAecEnabled")
            }

            if (NoiseSuppressor.isAvailable()) {
                noiseSuppressor = NoiseSuppressor.create(sessionId)
                noiseSuppressor?.enabled = defaultNsEnabled
                ExtLog.dSpeechRecognize("已创建噪声抑制 (NS) 实例, 初始状态=$defaultNsEnabled")
            }

        } catch (e: Exception) {
            ExtLog.dSpeechRecognize("初始化音效失败: ${e.message}")
        }
    }

    /**
     * Frees the native effect objects; clearing the fields lets enableAudioEffects create new
     * instances for the next session.
     */
    private fun releaseAudioEffects() {
        acousticEchoCanceler?.release()
        acousticEchoCanceler = null

        noiseSuppressor?.release()
        noiseSuppressor = null
    }

    private fun checkRecordPermission() {
        val context = CTContextUtils.getApplicationContext() ?: return
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            throw SecurityException("没有录音权限")
        }
    }

    private fun requestAudioFocus() {
        val context = CTContextUtils.getApplicationContext()
            ?: return
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        // Requests transient focus that lets other playback duck rather than stop; with a null
        // listener, no focus changes are reported back here.
        audioManager?.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
    }

    private fun abandonAudioFocus() {
        val context = CTContextUtils.getApplicationContext()
            ?: return
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        // Uses a null listener, matching the null listener passed in requestAudioFocus.
        audioManager?.abandonAudioFocus(null)
    }

    companion object
}

/*
 * Decides when the user is speaking and when a sentence has ended, using chunk loudness from
 * processAudio and text confirmations from the recognizer through notifyVoiceFromAsr. Two flags
 * are kept: isSpeaking is set by either source, while isSpeakingByAsr is set only by recognizer
 * confirmations, and both are cleared together when a sentence ends. Timestamps are wall-clock
 * milliseconds, with 0 meaning unset. markSessionStart starts a session, addPauseDuration shifts
 * the timestamps past a pause, and reset clears everything.
 */
package com.melberix.toolssdk.evolving.android.aichat.sherpa

import com.melberix.toolssdk.utils.ExtLog

import kotlin.math.log10
import kotlin.math.sqrt

/**
 * Robust Energy-based VAD for long sessions
 */
class CTEnergyVad {

    // Config
    var voiceDbThreshold: Float = -25f
    /**
     * Milliseconds of quiet after the relevant activity timestamp before onSentenceEnd fires; for
     * example, 1600 ms since the last activity exceeds the default of 1500.
     */
    var silenceTimeoutMs: Float = 1500f
    /**
     * When false, getInactivityDurationMs treats the user as speaking only after a recognizer
     * confirmation, not on loudness alone.
     */
    var useVolumeToDetectSpeaking: Boolean = false
        private set
    /**
     * Chooses which timer ends a sentence: true uses vadLastActiveTime in handleSilenceDetected,
     * and false uses asrLastActiveTime in step 3 of processAudio.
     */
    private var useVolumeToDetectSentenceEnd: Boolean = false

    // State
    // volatile 保证录音线程与主线程之间的可见性
    @Volatile
    var isSpeaking: Boolean = false
        private set

    // ASR 自己的说话同步状态
    @Volatile
    var isSpeakingByAsr: Boolean = false
        private set

    // 以 system 绝对时间时间戳为起点
    @Volatile
    private var sessionStartTime: Long = 0

    // 上一次 ASR 模型识别出有效输出的时间
    @Volatile
    private var lastSpeechConfirmedTime: Long = 0

    // 独立追踪本地音量 VAD 的最后活跃时间
    @Volatile
    private var vadLastActiveTime: Long = 0

    // 独立追踪 ASR 大模型的最后活跃时间
    @Volatile
    private var asrLastActiveTime: Long = 0

    // 标记会话开始
    fun markSessionStart() {
        sessionStartTime = System.currentTimeMillis()
        lastSpeechConfirmedTime = 0

        // 重置独立追踪的时间戳
        vadLastActiveTime = 0
        asrLastActiveTime = 0

        isSpeaking = false  // 默认刚开始是未说话的
        isSpeakingByAsr = false
    }

    // 无效时间
    fun getInactivityDurationMs(): Long {
        // 选择用哪种状态判断是否在说话
        val isUserSpeaking = if (useVolumeToDetectSpeaking) isSpeaking else isSpeakingByAsr
        // 如果正在说话，无效时间必须为 0
        if (isUserSpeaking) return 0

        // Measures from the last recognizer confirmation if there is one, otherwise from session
        // start. For example, a session started at 10000, confirmed at 12000, with now at 15000
        // and no one speaking, gives 3000.
        val baseTime = if (lastSpeechConfirmedTime > 0) lastSpeechConfirmedTime else sessionStartTime
        // 会话未开始
        if (baseTime <= 0) return 0

        return System.currentTimeMillis() - baseTime
    }

    // 会话开始多久
    fun getTotalSessionDurationMs(): Long {
        // Returns 0 after reset or before markSessionStart; pauses are excluded because
        // addPauseDuration moves the start forward.
        if (sessionStartTime <= 0) return 0
        return System.currentTimeMillis() - sessionStartTime
    }

    /**
     * Both arrays must hold at least read elements. floatBuffer receives the samples scaled to
     * [-1, 1) for the recognizer, and the return value is the chunk level in dBFS.
     */
    fun processAudio(buffer: ShortArray, floatBuffer: FloatArray, read: Int, onSentenceEnd: () -> Unit): Double {
        // 1. 计算音频数据的分贝
        var sum = 0.0
        for (i in 0 until read) {
            val sample = buffer[i] / 32768.0f
            floatBuffer[i] = sample
            sum += (sample * sample).toDouble()
        }
        // With read at 0 this computes 0/0, which is NaN; NaN fails rms > 0 and yields -100 dB, so
        // an empty chunk counts as silence. For example, samples of 16384 scale to 0.5, and an rms
        // of 0.5 gives about -6 dB, above the -25 threshold.
        val rms = sqrt(sum / read)
        // 用 20 * log10 计算分贝，rms 为 0 时取 -100，避免得到 -Infinity
        val db = if (rms > 0) 20 * log10(rms) else -100.0

        // 2. 检测是否有声音
        if (db > voiceDbThreshold) {
            handleVoiceDetected()
        } else {
            handleSilenceDetected(onSentenceEnd)
        }

        // 3. ASR 双重保险：如果在非音量模式下，ASR的声音超时了，也算结束
        if (!useVolumeToDetectSentenceEnd && isSpeaking) {
            // asrLastActiveTime moves only at voice onset and on recognizer confirmations, not on
            // every loud chunk. Loud audio with no recognized text therefore ends the sentence
            // 1500 ms after onset, and the next loud chunk starts a new one.
            if (System.currentTimeMillis() - asrLastActiveTime > silenceTimeoutMs) {
                isSpeaking = false
                isSpeakingByAsr = false
                ExtLog.dSpeechRecognize("VAD: ASR Silence detected, sentence end.")
                onSentenceEnd()
            }
        }
        return db
    }

    // 检测到有声音
    private fun handleVoiceDetected() {
        // 更新本地音量的说话时间
        vadLastActiveTime = System.currentTimeMillis()

        // Only the change from silent to speaking seeds asrLastActiveTime, which gives the
        // recognizer timer its start point.
        if (!isSpeaking) {
            isSpeaking = true
            // 开始说话时同步更新 ASR 的活跃时间
            asrLastActiveTime = System.currentTimeMillis()
            ExtLog.dSpeechRecognize("VAD: Detecting voice from Audio dB...")
        }
    }

    // 检测到无声音
    private fun handleSilenceDetected(onSentenceEnd: () -> Unit) {
        // 如果用的是纯音量判断断句，且当前正在说话，检测超时
        if (useVolumeToDetectSentenceEnd && isSpeaking) {
            // 用纯本地音量的超时时间来判断
            if (System.currentTimeMillis() - vadLastActiveTime > silenceTimeoutMs) {
                // Clearing both flags lets getInactivityDurationMs resume counting from its base
                // time whichever flag it reads.
                isSpeaking = false
                isSpeakingByAsr = false
                ExtLog.dSpeechRecognize("VAD: Silence detected, sentence end.")
                onSentenceEnd()
            }
        }
    }

    fun notifyVoiceFromAsr() {
        val now = System.currentTimeMillis()
        // Refreshing all three timestamps keeps both sentence-end timers and the inactivity base
        // from expiring while text is still arriving.
        lastSpeechConfirmedTime = now

        // 补上本地音量VAD的时间戳
        vadLastActiveTime = now

        //补上ASR自己的时间戳
        asrLastActiveTime = now

        if (!isSpeaking) {
            isSpeaking = true
            ExtLog.dSpeechRecognize("VAD: Detecting voice from ASR confirmation...")
        }

        // ASR 识别出了文字，必然说话为true，且要记录到ASR自己的状态
        isSpeakingByAsr = true
    }

    // VAD 暂停时补回暂停时长，避免恢复后的计时包含暂停期间
    fun addPauseDuration(pauseDuration: Long) {
        // Zero means unset and stays zero. For example, a start of 10000 with a 3000 ms pause
        // becomes 13000.
        if (sessionStartTime > 0) sessionStartTime += pauseDuration
        if (lastSpeechConfirmedTime > 0) lastSpeechConfirmedTime += pauseDuration

        // 补回独立追踪的时间戳，防止恢复录音时被直接判定为超时静默
        if (vadLastActiveTime > 0) vadLastActiveTime += pauseDuration
        if (asrLastActiveTime > 0) asrLastActiveTime += pauseDuration
    }

    /**
     * Unlike markSessionStart, this also zeroes sessionStartTime, so both duration getters return
     * 0 until the next markSessionStart.
     */
    fun reset() {
        isSpeaking = false
        isSpeakingByAsr = false

        // 彻底清零所有时间戳
        vadLastActiveTime = 0
        asrLastActiveTime = 0
        lastSpeechConfirmedTime = 0
        sessionStartTime = 0
    }
}

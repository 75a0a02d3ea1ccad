/*
 * Runs streaming speech recognition through a lazily created shared manager. It holds one active
 * ISherpaEngine, a cache of engines keyed by concrete class, an audio capture wrapper and an
 * energy VAD. Callers initialize or prewarm an engine under one shared mutex, then
 * startRecognition creates a stream, opens the recorder and launches an IO coroutine. That
 * coroutine reads PCM chunks, runs the VAD, feeds the engines and forwards changed partial text to
 * the listener. A VAD sentence end or forceSentenceEnd pulls the final text and resets the stream;
 * stopRecognition tears down the stream, job and callbacks, and destroy releases every cached
 * engine.
 */
package com.melberix.toolssdk.evolving.android.aichat.sherpa

import android.content.Context

import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.utils.ExtLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.resume

class SherpaAsrManager {
    companion object {
        val instance: SherpaAsrManager by lazy { SherpaAsrManager() }
    }

    /**
     * Holds at most one engine per concrete class, so switching back to a class reuses its already
     * initialized instance; setEngine, prewarm and destroy guard it with
     * synchronized(engineCache).
     */
    private val engineCache: MutableMap<Class<out ISherpaEngine>, ISherpaEngine> = mutableMapOf()
    private var engine: ISherpaEngine = SherpaAsrEngine()
    /**
     * Debug engine that gets the same audio as the main one; only its changed partial results are
     * logged, never sent to the listener.
     */
    private var secondaryEngine: ISherpaEngine? = null
    var isDebugDualMode = false
    private val audioManager = CTAudioManager()
    private val vad = CTEnergyVad()

    private val asrScope = CoroutineScope(Dispatchers.IO)
    private var recordingJob: Job? = null
    private val initMutex = Mutex()
    /**
     * Written by callers and read by the IO loop, so it is volatile; the loop exits at its next
     * check after this turns false.
     */
    @Volatile
    private var isRecording = false
    @Volatile
    private var isPaused = false
    /**
     * Start of the current pause, used by resumeRecognition to compute the paused duration for the
     * VAD.
     */
    private var pauseStartTime: Long = 0L
    private var currentListener: ((String, Boolean) -> Unit)? = null
    private var silenceCallback: ((Boolean, Long, Long) -> Unit)? = null

    init {
        // Registers the default engine so a later prewarm or setEngine with a SherpaAsrEngine
        // finds this instance instead of storing a second one.
        engineCache[SherpaAsrEngine::class.java] = engine
    }

    /**
     * @brief 动态切换 Sherpa 引擎
     */
    fun setEngine(newEngine: ISherpaEngine) {
        // The comparison is by class, not instance, so passing a fresh object of the current class
        // keeps the old engine and drops the argument.
        if (engine.javaClass == newEngine.javaClass) {
            ExtLog.dAIChat("引擎类型相同，无需切换: ${newEngine.javaClass.simpleName}")
            return
        }
        // Stopping also clears the listener and silence callback, so the caller must start
        // recognition again after a switch.
        if (isRecording) stopRecognition()

        // 释放辅助调试引擎
        secondaryEngine?.releaseEngine()
        secondaryEngine = null

        // A cached instance wins over the argument: switching A to B and back to A returns the
        // first A with its initialized state, and the new A object is discarded.
        val toReuse = synchronized(engineCache) { 
            val cached = engineCache[newEngine.javaClass]
            if (cached != null) {
                ExtLog.dAIChat("Sherpa 复用已缓存引擎: ${newEngine.javaClass.simpleName}, 已初始化=${cached.isInitialized()}")
                cached
            } else {
                engineCache[newEngine.javaClass] = newEngine
                newEngine
            }
        }

        engine = toReuse
        // Only constructs the debug engine; it is initialized inside init, which reaches that step
        // only while the main engine is still uninitialized.
        if (isDebugDualMode && engine.isKeywordSpotter()) {
            secondaryEngine = SherpaAsrEngine()
            ExtLog.dAIChat("Sherpa 预加载辅助调试 ASR 引擎")
        }
        ExtLog.dAIChat("Sherpa 已切换引擎至: ${newEngine.javaClass.simpleName}")
    }

    suspend fun init(context: Context): Boolean = withContext(Dispatchers.IO) {
        // Lock-free fast path; the repeated check inside the lock covers callers that queued on
        // the mutex while another caller finished initialization.
        if (engine.isInitialized()) return@withContext true

        initMutex.withLock {
            if (engine.isInitialized()) {
                return@withLock true
            }

            ExtLog.dAIChat("Sherpa 开始执行被锁保护的初始化任务")
            
            // 后台预加载辅助 ASR (Dual 模式)
            secondaryEngine?.initEngine(context) { success ->
                ExtLog.dAIChat("Sherpa 辅助调试 ASR 初始化结果:$success")
            }

            // 挂起协程，直到主引擎通过回调返回初始化结果
            return@withLock suspendCancellableCoroutine { continuation ->
                engine.initEngine(context) { success ->
                    ExtLog.dAIChat("Sherpa 主引擎初始化结果:$success")
                    // The engine's callback result becomes init's return value, and the mutex
                    // stays held until this callback fires.
                    continuation.resume(success)
                }
            }
        }
    }

    /**
     * @brief 预热指定引擎：无需录音，仅完成初始化
     * 预热与 init 共用 initMutex 串行执行。
     * @param engine 要预热的引擎实例（可以是任意 ISherpaEngine 子类）
     * @return true = 预热成功或已初始化
     */
    suspend fun prewarm(context: Context, engine: ISherpaEngine): Boolean = withContext(Dispatchers.IO) {
        val engineName = engine.javaClass.simpleName
        // Stores the argument only when its class is new, so a later setEngine with that class
        // picks up the warmed instance.
        val toInit = synchronized(engineCache) {
            val cached = engineCache[engine.javaClass]
            if (cached != null) cached else {
                engineCache[engine.javaClass] = engine
                engine
            }
        }

        if (toInit.isInitialized()) {
            CTLog.wAIChat("Sherpa 预热: $engineName 已初始化,跳过")
            return@withContext true
        }

        // Shares initMutex with init, so prewarm and init never initialize at the same time.
        initMutex.withLock {
            if (toInit.isInitialized()) return@withLock true
            
            CTLog.iAIChat("Sherpa 预热: 开始初始化 $engineName")
            return@withLock suspendCancellableCoroutine { continuation ->
                try {
                    toInit.initEngine(context) { success ->
                        CTLog.iAIChat("Sherpa 预热: $engineName 结果=$success")
                        continuation.resume(success)
                    }
                } catch (e: Exception) {
                    CTLog.wAIChat("Sherpa 预热: $engineName 异常=${e.message}")
                    // Only an exception thrown synchronously by initEngine is turned into false
                    // here; failures reported later arrive through the callback.
                    continuation.resume(false)
                }
            }
        }
    }

    /**
     * @brief 动态热更新
     */
    fun changeConfig(voiceDb: Float?, silenceMs: Float?) {
        // A null argument keeps the current value, so either threshold can be changed alone.
        vad.voiceDbThreshold = voiceDb ?: vad.voiceDbThreshold
        vad.silenceTimeoutMs = silenceMs ?: vad.silenceTimeoutMs
    }

    fun updateAudioEffects(enableAec: Boolean, enableNs: Boolean) {
        audioManager.setAudioEffectsEnabled(enableAec, enableNs)
    }

    /**
     * @brief 开启识别
     * @param listener 带 isFinal 参数的文本回调，isFinal=true 表示 VAD 判定的完整句尾
     */
    fun startRecognition(listener: (text: String, isFinal: Boolean) -> Unit) {
        currentListener = listener
        startRecognitionInternal()
    }

    /**
     * @brief 带静音时长回调的重载
     */
    fun startRecognition(
        silenceCallback: ((isSpeaking: Boolean, silenceMs: Long, totalMs: Long) -> Unit)?,
        listener: (text: String, isFinal: Boolean) -> Unit
    ) {
        // The one-argument overload does not clear this callback; only stopRecognition resets it
        // to null.
        this.silenceCallback = silenceCallback
        startRecognition(listener)
    }

    /**
     * @brief 暂停正常录音(不释放资源，仅忽略采集数据，保持流和调度线程驻留)
     */
    fun pauseRecognition() {
        // Sets only a flag: the loop keeps reading the recorder so its buffer does not fill up,
        // but skips VAD and engine work.
        if (!isPaused) {
            isPaused = true
            pauseStartTime = System.currentTimeMillis()
            ExtLog.dAIChat("Sherpa 语音识别已暂停")
        }
    }

    /**
     * @brief 恢复正常录音(同步VAD计时、清理残留结果)
     */
    fun resumeRecognition() {
        if (isPaused) {
            isPaused = false
            // 将暂停时长计入 VAD 计时
            val duration = System.currentTimeMillis() - pauseStartTime
            vad.addPauseDuration(duration)
            
            // 丢弃暂停前残留的识别结果并重置流
            engine.getFinalResultAndReset()
            ExtLog.dAIChat("Sherpa 语音识别已恢复")
        }
    }

    /**
     * @brief 停止识别
     */
    fun stopRecognition() {
        // Makes repeated calls harmless once recognition has stopped.
        if (!isRecording) return
        isRecording = false
        try {
            audioManager.stopRecording()
        } catch (e: Exception) {
            ExtLog.dSpeechRecognize("停止录音异常: ${e.message}")
        }
        engine.releaseStream()
        secondaryEngine?.releaseStream()
        // processAudioLoop never suspends, so cancelling the job does not interrupt it; the loop
        // actually ends through the isRecording flag cleared above.
        recordingJob?.cancel()
        recordingJob = null
        vad.reset()
        isPaused = false

        // Callbacks are dropped here, so each new session must pass its listener again.
        silenceCallback = null
        currentListener = null
        ExtLog.dAIChat("Sherpa 语音识别已停止并清理")
    }

    /**
     * @brief 销毁引擎
     */
    fun destroy() {
        stopRecognition()
        // Each release is wrapped separately so one failing engine does not keep the others from
        // being released.
        synchronized(engineCache) {
            engineCache.values.forEach { 
                try {
                    it.releaseEngine() 
                } catch (e: Exception) {
                    ExtLog.dAIChat("Sherpa 引擎销毁异常(${it.javaClass.simpleName}): ${e.message}")
                }
            }
            engineCache.clear()
            // 放回一个默认引擎占位
            engine = SherpaAsrEngine()
            engineCache[SherpaAsrEngine::class.java] = engine
        }
        // The debug engine is not in the cache and is released on its own.
        secondaryEngine?.releaseEngine()
        secondaryEngine = null
        ExtLog.dAIChat("Sherpa 语音识别引擎已深度销毁")
    }

    fun startRecognitionInternal() {
        // Returns after only a log entry, so the caller gets no signal that nothing started.
        if (!engine.isInitialized()) {
            ExtLog.dAIChat("Sherpa 未初始化，无法启动识别")
            return
        }
        if (isRecording) {
            ExtLog.dSpeechRecognize("已经在识别中")
            return
        }

        engine.createStream()
        secondaryEngine?.createStream()
        val bufferSize = audioManager.getMinBufferSize()
        if (bufferSize <= 0) {
            ExtLog.dAIChat("设备不支持 PCM 16kHz 录音")
            return
        }

        try {
            audioManager.startRecording(bufferSize)
            // Set before the loop launches because the loop's while condition reads it on its
            // first pass.
            isRecording = true
            startAudioProcessingThread(bufferSize)
            ExtLog.dAIChat("开始识别")
        } catch (e: Exception) {
            ExtLog.dSpeechRecognize("启动识别流失败: ${e.message}")
            // Resets the flag and releases both streams so a later start can create them again.
            isRecording = false
            engine.releaseStream()
            secondaryEngine?.releaseStream()
        }
    }

    fun startAudioProcessingThread(bufferSize: Int) {
        // Marks the session start that getTotalSessionDurationMs counts from.
        vad.markSessionStart()
        isPaused = false

        recordingJob = asrScope.launch {
            processAudioLoop(bufferSize)
        }
    }

    fun processAudioLoop(bufferSize: Int) {
        // Both buffers are reused for every chunk; floatBuffer is handed to the VAD with the raw
        // samples and then fed to the engines, so the VAD call must come first.
        val shortBuffer: ShortArray = ShortArray(bufferSize)
        val floatBuffer: FloatArray = FloatArray(bufferSize)
        var lastSilenceCallbackTime = 0L
        var lastSecResult = ""
        var lastPartial = ""

        while (isRecording && audioManager.isInitialized) {
            val readCount = audioManager.read(shortBuffer, 0, bufferSize)
            // Zero or negative reads are skipped and the loop polls again.
            if (readCount <= 0) continue

            // 暂停状态下，只消费掉底层队列防止积压溢出，不进行 VAD 及引擎计算
            if (isPaused) {
                // Pushes the next silence report to at least 500 ms after the pause ends.
                lastSilenceCallbackTime = System.currentTimeMillis()
                continue
            }

            // 处理 VAD（结果保存到局部变量 currentDb 供日志使用）
            val currentDb = vad.processAudio(shortBuffer, floatBuffer, readCount) {
                // The sentence-end callback resets the engine stream before this chunk is fed to
                // it.
                handleSentenceEnd()
            }

            // Checks again because recognition may have stopped during VAD processing or the
            // sentence-end callback.
            if (!isRecording) break

            // 每帧把音频喂给引擎（主引擎 + 可能的辅助调试引擎）
            engine.acceptWaveform(floatBuffer, readCount)
            secondaryEngine?.acceptWaveform(floatBuffer, readCount)

            // 辅助调试引擎有新结果时才打印日志
            val secResult = secondaryEngine?.getPartialResult()
            if (!secResult.isNullOrEmpty() && secResult != lastSecResult) {
                ExtLog.dKeywords("【侦听 ASR 拼音】: $secResult")
                lastSecResult = secResult
            }

            // 主引擎：仅当文本变化(关键词引擎则每次有结果)时才分发并记录日志
            val partial = engine.getPartialResult()
            // For a normal engine, partials "hi" then "hi" send only the first; a keyword spotter
            // sends both, because lastPartial is kept empty for it.
            val shouldUpdate = if (!engine.isKeywordSpotter()) !partial.isNullOrEmpty() && partial != lastPartial else !partial.isNullOrEmpty()
            if (shouldUpdate) {
                ExtLog.dAIChat("Partial Result: $partial")
                currentListener?.invoke(partial, false)
                // Each delivered partial counts as voice for the ASR-based speaking state.
                vad.notifyVoiceFromAsr()
                lastPartial = if (engine.isKeywordSpotter()) "" else partial
            }

            // 静音时长回调(每 500ms)
            val now = System.currentTimeMillis()
            // Reports at most once per 500 ms; since lastSilenceCallbackTime starts at 0, the
            // first processed chunk reports at once.
            if (now - lastSilenceCallbackTime >= 500L) {
                lastSilenceCallbackTime = now
                val silence = vad.getInactivityDurationMs()
                val total = vad.getTotalSessionDurationMs()
                // The speaking flag comes from volume or from ASR activity, depending on the VAD
                // setting.
                val isSpeaking = if (vad.useVolumeToDetectSpeaking) vad.isSpeaking else vad.isSpeakingByAsr
                val detectMode = if (vad.useVolumeToDetectSpeaking) "Volume" else "ASR"
                CTLog.vAIChat("当前音量: ${String.format("%.1f", currentDb)}dB, " +
                        "isSpeaking($detectMode): $isSpeaking, silenceTime: $silence ms, totalTime: $total ms")
                silenceCallback?.invoke(isSpeaking, silence, total)
            }
        }
    }
    /** 手动强制触发静音句尾 */
    fun forceSentenceEnd() {
        // Ignored while idle or paused, so no final result is taken from a stream that is not
        // being fed.
        if (isRecording && !isPaused) {
            handleSentenceEnd()
        }
    }
    fun handleSentenceEnd() {
        // Null means no final result and the listener is not called; an empty string is still
        // delivered as final but does not count as voice.
        val finalText = engine.getFinalResultAndReset()
        if (finalText != null) {
            if (finalText.isNotEmpty()) vad.notifyVoiceFromAsr()
            currentListener?.invoke(finalText, true)
        }
    }
}

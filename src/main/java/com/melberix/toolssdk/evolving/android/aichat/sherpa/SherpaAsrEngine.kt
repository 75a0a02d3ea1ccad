/*
 * Wraps a streaming transducer recognizer that turns 16 kHz float samples into text. initEngine
 * builds the recognizer from model files copied out of assets by SherpaAsrUtils, and createStream
 * opens one stream. acceptWaveform feeds chunks and decodes them, getPartialResult reads the text
 * so far, and getFinalResultAndReset takes the text and restarts the stream for the next
 * utterance. releaseStream and releaseEngine free native memory; every stream method except
 * createStream holds streamLock, so releasing cannot overlap feeding or reading.
 */
package com.melberix.toolssdk.evolving.android.aichat.sherpa

import android.content.Context

import com.melberix.toolssdk.utils.ExtLog
import com.k2fsa.sherpa.onnx.OnlineRecognizer
import com.k2fsa.sherpa.onnx.OnlineRecognizerConfig
import com.k2fsa.sherpa.onnx.OnlineStream

class SherpaAsrEngine : ISherpaEngine {

    private var recognizer: OnlineRecognizer? = null
    /**
     * Volatile so that a stream assigned in createStream, which takes no lock, is visible to
     * threads entering the locked methods.
     */
    @Volatile private var stream: OnlineStream? = null
    private val streamLock = Any()

    override fun isInitialized(): Boolean = recognizer != null

    /**
     * Runs synchronously: model copying and loading happen on the caller's thread, and the
     * callback fires before return. A second call after success reports true without reloading.
     */
    override fun initEngine(context: Context, callback: (Boolean) -> Unit) {
        if (recognizer != null) {
            callback(true)
            return
        }

        try {
            val config = createRecognizerConfig(context)
            // The config holds file-system paths produced by SherpaAsrUtils.getFilePath, and no
            // asset manager is passed.
            recognizer = OnlineRecognizer(null, config)
            callback(true)
        } catch (e: Exception) {
            ExtLog.dSpeechRecognize("ASR Engine 初始化失败: ${e.message}")
            e.printStackTrace()
            callback(false)
        }
    }

    override fun createStream() {
        // Stays null if initEngine has not succeeded; the other stream methods then return early
        // with empty or null results.
        stream = recognizer?.createStream()
    }

    override fun releaseStream() {
        synchronized(streamLock) {
            try { stream?.release() } catch (e: Exception) {
                ExtLog.dSpeechRecognize("Stream 释放异常: ${e.message}")
            }
            stream = null
        }
    }

    override fun acceptWaveform(floatBuffer: FloatArray, sizeRead: Int) {
        synchronized(streamLock) {
            val s = stream
            val r = recognizer
            if (s == null || r == null) return

            try {
                // Copies only the first sizeRead samples, because the stream takes whatever array
                // it is given and values past sizeRead are not from this chunk.
                val validSamples = floatBuffer.copyOfRange(0, sizeRead)
                s.acceptWaveform(validSamples, SAMPLE_RATE)

                // Decodes at most once per call; ready frames beyond that wait in the stream for a
                // later call.
                if (r.isReady(s)) {
                    r.decode(s)
                }
            } catch (e: Exception) {
                ExtLog.dSpeechRecognize("识别注入流异常: ${e.message}")
            }
        }
    }

    override fun getPartialResult(): String {
        synchronized(streamLock) {
            val s = stream
            val r = recognizer
            if (s == null || r == null) return ""
            return try {
                // Errors are reported as an empty string, the same as when there is no text yet.
                r.getResult(s).text
            } catch (e: Exception) { "" }
        }
    }

    override fun getFinalResultAndReset(): String? {
        synchronized(streamLock) {
            val s = stream
            val r = recognizer
            if (s == null || r == null) return null
            var finalResult: String? = null
            try {
                val result = r.getResult(s).text
                // Empty text maps to null; reset clears the recognized text but keeps the same
                // stream for the next utterance.
                if (result.isNotEmpty()) finalResult = result
                r.reset(s)
            } catch (e: Exception) {
                ExtLog.dSpeechRecognize("ASR Reset 失败: ${e.message}")
            }
            return finalResult
        }
    }

    /**
     * Takes the lock so that no feed or read is in progress. Both fields are nulled even if a
     * release throws, so isInitialized turns false.
     */
    override fun releaseEngine() {
        synchronized(streamLock) {
            try {
                stream?.release()
                recognizer?.release()
            } catch (e: Exception) {
                ExtLog.dSpeechRecognize("Engine 释放异常: ${e.message}")
            }
            stream = null
            recognizer = null
        }
    }

    private fun createRecognizerConfig(context: Context): OnlineRecognizerConfig {
        val config = OnlineRecognizerConfig()
        val modelDir = SherpaAsrUtils.assetsDir

        val encoderPath = SherpaAsrUtils.getFilePath(context, "$modelDir/encoder.onnx")
        val decoderPath = SherpaAsrUtils.getFilePath(context, "$modelDir/decoder.onnx")
        val joinerPath = SherpaAsrUtils.getFilePath(context, "$modelDir/joiner.onnx")
        val tokensPath = SherpaAsrUtils.getFilePath(context, "$modelDir/tokens.txt")

        if (encoderPath == null || decoderPath == null || joinerPath == null || tokensPath == null) {
            throw IllegalStateException("模型文件复制失败")
        }

        config.modelConfig.transducer.encoder = encoderPath
        config.modelConfig.transducer.decoder = decoderPath
        config.modelConfig.transducer.joiner = joinerPath
        config.modelConfig.tokens = tokensPath
        // Must match the rate passed with each chunk in acceptWaveform and the 16 kHz capture
        // rate.
        config.featConfig.sampleRate = SAMPLE_RATE
        config.featConfig.featureDim = 80
        config.modelConfig.numThreads = 1
        config.modelConfig.debug = false
        config.modelConfig.provider = "cpu"
        config.decodingMethod = "greedy_search" // 或 modified_beam_search
        // maxActivePaths is used only by modified_beam_search; with greedy_search it has no
        // effect.
        config.maxActivePaths = 4

        return config
    }

    companion object {
        // 音频采样率
        private const val SAMPLE_RATE = 16000
    }
}

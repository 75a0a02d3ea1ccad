// Stand-in for sherpa-onnx (not served): the recognizer and keyword spotter. The native engine is not rebuilt:
// the model files must exist, the audio is consumed in 10 ms frames, and nothing is ever recognised.
package com.k2fsa.sherpa.onnx

import android.content.res.AssetManager
import java.io.File

private fun checkModel(config: OnlineModelConfig) {
    for (path in listOf(config.transducer.encoder, config.transducer.decoder, config.transducer.joiner, config.tokens)) {
        require(File(path).isFile) { "model file not found: $path" }
    }
}

private fun frameSize(stream: OnlineStream) = maxOf(stream.sampleRate / 100, 1)

class OnlineRecognizerResult(val text: String, val tokens: Array<String>, val timestamps: FloatArray)

/**
 * assetManager is ignored; with one, sherpa-onnx reads the model from assets, this stub always
 * from files.
 */
class OnlineRecognizer(assetManager: AssetManager? = null, val config: OnlineRecognizerConfig) {
    init {
        checkModel(config.modelConfig)
    }

    // hotwords is ignored; sherpa-onnx builds the stream with them.
    fun createStream(hotwords: String = ""): OnlineStream = OnlineStream()

    fun isReady(stream: OnlineStream): Boolean = stream.pendingSamples >= frameSize(stream)

    fun decode(stream: OnlineStream) {
        stream.pendingSamples -= minOf(stream.pendingSamples, frameSize(stream))
    }

    fun isEndpoint(stream: OnlineStream): Boolean = false

    fun getResult(stream: OnlineStream): OnlineRecognizerResult = OnlineRecognizerResult("", emptyArray(), FloatArray(0))

    fun reset(stream: OnlineStream) {
        stream.pendingSamples = 0
    }

    fun release() {}
}

class KeywordSpotterResult(val keyword: String, val tokens: Array<String>, val timestamps: FloatArray)

class KeywordSpotter(assetManager: AssetManager? = null, val config: KeywordSpotterConfig) {
    init {
        checkModel(config.modelConfig)
        require(File(config.keywordsFile).isFile) { "keywords file not found: ${config.keywordsFile}" }
    }

    /**
     * keywords is ignored; sherpa-onnx builds the stream with them.
     */
    fun createStream(keywords: String = ""): OnlineStream = OnlineStream()

    fun isReady(stream: OnlineStream): Boolean = stream.pendingSamples >= frameSize(stream)

    fun decode(stream: OnlineStream) {
        stream.pendingSamples -= minOf(stream.pendingSamples, frameSize(stream))
    }

    fun getResult(stream: OnlineStream): KeywordSpotterResult = KeywordSpotterResult("", emptyArray(), FloatArray(0))

    fun reset(stream: OnlineStream) {
        stream.pendingSamples = 0
    }

    fun release() {}
}

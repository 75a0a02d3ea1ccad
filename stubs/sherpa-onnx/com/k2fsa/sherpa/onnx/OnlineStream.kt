// Stand-in for sherpa-onnx (not served): a stream that collects the audio handed to it.
package com.k2fsa.sherpa.onnx

class OnlineStream {
    internal var pendingSamples = 0
    internal var released = false
    var sampleRate = 0
        private set

    fun acceptWaveform(samples: FloatArray, sampleRate: Int) {
        check(!released) { "stream released" }
        this.sampleRate = sampleRate
        pendingSamples += samples.size
    }

    fun inputFinished() {}

    fun release() {
        released = true
    }
}

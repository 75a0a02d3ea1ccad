/*
 * Recording settings built through Builder, defaulting to WAV, 64000 bit/s and 8000 Hz, with
 * setters hidden from callers.
 */
package cn.melberix.cuaudio

class CuAudioRecorderConfig private constructor() {
    
    var outputFormat: OutputFormat = OutputFormat.WAV
        private set
    var audioEncodingBitRate: Int = 64000
        private set
    var audioSamplingRate: Int = 8000
        private set
    
    class Builder {
        /**
         * build() returns this same instance, so setters called after build still change the
         * returned config; outputFormat has no builder setter and stays WAV.
         */
        val cuAudioRecorderConfig = CuAudioRecorderConfig()
        
        fun build(): CuAudioRecorderConfig {
            return this.cuAudioRecorderConfig
        }
        
        fun setAudioEncodingBitRate(audioEncodingBitRate: Int) = apply {
            cuAudioRecorderConfig.audioEncodingBitRate = audioEncodingBitRate
        }
        
        fun setAudioSamplingRate(audioSamplingRate: Int) = apply {
            cuAudioRecorderConfig.audioSamplingRate = audioSamplingRate
        }
    }
}

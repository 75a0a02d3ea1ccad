package com.melberix.toolssdk.utils

import com.melberix.toolssdk.dsp.io.TarsosDSPAudioFormat
import com.melberix.toolssdk.dsp.writer.WaveHeader
import java.io.File
import java.io.FileOutputStream

object FormatConversionUtils {

    /** Writes the raw 16-bit PCM file as a WAV file (header from [format]) at [outPath]. */
    @JvmStatic
    fun pcmToWav(pcmPath: String, outPath: String, format: TarsosDSPAudioFormat) {
        val pcm = File(pcmPath)
        FileOutputStream(outPath).use { out ->
            WaveHeader(1, format.channels.toShort(), format.sampleRate.toInt(), format.sampleSizeInBits.toShort(), pcm.length().toInt())
                .write(out)
            pcm.inputStream().use { it.copyTo(out) }
        }
    }
}

/*
 * Writes only a chosen sample range of the decoded audio to a WAV file, then converts that file to
 * MP3. totalSamples counts the new samples (bufferSize minus overlap) of earlier buffers. Each
 * buffer is cut to the part inside [startSamples, endSamples) before the WriterProcessor base
 * writes it. A buffer that starts past the end returns false without being written. When
 * processing finishes and generation was not cancelled, FFmpeg encodes the WAV to MP3 and the WAV
 * is deleted. The MP3 path, or null on an exception, then goes to the callback on the UI thread.
 */
package com.melberix.toolssdk.activity.audio_edit.state

import com.melberix.toolssdk.FFmpegCallback
import com.melberix.toolssdk.dsp.AudioEvent
import com.melberix.toolssdk.dsp.io.TarsosDSPAudioFormat
import com.melberix.toolssdk.dsp.writer.WriterProcessor

import java.io.File
import java.io.RandomAccessFile

internal class SampleRangeWriterProcessor(
        file: RandomAccessFile?,
        private val startSamples: Long,
        private val endSamples: Long,
        private val state: EditMusicFileState,
        private val wavFilePath: String,
        private val mp3FilePath: String,
        private val callback: (String?) -> Unit,
        format: TarsosDSPAudioFormat) : WriterProcessor(format, file) {

    var totalSamples = 0L
    override fun process(audioEvent: AudioEvent): Boolean {
        //分析解码后的字节数据，仅包含我们需要的字节数据
        val newByteCount = audioEvent.bufferSize - audioEvent.overlap;

        // A negative start or a non-positive end turns trimming off, so every buffer is written
        // whole.
        if (startSamples >= 0 && endSamples > 0) {
            val nextTotalCount = totalSamples + newByteCount
            // The buffer holds the start point, so only its tail is kept. For example, with
            // totalSamples 1024, 1024 new samples and startSamples 1500, start is 476 and the last
            // 548 samples are kept.
            if (totalSamples <= startSamples && startSamples < nextTotalCount) {
                val start = (startSamples - totalSamples).toInt()
                val samplesCount = nextTotalCount - startSamples

                val tempBytes = FloatArray(samplesCount.toInt())
                //解析录音统计数据
                System.arraycopy(audioEvent.floatBuffer, start, tempBytes, 0, tempBytes.size)
                //处理后的新的录音数据
                audioEvent.floatBuffer = tempBytes
            } else if (nextTotalCount <= startSamples) {
                totalSamples = nextTotalCount
                //还没到目标音效的起始位置或者数据为空
                return true
            } else if (totalSamples <= endSamples && endSamples < nextTotalCount) {
                // The end point falls inside this buffer, so only its first endSamples minus
                // totalSamples samples are kept.
                val samplesCount = (endSamples - totalSamples).toInt()
                val tempBytes = FloatArray(samplesCount)
                //解析录音统计数据
                System.arraycopy(audioEvent.floatBuffer, 0, tempBytes, 0, tempBytes.size)

                //处理后的新的录音数据
                audioEvent.floatBuffer = tempBytes


            } else if (nextTotalCount > endSamples) {
                //结束
                totalSamples = nextTotalCount
                return false
            }
            totalSamples = nextTotalCount
        }
        super.process(audioEvent)
        return true
    }

    override fun processingFinished() {
        super.processingFinished()
        // A cancelled generation skips the conversion, and the callback is never called.
        if (!state.isGenerateCanceled) {
            try {
                val ffmpegCallback = FFmpegCallback.callBack
                ffmpegCallback?.execute(" -i " + wavFilePath + " -codec:a libmp3lame -qscale:a 9 " + mp3FilePath)
                File(wavFilePath).delete()

                state.activity.runOnUiThread {
                    callback(mp3FilePath)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                state.activity.runOnUiThread {
                    callback(null)
                }
            }
        }
    }
}

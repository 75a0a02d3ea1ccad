/*
 * Cuts the span from startMs to endMs out of an audio file and writes it into a RandomAccessFile
 * supplied by the caller. clipByDSP builds a dispatcher for that span, attaches a WriterProcessor
 * as its only processor, then runs it.
 */
package com.melberix.toolssdk.utils

import android.content.Context
import android.net.Uri

import com.melberix.toolssdk.dsp.io.android.AudioDispatcherFactory
import com.melberix.toolssdk.dsp.writer.WriterProcessor

import java.io.File
import java.io.RandomAccessFile

object MusicClipUtils {
    /**
     * DSP方案裁剪
     * @param startMs 开始时间
     * @param endMs 结束时间
     */
    fun clipByDSP(
        context: Context,
        srcMp3Path: String,
        randomAccessFile: RandomAccessFile,
        startMs: Long,
        endMs: Long,
    ) {
        try {
            // Milliseconds become seconds for the offset and the length: startMs 5000 and endMs
            // 15000 give 5.0 and 10.0.
            val dispatcher = AudioDispatcherFactory.fromPipe(
                context,
                Uri.fromFile(File(srcMp3Path)),
                startMs / 1000.0,
                (endMs - startMs) / 1000.0,
                44100,
                1024,
                0
            )
            // The writer takes the dispatcher's format, so the output describes the stream it
            // actually receives.
            val writerProcessor: WriterProcessor = WriterProcessor(
                dispatcher.format,
                randomAccessFile
            )
            dispatcher.addAudioProcessor(writerProcessor)
            dispatcher.run()
        } catch (e: Exception) {
            // Errors are printed and swallowed. The caller gets no signal and still owns
            // randomAccessFile.
            e.printStackTrace()
        }
    }
}

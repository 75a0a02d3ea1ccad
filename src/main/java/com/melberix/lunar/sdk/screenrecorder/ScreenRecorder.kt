/*
 * Runs one capture session between start and quit. start opens the muxer and starts a video
 * thread, plus an audio thread only when there is an audio config. quit clears running, waits up
 * to 2 s for each thread, then stops and releases the muxer under lock. Both threads move encoder
 * output through drain. Their format changes go to addTrack, which starts the muxer through
 * startMuxerIfReady. The running flag is the only signal that tells both loops to send end of
 * stream.
 */
package com.melberix.lunar.sdk.screenrecorder

import android.annotation.SuppressLint
import android.hardware.display.VirtualDisplay
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import android.media.MediaRecorder
import android.view.Surface
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

/**
 * Records the virtual display (and the microphone) into an MP4 file at [savedPath]: the display
 * draws into the video encoder's input surface, the microphone is read into the AAC encoder, and
 * both streams go to one MediaMuxer once both have their format. Quitting ends the streams and
 * closes the file.
 */
class ScreenRecorder(
    private val videoConfig: VideoEncodeConfig,
    private val audioConfig: AudioEncodeConfig?,
    private val display: VirtualDisplay?,
    val savedPath: String
) {
    private var callback: CallbackDelegate? = null
    private val running = AtomicBoolean(false)
    private var videoThread: Thread? = null
    private var audioThread: Thread? = null
    private var muxer: MediaMuxer? = null
    private var videoTrack = -1
    private var audioTrack = -1
    /**
     * Changed only under lock; drain writes nothing while it is false.
     */
    private var muxerStarted = false

    /**
     * Set when the audio thread gives up, letting the muxer start with video alone.
     */
    @Volatile
    private var audioFailed = false
    /**
     * Guards muxer, both track indexes and muxerStarted across the two worker threads and quit.
     */
    private val lock = Object()

    fun setCallback(callback: CallbackDelegate?) {
        this.callback = callback
    }

    fun start() {
        if (!running.compareAndSet(false, true)) return
        try {
            muxer = MediaMuxer(savedPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        } catch (e: Exception) {
            // Reset so a later start can try again; no thread has been started yet.
            running.set(false)
            callback?.onError(e)
            return
        }
        videoThread = Thread({ recordVideo() }, "sr-video").apply { start() }
        if (audioConfig != null) audioThread = Thread({ recordAudio(audioConfig) }, "sr-audio").apply { start() }
        callback?.onStart()
    }

    fun quit() {
        // Only the first quit after a start goes on.
        if (!running.getAndSet(false)) return
        runCatching { videoThread?.join(2000) }
        runCatching { audioThread?.join(2000) }
        synchronized(lock) {
            // MediaMuxer throws when stopping one that never started, so stop waits on
            // muxerStarted; release runs either way.
            runCatching { if (muxerStarted) muxer?.stop() }
            runCatching { muxer?.release() }
            muxer = null
            muxerStarted = false
        }
        callback?.onStop(null)
    }

    private fun recordVideo() {
        var surface: Surface? = null
        val encoder = object : BaseEncoder(videoConfig.codecName) {
            override fun createMediaFormat(): MediaFormat = videoConfig.toFormat()

            override fun onEncoderConfigured(encoder: MediaCodec) {
                surface = encoder.createInputSurface()
            }
        }
        try {
            encoder.prepare()
            display?.surface = surface
            // Returns once quit clears running; end of stream is then signalled on the surface
            // input and the rest drained until the codec flags it.
            drain(encoder.getEncoder(), isVideo = true) { false }
            encoder.getEncoder().signalEndOfInputStream()
            drain(encoder.getEncoder(), isVideo = true) { true }
        } catch (e: Exception) {
            if (running.get()) callback?.onError(e)
        } finally {
            display?.surface = null
            encoder.stop()
            encoder.release()
            surface?.release()
        }
    }

    @SuppressLint("MissingPermission")
    private fun recordAudio(config: AudioEncodeConfig) {
        val channel = if (config.channelCount == 2) AudioFormat.CHANNEL_IN_STEREO else AudioFormat.CHANNEL_IN_MONO
        val minBuf = AudioRecord.getMinBufferSize(config.sampleRate, channel, AudioFormat.ENCODING_PCM_16BIT)
        // A constructor failure, such as one caused by a negative minBuf from getMinBufferSize,
        // becomes null and counts as no microphone.
        val record = runCatching {
            AudioRecord(MediaRecorder.AudioSource.MIC, config.sampleRate, channel, AudioFormat.ENCODING_PCM_16BIT, minBuf * 2)
        }.getOrNull()
        val encoder = AudioEncoder(config)
        try {
            if (record == null || record.state != AudioRecord.STATE_INITIALIZED) {
                audioUnavailable()
                return
            }
            encoder.prepare()
            val codec = encoder.getEncoder()
            record.startRecording()
            val startNs = System.nanoTime()
            val pcm = ByteArray(minBuf)
            while (true) {
                val index = codec.dequeueInputBuffer(10_000)
                if (index >= 0) {
                    // Checked only once an input buffer is held, so end of stream always goes out
                    // in a real, empty buffer.
                    val stopping = !running.get()
                    val read = if (stopping) 0 else record.read(pcm, 0, pcm.size).coerceAtLeast(0)
                    codec.getInputBuffer(index)?.apply { clear(); put(pcm, 0, read) }
                    reportLevel(pcm, read)
                    // Microseconds since recording began: 1.5 s later gives 1_500_000.
                    val timeUs = (System.nanoTime() - startNs) / 1000
                    codec.queueInputBuffer(index, 0, read, timeUs, if (stopping) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0)
                    if (stopping) break
                }
                drain(codec, isVideo = false) { false }
            }
            drain(codec, isVideo = false) { true }
        } catch (e: Exception) {
            audioUnavailable()
            callback?.onError(e)
        } finally {
            // stop may throw on a record that never started; the rest of the teardown still runs.
            runCatching { record?.stop() }
            record?.release()
            encoder.stop()
            encoder.release()
        }
    }

    private fun reportLevel(pcm: ByteArray, length: Int) {
        var max = 0
        var i = 0
        while (i + 1 < length) {
            val sample = (pcm[i].toInt() and 0xff) or (pcm[i + 1].toInt() shl 8)
            // Little-endian 16-bit samples: bytes 0x00, 0x80 give -32768, so a level of 1.0; a
            // zero length reports 0.
            max = maxOf(max, abs(sample.toShort().toInt()))
            i += 2
        }
        callback?.onAudioLevel(max / 32768f)
    }

    /** Moves the encoder's output into the muxer; until end of stream when [untilEnd] says so. */
    private fun drain(codec: MediaCodec, isVideo: Boolean, untilEnd: () -> Boolean) {
        val info = MediaCodec.BufferInfo()
        while (true) {
            // Video only: once quit clears running, control goes back to the caller so it can
            // signal end of stream.
            if (isVideo && !untilEnd() && !running.get()) return
            val index = codec.dequeueOutputBuffer(info, 10_000)
            when {
                // Without output, audio returns to feed input and video keeps polling while
                // recording; when draining to the end, both keep waiting.
                index == MediaCodec.INFO_TRY_AGAIN_LATER -> if (!untilEnd() && (!isVideo || !running.get())) return
                index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> addTrack(codec.outputFormat, isVideo)
                index >= 0 -> {
                    val buffer = codec.getOutputBuffer(index)
                    // Codec config data is not written as a sample; the muxer takes it from the
                    // track's format.
                    if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) info.size = 0
                    synchronized(lock) {
                        val track = if (isVideo) videoTrack else audioTrack
                        // Output that arrives before the muxer starts, or before its track exists,
                        // is released unwritten.
                        if (buffer != null && info.size > 0 && muxerStarted && track >= 0) {
                            buffer.position(info.offset)
                            buffer.limit(info.offset + info.size)
                            muxer?.writeSampleData(track, buffer, info)
                            if (isVideo) callback?.onRecording(info.presentationTimeUs)
                        }
                    }
                    codec.releaseOutputBuffer(index, false)
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) return
                }
            }
        }
    }

    private fun addTrack(format: MediaFormat, isVideo: Boolean) {
        synchronized(lock) {
            // Once quit has nulled the muxer, a late format is dropped.
            val m = muxer ?: return
            if (isVideo) videoTrack = m.addTrack(format) else audioTrack = m.addTrack(format)
            startMuxerIfReady(m)
        }
    }

    /** Without a microphone the file gets the video alone. */
    private fun audioUnavailable() {
        synchronized(lock) {
            audioFailed = true
            muxer?.let { startMuxerIfReady(it) }
        }
    }

    private fun startMuxerIfReady(m: MediaMuxer) {
        // With audio configured and only the video track added, the muxer waits; it starts when
        // the audio track arrives or audio fails.
        val audioReady = audioConfig == null || audioFailed || audioTrack >= 0
        // Started once only, since tracks cannot be added to a started MediaMuxer.
        if (!muxerStarted && videoTrack >= 0 && audioReady) {
            m.start()
            muxerStarted = true
        }
    }
}

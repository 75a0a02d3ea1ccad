/*
 * Builds AudioDispatchers over two byte sources. The first reads 16-bit mono PCM straight from an
 * AudioRecord on the microphone. The second, DecodedStream, feeds a file's first audio track from
 * MediaExtractor into a MediaCodec decoder, averages each decoded chunk down to mono and resamples
 * it. DecodedStream.read calls decodeMore only when its pending chunk runs out, so decoding keeps
 * pace with what the dispatcher reads. close on either source releases its platform objects.
 */
package com.melberix.toolssdk.dsp.io.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.net.Uri;

import com.melberix.toolssdk.dsp.AudioDispatcher;
import com.melberix.toolssdk.dsp.io.TarsosDSPAudioFormat;
import com.melberix.toolssdk.dsp.io.TarsosDSPAudioInputStream;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Dispatchers over the microphone and over an audio file (decoded with the platform codecs to 16-bit mono at
 * the asked rate).
 */
public class AudioDispatcherFactory {

    @SuppressLint("MissingPermission")
    public static AudioDispatcher fromDefaultMicrophone(Context context, int sampleRate, int bufferSize, int overlap) {
        // The record buffer is the platform minimum or one dispatcher buffer of 16-bit samples,
        // whichever is larger; bufferSize 2048 asks for at least 4096 bytes.
        int minBytes = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBytes, bufferSize * 2));
        // A record that failed to initialize is released before the throw, so the failed instance
        // is not left holding the microphone.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new IllegalStateException("The microphone could not be opened");
        }
        TarsosDSPAudioFormat format = new TarsosDSPAudioFormat(sampleRate, 16, 1, true, false);
        // Recording starts before the dispatcher is built, so the first read already gets data;
        // close stops and releases the same record.
        record.startRecording();
        return new AudioDispatcher(new TarsosDSPAudioInputStream() {
            @Override
            public int read(byte[] buffer, int offset, int length) {
                // Passes AudioRecord's result through unchanged: a byte count, or a negative error
                // code.
                return record.read(buffer, offset, length);
            }

            @Override
            public TarsosDSPAudioFormat getFormat() {
                return format;
            }

            @Override
            public void close() {
                record.stop();
                record.release();
            }
        }, bufferSize, overlap);
    }

    /**
     * @param startTime where to begin, in seconds
     * @param duration  how much to read, in seconds; below 0 for all of it
     */
    public static AudioDispatcher fromPipe(Context context, Uri uri, double startTime, double duration,
                                           int sampleRate, int bufferSize, int overlap) throws IOException {
        return new AudioDispatcher(new DecodedStream(context, uri, startTime, duration, sampleRate), bufferSize, overlap);
    }

    /**
     * Pulls compressed samples through the decoder on demand and serves them as 16-bit mono at the
     * requested rate.
     */
    private static class DecodedStream implements TarsosDSPAudioInputStream {
        private final MediaExtractor extractor = new MediaExtractor();
        private final MediaCodec codec;
        private final TarsosDSPAudioFormat format;
        private final long endUs;
        /**
         * Starts from the track format; updated whenever the decoder reports a new output format.
         */
        private int sourceRate;
        private int sourceChannels;
        /**
         * A fractional offset into pending, counted in source-rate samples and advanced by one
         * step per output sample.
         */
        private double position;
        /**
         * Starts empty, so the first read goes straight to decodeMore.
         */
        private short[] pending = new short[0];
        private int pendingIndex;
        private boolean inputDone;
        private boolean outputDone;

        DecodedStream(Context context, Uri uri, double startTime, double duration, int sampleRate) throws IOException {
            MediaCodec created = null;
            try {
                extractor.setDataSource(context, uri, null);
                int track = -1;
                MediaFormat trackFormat = null;
                // Takes the first track whose MIME type starts with audio/ and ignores any later
                // ones.
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat f = extractor.getTrackFormat(i);
                    String mime = f.getString(MediaFormat.KEY_MIME);
                    if (mime != null && mime.startsWith("audio/")) {
                        track = i;
                        trackFormat = f;
                        break;
                    }
                }
                if (trackFormat == null) throw new IOException("No audio track in " + uri);
                extractor.selectTrack(track);
                // Seconds to microseconds: 1.5 s gives 1,500,000 µs. SEEK_TO_PREVIOUS_SYNC lands
                // on the sync frame at or before that point.
                long startUs = (long) (startTime * 1_000_000);
                if (startUs > 0) extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                // With a start of 1.5 s and a duration of 2 s, reading stops after 3,500,000 µs; a
                // negative duration sets no limit.
                endUs = duration < 0 ? Long.MAX_VALUE : startUs + (long) (duration * 1_000_000);
                sourceRate = trackFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                sourceChannels = trackFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                created = MediaCodec.createDecoderByType(trackFormat.getString(MediaFormat.KEY_MIME));
                created.configure(trackFormat, null, null, 0);
                created.start();
            } catch (IOException | RuntimeException e) {
                if (created != null) created.release();
                extractor.release();
                throw e;
            }
            codec = created;
            format = new TarsosDSPAudioFormat(sampleRate, 16, 1, true, false);
        }

        /** Decodes the next chunk into pending (mono, at the source rate); false at the end. */
        private boolean decodeMore() {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (!outputDone) {
                if (!inputDone) {
                    // Each dequeue waits at most 10 ms, so the loop keeps polling both input and
                    // output until a chunk is ready.
                    int in = codec.dequeueInputBuffer(10_000);
                    if (in >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(in);
                        int size = buffer == null ? -1 : extractor.readSampleData(buffer, 0);
                        // When the extractor runs dry or passes endUs, an end-of-stream flag is
                        // queued instead of data, and the decoder then drains its remaining
                        // output.
                        if (size < 0 || extractor.getSampleTime() > endUs) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, 10_000);
                // A format change updates the rate and channel count used for the downmix here and
                // for the step in read.
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat f = codec.getOutputFormat();
                    sourceRate = f.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    sourceChannels = f.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                } else if (out >= 0) {
                    // The end-of-stream buffer is still read, because it can carry the last
                    // frames.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) outputDone = true;
                    ByteBuffer buffer = codec.getOutputBuffer(out);
                    // Each frame is 2 bytes per channel; 4096 bytes of stereo give 1024 frames.
                    int frames = info.size / 2 / sourceChannels;
                    short[] mono = new short[frames];
                    if (buffer != null) {
                        buffer.order(java.nio.ByteOrder.LITTLE_ENDIAN);
                        for (int f = 0; f < frames; f++) {
                            int sum = 0;
                            // Channels are summed in an int so the sum cannot overflow a short,
                            // then averaged.
                            for (int c = 0; c < sourceChannels; c++) sum += buffer.getShort(info.offset + (f * sourceChannels + c) * 2);
                            mono[f] = (short) (sum / sourceChannels);
                        }
                    }
                    // The buffer goes back to the codec before returning, because the samples have
                    // already been copied.
                    codec.releaseOutputBuffer(out, false);
                    // Empty output, such as a zero-length end-of-stream buffer, keeps the loop
                    // going until outputDone ends it with false.
                    if (frames > 0) {
                        pending = mono;
                        pendingIndex = 0;
                        position = 0;
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) {
            // Source samples per output sample; going from 44100 to 16000 gives 2.75625, and the
            // sample at the lower whole index is taken without interpolation.
            double step = sourceRate / (double) format.getSampleRate();
            int written = 0;
            // Needs room for two bytes, so with an odd length the last byte is left unwritten.
            while (written + 1 < length) {
                int index = pendingIndex + (int) position;
                if (index >= pending.length) {
                    if (!decodeMore()) break;
                    continue;
                }
                short sample = pending[index];
                // Low byte first, for little-endian 16-bit output.
                buffer[offset + written] = (byte) sample;
                buffer[offset + written + 1] = (byte) (sample >> 8);
                written += 2;
                position += step;
            }
            // Returns -1 only when no bytes could be produced; a short final read returns its
            // count.
            return written == 0 ? -1 : written;
        }

        @Override
        public TarsosDSPAudioFormat getFormat() {
            return format;
        }

        @Override
        public void close() {
            codec.stop();
            codec.release();
            extractor.release();
        }
    }
}

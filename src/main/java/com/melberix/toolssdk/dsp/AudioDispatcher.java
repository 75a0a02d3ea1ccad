/*
 * Splits the stream into overlapping windows. Each pass refills one byte array, keeping the last
 * overlap frames of the previous pass at its front, averages the channels into floats and sends
 * one reused AudioEvent down the chain. The stop flag is volatile and the processor list
 * copy-on-write, so stop, add and remove may come from another thread; a removal made during a
 * pass shows from the next buffer.
 */
package com.melberix.toolssdk.dsp;

import com.melberix.toolssdk.dsp.io.TarsosDSPAudioFormat;
import com.melberix.toolssdk.dsp.io.TarsosDSPAudioInputStream;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads a 16-bit PCM stream (mono or mixed down) buffer by buffer and hands each buffer to the processors in
 * the order they were added. A processor returning false ends the chain for that buffer. run() returns when
 * the stream ends or stop() is called; then every processor gets processingFinished().
 */
public class AudioDispatcher implements Runnable {
    private final TarsosDSPAudioInputStream stream;
    private final int bufferSize;
    private final int overlap;
    private final List<AudioProcessor> processors = new CopyOnWriteArrayList<>();
    private volatile boolean stopped;

    public AudioDispatcher(TarsosDSPAudioInputStream stream, int bufferSize, int overlap) {
        this.stream = stream;
        this.bufferSize = bufferSize;
        this.overlap = overlap;
    }

    public TarsosDSPAudioFormat getFormat() { return stream.getFormat(); }

    public void addAudioProcessor(AudioProcessor processor) { processors.add(processor); }

    /** Takes the processor out of the chain; it gets no more buffers. */
    public void removeAudioProcessor(AudioProcessor processor) {
        processors.remove(processor);
    }

    public boolean isStopped() { return stopped; }

    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        TarsosDSPAudioFormat format = getFormat();
        int frameSize = format.getFrameSize();
        int channels = format.getChannels();
        byte[] bytes = new byte[bufferSize * frameSize];
        AudioEvent event = new AudioEvent(format);
        event.setOverlap(overlap);
        long bytesProcessed = 0;
        int start = 0;
        try {
            while (!stopped) {
                int read = start;
                while (read < bytes.length) {
                    int n = stream.read(bytes, read, bytes.length - read);
                    if (n < 0) break;
                    read += n;
                }
                int frames = read / frameSize;
                // Nothing new arrived beyond the carried overlap (or nothing at all on the first
                // pass), so there is no buffer to send.
                if (frames == start / frameSize) break;
                float[] floats = new float[frames];
                for (int f = 0; f < frames; f++) {
                    float sum = 0;
                    for (int c = 0; c < channels; c++) {
                        int i = f * frameSize + c * 2;
                        // The low byte comes first: masking keeps it unsigned, the short cast
                        // restores the sign, and dividing by 32768 scales to [-1, 1). For example,
                        // bytes 0x00, 0x80 give -32768, which becomes -1.
                        sum += (short) ((bytes[i] & 0xff) | (bytes[i + 1] << 8)) / 32768f;
                    }
                    floats[f] = sum / channels;
                }
                event.setFloatBuffer(floats);
                event.setBytesProcessed(bytesProcessed);
                for (AudioProcessor processor : processors) {
                    if (!processor.process(event)) break;
                }
                // Moves forward by the frames that are not reused: 1024 frames, an overlap of 512
                // and 2-byte frames add 1024 bytes, so the next buffer starts 512 samples later.
                bytesProcessed += (long) (frames - overlap) * frameSize;
                if (read < bytes.length) break;
                start = overlap * frameSize;
                // Moves the last overlap frames to the front; with a 2048-byte array and 512 mono
                // frames of overlap, bytes 1024 to 2047 go to 0 to 1023.
                System.arraycopy(bytes, bytes.length - start, bytes, 0, start);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Also set after a natural end or an IOException, so isStopped reports true in those
            // cases as well.
            stopped = true;
            try {
                stream.close();
            } catch (IOException ignored) {
            }
            for (AudioProcessor processor : processors) processor.processingFinished();
        }
    }
}

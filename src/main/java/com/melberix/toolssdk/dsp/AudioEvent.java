package com.melberix.toolssdk.dsp;

import com.melberix.toolssdk.dsp.io.TarsosDSPAudioFormat;

/**
 * One buffer of audio as floats in [-1, 1], with where it lies in the stream.
 */
public class AudioEvent {
    private final TarsosDSPAudioFormat format;
    private float[] floatBuffer;
    private int overlap;
    private long bytesProcessed;

    public AudioEvent(TarsosDSPAudioFormat format) {
        this.format = format;
    }

    public TarsosDSPAudioFormat getFormat() { return format; }

    public float[] getFloatBuffer() { return floatBuffer; }

    public void setFloatBuffer(float[] floatBuffer) { this.floatBuffer = floatBuffer; }

    public int getOverlap() { return overlap; }

    public void setOverlap(int overlap) { this.overlap = overlap; }

    public int getBufferSize() { return floatBuffer.length; }

    public void setBytesProcessed(long bytesProcessed) { this.bytesProcessed = bytesProcessed; }

    /** Samples before this buffer. */
    public long getSamplesProcessed() { return bytesProcessed / format.getFrameSize(); }

    /** Where this buffer starts, in seconds. */
    public double getTimeStamp() { return getSamplesProcessed() / (double) format.getSampleRate(); }

    /** The buffer as 16-bit little-endian PCM. */
    public byte[] getByteBuffer() {
        byte[] bytes = new byte[floatBuffer.length * 2];
        for (int i = 0; i < floatBuffer.length; i++) {
            int sample = (int) (Math.max(-1f, Math.min(1f, floatBuffer[i])) * 32767f);
            bytes[2 * i] = (byte) sample;
            bytes[2 * i + 1] = (byte) (sample >> 8);
        }
        return bytes;
    }

    /** Sound pressure level of the buffer in dB (0 for full scale, lower for quieter). */
    public double getdBSPL() {
        double power = 0;
        for (float value : floatBuffer) power += value * value;
        double rms = Math.sqrt(power / Math.max(1, floatBuffer.length));
        return 20.0 * Math.log10(Math.max(rms, 1e-9));
    }

    public static float calculateMax(float[] buffer) {
        float max = 0;
        for (float value : buffer) max = Math.max(max, Math.abs(value));
        return max;
    }
}

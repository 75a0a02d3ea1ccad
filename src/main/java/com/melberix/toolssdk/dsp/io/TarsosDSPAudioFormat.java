/*
 * Holds the fixed numbers needed to cut a PCM byte stream into frames. AudioDispatcher sizes its
 * byte array from the frame size, and AudioEvent turns byte counts into seconds with the sample
 * rate.
 */
package com.melberix.toolssdk.dsp.io;

/**
 * A PCM format: rate, sample size, channels and byte order.
 */
public class TarsosDSPAudioFormat {
    private final float sampleRate;
    /**
     * Rounded up to whole bytes in the frame size, so 12 bits with 2 channels gives 2 * 2 = 4
     * bytes.
     */
    private final int sampleSizeInBits;
    private final int channels;
    private final boolean signed;
    private final boolean bigEndian;

    public TarsosDSPAudioFormat(float sampleRate, int sampleSizeInBits, int channels, boolean signed, boolean bigEndian) {
        this.sampleRate = sampleRate;
        this.sampleSizeInBits = sampleSizeInBits;
        this.channels = channels;
        this.signed = signed;
        this.bigEndian = bigEndian;
    }

    public float getSampleRate() { return sampleRate; }

    public int getSampleSizeInBits() { return sampleSizeInBits; }

    public int getChannels() { return channels; }

    public boolean isSigned() { return signed; }

    public boolean isBigEndian() { return bigEndian; }

    /** Bytes of one frame (one sample of every channel). */
    public int getFrameSize() { return (sampleSizeInBits + 7) / 8 * channels; }
}

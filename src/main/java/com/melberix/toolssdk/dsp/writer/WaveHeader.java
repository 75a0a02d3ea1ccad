/*
 * Writes a 44-byte PCM WAVE header in little-endian byte order. Because the RIFF and data sizes
 * come from numBytes, the data length must be known before the header is written.
 */
package com.melberix.toolssdk.dsp.writer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The 44-byte RIFF/WAVE header of a PCM file.
 */
public class WaveHeader {
    private final short format;
    private final short numChannels;
    private final int sampleRate;
    private final short bitsPerSample;
    private final int numBytes;

    public WaveHeader(short format, short numChannels, int sampleRate, short bitsPerSample, int numBytes) {
        this.format = format;
        this.numChannels = numChannels;
        this.sampleRate = sampleRate;
        this.bitsPerSample = bitsPerSample;
        this.numBytes = numBytes;
    }

    public void write(OutputStream out) throws IOException {
        // Bytes per frame: stereo 16-bit gives 4, so the byte rate at 44100 Hz is 176400.
        int blockAlign = numChannels * bitsPerSample / 8;
        out.write(new byte[]{'R', 'I', 'F', 'F'});
        // The 36 counts the header bytes after this field: WAVE (4), the fmt chunk header (8), the
        // fmt body (16) and the data chunk header (8).
        writeInt(out, 36 + numBytes);
        out.write(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
        // The fmt chunk body is 16 bytes for plain PCM.
        writeInt(out, 16);
        writeShort(out, format);
        writeShort(out, numChannels);
        writeInt(out, sampleRate);
        writeInt(out, sampleRate * blockAlign);
        writeShort(out, (short) blockAlign);
        writeShort(out, bitsPerSample);
        out.write(new byte[]{'d', 'a', 't', 'a'});
        writeInt(out, numBytes);
    }

    private static void writeInt(OutputStream out, int value) throws IOException {
        // OutputStream.write(int) keeps only the low 8 bits, so each shift emits the next byte,
        // lowest first.
        out.write(value);
        out.write(value >> 8);
        out.write(value >> 16);
        out.write(value >> 24);
    }

    private static void writeShort(OutputStream out, short value) throws IOException {
        out.write(value);
        out.write(value >> 8);
    }
}

/*
 * Writes raw audio into a WAV file. The constructor reserves 44 bytes at the start of the file.
 * Each process call appends the event's bytes and adds their length to audioLen.
 * processingFinished then seeks back to the start, writes a WaveHeader built from the format and
 * that byte count, and closes the file, so no process call may follow it.
 */
package com.melberix.toolssdk.dsp.writer;

import com.melberix.toolssdk.dsp.AudioEvent;
import com.melberix.toolssdk.dsp.AudioProcessor;
import com.melberix.toolssdk.dsp.io.TarsosDSPAudioFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WriterProcessor implements AudioProcessor {
    public TarsosDSPAudioFormat audioFormat;
    public RandomAccessFile output;
    public int audioLen = 0;

    public WriterProcessor(TarsosDSPAudioFormat format, RandomAccessFile random) {
        output = random;
        audioFormat = format;
        try {
            // reserve space for the 44-byte WAV header written on finish
            output.write(new byte[44]);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean process(AudioEvent audioEvent) {
        try {
            // audioLen becomes the data size in the header. It is added after the write, so a
            // write that throws does not count toward it.
            byte[] bytes = audioEvent.getByteBuffer();
            output.write(bytes);
            audioLen += bytes.length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void processingFinished() {
        // The header states format tag 1, the channel count, the sample rate cut to an int and a
        // fixed 16 bits per sample. For example, 3 events of 2048 bytes give a data size of 6144.
        WaveHeader waveHeader = new WaveHeader((short) 1, (short) audioFormat.getChannels(), (int) audioFormat.getSampleRate(), (short) 16, audioLen);
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        try {
            waveHeader.write(header);
            // Seeking to 0 overwrites the zero bytes written by the constructor instead of adding
            // the header after the audio.
            output.seek(0);
            output.write(header.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The close sits in finally, so the file is released even when building or writing the
            // header throws.
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

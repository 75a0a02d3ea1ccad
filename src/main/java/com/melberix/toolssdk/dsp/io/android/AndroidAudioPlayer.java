/*
 * Writes each buffer's raw bytes to a streaming AudioTrack that is created only when the first
 * buffer at or after startTime arrives. process turns the event timestamp into milliseconds and
 * compares it with startTime and endTime. processingFinished stops and releases the track.
 * Subclasses override the two hooks.
 */
package com.melberix.toolssdk.dsp.io.android;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.melberix.toolssdk.dsp.AudioEvent;
import com.melberix.toolssdk.dsp.AudioProcessor;
import com.melberix.toolssdk.dsp.io.TarsosDSPAudioFormat;

/**
 * Plays the buffers between startTime and endTime (ms; endTime below 0 for the end) on an AudioTrack. onPlayStart
 * fires at the first buffer played, onPlayEnd when endTime is passed.
 */
public class AndroidAudioPlayer implements AudioProcessor {
    private final TarsosDSPAudioFormat format;
    private final int bufferSize;
    private final int streamType;
    private final long startTime;
    private final long endTime;
    private AudioTrack audioTrack;
    private boolean playEnded;

    public AndroidAudioPlayer(TarsosDSPAudioFormat format, int bufferSize, int streamType, long startTime, long endTime) {
        this.format = format;
        this.bufferSize = bufferSize;
        this.streamType = streamType;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public boolean process(AudioEvent audioEvent) {
        // The timestamp is in seconds; for example, 2.5 s becomes 2500 ms.
        double mills = audioEvent.getTimeStamp() * 1000;
        // Early buffers are skipped before the track exists, so no track is opened until startTime
        // is reached.
        if (mills < startTime) return true;
        if (endTime >= 0 && mills > endTime) {
            // The flag makes onPlayEnd fire a single time, even when more buffers arrive after
            // endTime.
            if (!playEnded) {
                playEnded = true;
                onPlayEnd();
            }
            return false;
        }
        if (audioTrack == null) {
            // The track is fixed to mono 16-bit, so its buffer of bufferSize * 2 bytes holds
            // bufferSize samples; 1024 samples give 2048 bytes.
            audioTrack = new AudioTrack(streamType, (int) format.getSampleRate(), AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2, AudioTrack.MODE_STREAM);
            audioTrack.play();
            onPlayStart();
        }
        byte[] bytes = audioEvent.getByteBuffer();
        audioTrack.write(bytes, 0, bytes.length);
        return true;
    }

    @Override
    public void processingFinished() {
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            // Clearing the field means a later process call would build a new track and fire
            // onPlayStart again.
            audioTrack = null;
        }
    }

    protected void onPlayStart() {
    }

    protected void onPlayEnd() {
    }
}

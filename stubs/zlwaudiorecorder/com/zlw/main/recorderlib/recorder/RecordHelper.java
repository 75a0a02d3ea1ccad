// Stand-in for ZlwAudioRecorder (not served). There is no microphone here, so a recording is
// silence: on stop, a mono WAV file with as many silent samples as the recording lasted (pauses
// excluded) is written into the record directory and handed to the result listener.
package com.zlw.main.recorderlib.recorder;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RecordHelper {
    public enum RecordState {
        IDLE, RECORDING, PAUSE, STOP, FINISH
    }

    private static final RecordHelper INSTANCE = new RecordHelper();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile RecordState state = RecordState.IDLE;
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;
    private RecordConfig config;
    private long startedAt;
    private long recordedMs;

    public static RecordHelper getInstance() {
        return INSTANCE;
    }

    public RecordState getState() {
        return state;
    }

    public void setListenersFrom(RecordStateListener stateListener, RecordResultListener resultListener) {
        this.stateListener = stateListener;
        this.resultListener = resultListener;
    }

    private void setState(RecordState newState) {
        state = newState;
        RecordStateListener l = stateListener;
        if (l != null) main.post(() -> l.onStateChange(newState));
    }

    private void error(String message) {
        RecordStateListener l = stateListener;
        if (l != null) main.post(() -> l.onError(message));
    }

    public void startRecording(RecordConfig config) {
        if (state != RecordState.IDLE && state != RecordState.FINISH) {
            error("state error: recording already started");
            return;
        }
        this.config = config;
        recordedMs = 0;
        startedAt = SystemClock.elapsedRealtime();
        setState(RecordState.RECORDING);
    }

    public void pauseRecording() {
        if (state != RecordState.RECORDING) return;
        recordedMs += SystemClock.elapsedRealtime() - startedAt;
        setState(RecordState.PAUSE);
    }

    public void resumeRecording() {
        if (state != RecordState.PAUSE) return;
        startedAt = SystemClock.elapsedRealtime();
        setState(RecordState.RECORDING);
    }

    public void stopRecording() {
        if (state == RecordState.IDLE || state == RecordState.FINISH) return;
        if (state == RecordState.RECORDING) recordedMs += SystemClock.elapsedRealtime() - startedAt;
        setState(RecordState.STOP);
        File file;
        try {
            file = writeSilence();
        } catch (IOException e) {
            setState(RecordState.IDLE);
            error("record failed: " + e.getMessage());
            return;
        }
        setState(RecordState.FINISH);
        state = RecordState.IDLE;
        RecordResultListener l = resultListener;
        if (l != null) main.post(() -> l.onResult(file));
    }

    /**
     * A recording here is never microphone audio, unlike the library. Only WAV gets a header, so
     * an MP3 or PCM file is headerless silent PCM under that extension instead of encoded sound.
     */
    private File writeSilence() throws IOException {
        File dir = new File(config.getRecordDir() == null ? "." : config.getRecordDir());
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("no record dir " + dir);
        File file = new File(dir, "record_" + System.currentTimeMillis() + config.getFormat().getExtension());
        int bytesPerSample = config.getBits() / 8;
        long samples = config.getSampleRate() * recordedMs / 1000;
        int dataLength = (int) (samples * bytesPerSample);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (config.getFormat() == RecordConfig.RecordFormat.WAV) {
                ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
                h.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes());
                h.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                        .putInt(config.getSampleRate()).putInt(config.getSampleRate() * bytesPerSample)
                        .putShort((short) bytesPerSample).putShort((short) config.getBits());
                h.put("data".getBytes()).putInt(dataLength);
                out.write(h.array());
            }
            byte[] silence = new byte[Math.min(dataLength, 8192)];
            if (bytesPerSample == 1) java.util.Arrays.fill(silence, (byte) 0x80);
            for (int left = dataLength; left > 0; left -= silence.length) out.write(silence, 0, Math.min(left, silence.length));
        }
        return file;
    }
}

// Stand-in for CameraX (not served): a recording set up but not started.
package androidx.camera.video;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public final class PendingRecording {
    final Recorder recorder;
    final OutputOptions options;
    boolean audio;

    PendingRecording(Recorder recorder, OutputOptions options) {
        this.recorder = recorder;
        this.options = options;
    }

    /**
     * Only sets a flag; no audio is captured and no permission is checked.
     */
    public PendingRecording withAudioEnabled() {
        audio = true;
        return this;
    }

    public Recording start(Executor listenerExecutor, Consumer<VideoRecordEvent> listener) {
        return new Recording(this, listenerExecutor, listener);
    }
}

// Stand-in for CameraX (not served): a running recording. Frames are collected from the video
// capture's camera every 100 ms; stop() writes them and sends Finalize (ERROR_SOURCE_INACTIVE
// when the capture was not bound, ERROR_NO_VALID_DATA when no frame was taken).
package androidx.camera.video;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.util.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class Recording implements AutoCloseable {
    private static final ScheduledExecutorService TICKER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "camerax-recording");
        t.setDaemon(true);
        return t;
    });
    private final PendingRecording pending;
    private final Executor listenerExecutor;
    private final Consumer<VideoRecordEvent> listener;
    private final ByteArrayOutputStream frames = new ByteArrayOutputStream();
    private final ScheduledFuture<?> ticking;
    private boolean stopped;

    Recording(PendingRecording pending, Executor listenerExecutor, Consumer<VideoRecordEvent> listener) {
        this.pending = pending;
        this.listenerExecutor = listenerExecutor;
        this.listener = listener;
        // Only Start and Finalize are ever sent; CameraX also sends Status events while recording.
        listenerExecutor.execute(() -> listener.accept(new VideoRecordEvent.Start()));
        ticking = TICKER.scheduleWithFixedDelay(this::grab, 0, 100, TimeUnit.MILLISECONDS);
    }

    private synchronized void grab() {
        VideoCapture<Recorder> capture = pending.recorder.capture;
        if (stopped || capture == null || capture.getCamera() == null) return;
        Bitmap frame = capture.frame();
        frame.compress(Bitmap.CompressFormat.JPEG, 80, frames);
    }

    public void stop() {
        synchronized (this) {
            if (stopped) return;
            stopped = true;
        }
        ticking.cancel(false);
        TICKER.execute(this::finish);
    }

    /**
     * Pause and resume do nothing here, so frames keep being grabbed, unlike CameraX, where pause
     * halts the recording and sends a Pause event.
     */
    public void pause() {
    }

    public void resume() {
    }

    @Override
    public void close() {
        stop();
    }

    private void finish() {
        int error = VideoRecordEvent.Finalize.ERROR_NONE;
        Uri uri = null;
        VideoCapture<Recorder> capture = pending.recorder.capture;
        if (capture == null || capture.getCamera() == null && frames.size() == 0) {
            error = VideoRecordEvent.Finalize.ERROR_SOURCE_INACTIVE;
        } else if (frames.size() == 0) {
            error = VideoRecordEvent.Finalize.ERROR_NO_VALID_DATA;
        } else {
            try {
                uri = write();
            } catch (IOException e) {
                error = VideoRecordEvent.Finalize.ERROR_INVALID_OUTPUT_OPTIONS;
            }
        }
        VideoRecordEvent.Finalize event = new VideoRecordEvent.Finalize(error, new OutputResults(uri == null ? Uri.EMPTY : uri));
        listenerExecutor.execute(() -> listener.accept(event));
    }

    private Uri write() throws IOException {
        if (pending.options instanceof FileOutputOptions) {
            File file = ((FileOutputOptions) pending.options).file;
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                frames.writeTo(out);
            }
            return Uri.fromFile(file);
        }
        MediaStoreOutputOptions options = (MediaStoreOutputOptions) pending.options;
        Uri uri = options.resolver.insert(options.collection, options.values);
        if (uri == null) throw new IOException("MediaStore insert failed");
        try (OutputStream out = options.resolver.openOutputStream(uri)) {
            if (out == null) throw new IOException("no output stream for " + uri);
            frames.writeTo(out);
        }
        return uri;
    }
}

// Stand-in for CameraX (not served): hands the camera's frames (YUV_420_888) to an analyzer on
// its executor while bound, about ten a second; with STRATEGY_KEEP_ONLY_LATEST the next frame
// waits until the previous one is closed.
package androidx.camera.core;

import android.os.SystemClock;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
    public static final int STRATEGY_BLOCK_PRODUCER = 1;
    private static final ScheduledExecutorService TICKER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "camerax-analysis");
        t.setDaemon(true);
        return t;
    });

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private Executor executor;
    private Analyzer analyzer;
    private ScheduledFuture<?> ticking;
    private final AtomicBoolean frameOut = new AtomicBoolean(false);

    private ImageAnalysis() {
    }

    public synchronized void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
        restart();
    }

    public synchronized void clearAnalyzer() {
        this.analyzer = null;
        restart();
    }

    @Override
    public synchronized void onBind(Camera camera) {
        super.onBind(camera);
        restart();
    }

    @Override
    public synchronized void onUnbind() {
        super.onUnbind();
        restart();
    }

    private void restart() {
        if (ticking != null) ticking.cancel(false);
        ticking = null;
        if (analyzer == null || executor == null || boundCamera == null) return;
        ticking = TICKER.scheduleWithFixedDelay(this::tick, 0, 100, TimeUnit.MILLISECONDS);
    }

    private void tick() {
        Analyzer a;
        Executor e;
        synchronized (this) {
            a = analyzer;
            e = executor;
            if (a == null || e == null || boundCamera == null) return;
        }
        if (!frameOut.compareAndSet(false, true)) return;
        // Rotation is always 0 here, whereas CameraX reports the rotation that turns the frame
        // upright for the target rotation.
        ImageProxy frame = new YuvImageProxy(currentFrame(), 0, SystemClock.elapsedRealtimeNanos(), () -> frameOut.set(false));
        e.execute(() -> a.analyze(frame));
    }

    public static final class Builder {
        private final ImageAnalysis analysis = new ImageAnalysis();

        public Builder setTargetAspectRatio(int aspectRatio) {
            analysis.aspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            analysis.targetRotation = rotation;
            return this;
        }

        /**
         * The strategy is ignored: a tick is always dropped while a frame is open, as CameraX does
         * only for STRATEGY_KEEP_ONLY_LATEST.
         */
        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            return analysis;
        }
    }
}

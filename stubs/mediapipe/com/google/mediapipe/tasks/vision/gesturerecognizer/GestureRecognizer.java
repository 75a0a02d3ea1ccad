// Stand-in for MediaPipe's gesture recognizer (not served). The hand-tracking model is not
// rebuilt and the camera here sees no one: an image shows the hands that a test's own call
// (injectHands) puts before the camera, none by default; the result goes to the result listener
// for recognizeAsync and is the return value of recognize.
package com.google.mediapipe.tasks.vision.gesturerecognizer;

import android.content.Context;

import com.google.mediapipe.framework.image.MPImage;
import com.google.mediapipe.tasks.core.BaseOptions;
import com.google.mediapipe.tasks.vision.core.RunningMode;

import com.google.mediapipe.tasks.components.containers.Category;
import com.google.mediapipe.tasks.components.containers.NormalizedLandmark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GestureRecognizer implements AutoCloseable {

    public interface ResultListener {
        void run(GestureRecognizerResult result, MPImage input);
    }

    public static class GestureRecognizerOptions {
        final BaseOptions baseOptions;
        final RunningMode runningMode;
        final ResultListener resultListener;

        GestureRecognizerOptions(BaseOptions baseOptions, RunningMode runningMode, ResultListener resultListener) {
            this.baseOptions = baseOptions;
            this.runningMode = runningMode;
            this.resultListener = resultListener;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private BaseOptions baseOptions;
            private RunningMode runningMode = RunningMode.IMAGE;
            private ResultListener resultListener;

            public Builder setBaseOptions(BaseOptions baseOptions) {
                this.baseOptions = baseOptions;
                return this;
            }

            public Builder setRunningMode(RunningMode runningMode) {
                this.runningMode = runningMode;
                return this;
            }

            public Builder setResultListener(ResultListener listener) {
                this.resultListener = listener;
                return this;
            }

            public GestureRecognizerOptions build() {
                return new GestureRecognizerOptions(baseOptions, runningMode, resultListener);
            }
        }
    }

    private static volatile List<List<NormalizedLandmark>> handsInView = Collections.emptyList();
    private static volatile List<List<Category>> gesturesInView = Collections.emptyList();

    /** The hands in front of the camera from now on, each with its joints and gesture labels (a test's own call). */
    public static void injectHands(List<List<NormalizedLandmark>> hands, List<List<Category>> gestures) {
        handsInView = new ArrayList<>(hands);
        gesturesInView = new ArrayList<>(gestures);
    }

    private final GestureRecognizerOptions options;
    private boolean closed;

    private GestureRecognizer(GestureRecognizerOptions options) {
        this.options = options;
    }

    /**
     * Only the presence of a model path is checked and the model is never opened, so a path to a
     * missing asset still gives a recognizer, where MediaPipe fails to create one.
     */
    public static GestureRecognizer createFromOptions(Context context, GestureRecognizerOptions options) {
        if (options.baseOptions == null || options.baseOptions.modelAssetPath() == null) {
            throw new IllegalArgumentException("a model asset path is required");
        }
        return new GestureRecognizer(options);
    }

    /**
     * The image is ignored and the running mode is not checked, while MediaPipe refuses recognize
     * outside IMAGE mode; the timestamp is always 0.
     */
    public GestureRecognizerResult recognize(MPImage image) {
        if (closed) throw new IllegalStateException("recognizer is closed");
        return new GestureRecognizerResult(handsInView, gesturesInView, 0L);
    }

    /**
     * The listener runs on the caller's thread before this returns and timestamps need not
     * increase, while MediaPipe delivers results from its own thread and rejects a timestamp that
     * does not increase.
     */
    public void recognizeAsync(MPImage image, long timestampMs) {
        if (closed) throw new IllegalStateException("recognizer is closed");
        if (options.runningMode != RunningMode.LIVE_STREAM) throw new IllegalStateException("not in live stream mode");
        GestureRecognizerResult result = new GestureRecognizerResult(handsInView, gesturesInView, timestampMs);
        if (options.resultListener != null) options.resultListener.run(result, image);
    }

    @Override
    public void close() {
        closed = true;
    }
}

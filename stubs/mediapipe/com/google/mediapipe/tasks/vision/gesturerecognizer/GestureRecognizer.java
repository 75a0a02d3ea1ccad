// Stand-in for MediaPipe's gesture recognizer (not served). The hand-tracking model is not
// rebuilt: every image is reported as showing no hand, through the result listener for
// recognizeAsync and as the return value of recognize.
package com.google.mediapipe.tasks.vision.gesturerecognizer;

import android.content.Context;

import com.google.mediapipe.framework.image.MPImage;
import com.google.mediapipe.tasks.core.BaseOptions;

import java.util.Collections;

public class GestureRecognizer implements AutoCloseable {

    public interface ResultListener {
        void run(GestureRecognizerResult result, MPImage input);
    }

    public static class GestureRecognizerOptions {
        final BaseOptions baseOptions;
        final ResultListener resultListener;

        GestureRecognizerOptions(BaseOptions baseOptions, ResultListener resultListener) {
            this.baseOptions = baseOptions;
            this.resultListener = resultListener;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private BaseOptions baseOptions;
            private ResultListener resultListener;

            public Builder setBaseOptions(BaseOptions baseOptions) {
                this.baseOptions = baseOptions;
                return this;
            }

            public Builder setResultListener(ResultListener listener) {
                this.resultListener = listener;
                return this;
            }

            public GestureRecognizerOptions build() {
                return new GestureRecognizerOptions(baseOptions, resultListener);
            }
        }
    }

    private final GestureRecognizerOptions options;
    private boolean closed;

    private GestureRecognizer(GestureRecognizerOptions options) {
        this.options = options;
    }

    public static GestureRecognizer createFromOptions(Context context, GestureRecognizerOptions options) {
        if (options.baseOptions == null || options.baseOptions.modelAssetPath() == null) {
            throw new IllegalArgumentException("a model asset path is required");
        }
        return new GestureRecognizer(options);
    }

    public GestureRecognizerResult recognize(MPImage image) {
        if (closed) throw new IllegalStateException("recognizer is closed");
        return new GestureRecognizerResult(Collections.emptyList(), Collections.emptyList(), 0L);
    }

    public void recognizeAsync(MPImage image, long timestampMs) {
        if (closed) throw new IllegalStateException("recognizer is closed");
        GestureRecognizerResult result = new GestureRecognizerResult(Collections.emptyList(), Collections.emptyList(), timestampMs);
        if (options.resultListener != null) options.resultListener.run(result, image);
    }

    @Override
    public void close() {
        closed = true;
    }
}

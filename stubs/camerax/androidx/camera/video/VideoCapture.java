// Stand-in for CameraX (not served): the video use case around a Recorder.
package androidx.camera.video;

import android.graphics.Bitmap;
import android.util.Range;

import androidx.camera.core.UseCase;

public final class VideoCapture<T> extends UseCase {
    private final T output;

    private VideoCapture(T output) {
        this.output = output;
    }

    public T getOutput() {
        return output;
    }

    Bitmap frame() {
        return currentFrame();
    }

    public static <T> VideoCapture<T> withOutput(T output) {
        return new Builder<>(output).build();
    }

    public static final class Builder<T> {
        private final T output;

        public Builder(T output) {
            this.output = output;
        }

        /**
         * Ignores the range; frames are grabbed every 100 ms regardless.
         */
        public Builder<T> setTargetFrameRate(Range<Integer> frameRate) {
            return this;
        }

        @SuppressWarnings("unchecked")
        public VideoCapture<T> build() {
            VideoCapture<T> capture = new VideoCapture<>(output);
            if (output instanceof Recorder) ((Recorder) output).capture = (VideoCapture<Recorder>) capture;
            return capture;
        }
    }
}

// Stand-in for CameraX (not served). No video encoder is rebuilt: a recording writes the camera's
// frames as a Motion-JPEG stream (one JPEG per 100 ms while recording) to its output.
package androidx.camera.video;

import android.content.Context;

import java.util.concurrent.Executor;

public final class Recorder {
    final QualitySelector qualitySelector;
    final Executor executor;
    final int bitRate;
    VideoCapture<Recorder> capture;

    private Recorder(QualitySelector qualitySelector, Executor executor, int bitRate) {
        this.qualitySelector = qualitySelector;
        this.executor = executor;
        this.bitRate = bitRate;
    }

    public PendingRecording prepareRecording(Context context, FileOutputOptions options) {
        return new PendingRecording(this, options);
    }

    public PendingRecording prepareRecording(Context context, MediaStoreOutputOptions options) {
        return new PendingRecording(this, options);
    }

    public static final class Builder {
        private QualitySelector qualitySelector;
        private Executor executor;
        private int bitRate;

        public Builder setQualitySelector(QualitySelector selector) {
            this.qualitySelector = selector;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        /**
         * Accepts any value, even zero or negative, unlike CameraX, which rejects a non-positive
         * bit rate; nothing here reads it.
         */
        public Builder setTargetVideoEncodingBitRate(int bitRate) {
            this.bitRate = bitRate;
            return this;
        }

        public Recorder build() {
            return new Recorder(qualitySelector, executor, bitRate);
        }
    }
}

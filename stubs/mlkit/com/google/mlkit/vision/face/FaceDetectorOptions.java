// Stand-in for ML Kit (not served): face detector settings.
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {
    public static final int PERFORMANCE_MODE_FAST = 1;
    public static final int PERFORMANCE_MODE_ACCURATE = 2;
    public static final int CONTOUR_MODE_NONE = 1;
    public static final int CONTOUR_MODE_ALL = 2;
    public static final int CLASSIFICATION_MODE_NONE = 1;
    public static final int CLASSIFICATION_MODE_ALL = 2;

    final int performanceMode;
    final boolean tracking;

    private FaceDetectorOptions(int performanceMode, boolean tracking) {
        this.performanceMode = performanceMode;
        this.tracking = tracking;
    }

    public static class Builder {
        private int performanceMode = PERFORMANCE_MODE_FAST;
        private boolean tracking;

        public Builder setPerformanceMode(int mode) {
            this.performanceMode = mode;
            return this;
        }

        /**
         * Contour and classification modes are dropped, and the detector ignores every setting,
         * unlike ML Kit, which applies them.
         */
        public Builder setContourMode(int mode) {
            return this;
        }

        public Builder setClassificationMode(int mode) {
            return this;
        }

        public Builder enableTracking() {
            this.tracking = true;
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions(performanceMode, tracking);
        }
    }
}

// Stand-in for MediaPipe (not served): where a task's model comes from.
package com.google.mediapipe.tasks.core;

public class BaseOptions {
    private final String modelAssetPath;

    private BaseOptions(String modelAssetPath) {
        this.modelAssetPath = modelAssetPath;
    }

    public String modelAssetPath() {
        return modelAssetPath;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String modelAssetPath;

        public Builder setModelAssetPath(String path) {
            this.modelAssetPath = path;
            return this;
        }

        /**
         * Builds with the path unchecked, even when it is null or unset, unlike MediaPipe, whose
         * builder throws when no model source is given.
         */
        public BaseOptions build() {
            return new BaseOptions(modelAssetPath);
        }
    }
}

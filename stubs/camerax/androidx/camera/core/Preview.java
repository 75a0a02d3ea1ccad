// Stand-in for CameraX (not served): shows the camera's frames on a surface provider (a PreviewView).
package androidx.camera.core;

public final class Preview extends UseCase {
    public interface SurfaceProvider {
        /** Called with the preview while it is bound (frame source) and null when unbound. */
        void onPreview(Preview preview);
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
        this.surfaceProvider = provider;
        if (provider != null && boundCamera != null) provider.onPreview(this);
    }

    @Override
    public void onBind(Camera camera) {
        super.onBind(camera);
        if (surfaceProvider != null) surfaceProvider.onPreview(this);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (surfaceProvider != null) surfaceProvider.onPreview(null);
    }

    /** The frame now on screen. */
    public android.graphics.Bitmap frame() {
        return currentFrame();
    }

    public static final class Builder {
        private int aspectRatio = AspectRatio.RATIO_4_3;
        private int rotation;

        public Builder setTargetAspectRatio(int aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Preview build() {
            Preview preview = new Preview();
            preview.aspectRatio = aspectRatio;
            preview.targetRotation = rotation;
            return preview;
        }
    }
}

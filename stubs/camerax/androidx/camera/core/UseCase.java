// Stand-in for CameraX (not served): what a camera is bound to (preview, capture, analysis,
// video). While bound, it gets the camera's frames.
package androidx.camera.core;

public abstract class UseCase {
    int targetRotation;
    int aspectRatio = AspectRatio.RATIO_4_3;
    Camera boundCamera;

    public int getTargetRotation() {
        return targetRotation;
    }

    public void setTargetRotation(int rotation) {
        this.targetRotation = rotation;
    }

    /** The camera it is bound to, or null. */
    public Camera getCamera() {
        return boundCamera;
    }

    public void onBind(Camera camera) {
        boundCamera = camera;
    }

    public void onUnbind() {
        boundCamera = null;
    }

    /** A frame of the sensor's current image, for the use case's aspect ratio. */
    protected android.graphics.Bitmap currentFrame() {
        return SensorFrames.frame(aspectRatio, boundCamera != null && boundCamera.lensFacing == CameraSelector.LENS_FACING_FRONT);
    }
}

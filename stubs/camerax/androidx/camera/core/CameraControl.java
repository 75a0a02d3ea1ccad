// Stand-in for CameraX (not served): zoom and torch of a bound camera (zoom ratio 1..8).
package androidx.camera.core;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class CameraControl {
    private float zoomRatio = 1f;
    private boolean torch;

    public ListenableFuture<Void> setZoomRatio(float ratio) {
        // Clamps to 1..8, where CameraX instead fails the future with IllegalArgumentException.
        zoomRatio = Math.max(1f, Math.min(8f, ratio));
        return Futures.immediateFuture(null);
    }

    public ListenableFuture<Void> setLinearZoom(float linearZoom) {
        return setZoomRatio(1f + 7f * Math.max(0f, Math.min(1f, linearZoom)));
    }

    public ListenableFuture<Void> enableTorch(boolean enable) {
        torch = enable;
        return Futures.immediateFuture(null);
    }

    public float getZoomRatio() {
        return zoomRatio;
    }
}

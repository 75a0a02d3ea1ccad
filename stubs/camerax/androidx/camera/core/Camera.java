// Stand-in for CameraX (not served): a camera bound to a lifecycle with its use cases.
package androidx.camera.core;

import java.util.ArrayList;
import java.util.List;

public final class Camera {
    final int lensFacing;
    private final CameraInfo cameraInfo;
    private final CameraControl cameraControl = new CameraControl();
    final List<UseCase> useCases = new ArrayList<>();

    public Camera(int lensFacing) {
        this.lensFacing = lensFacing;
        this.cameraInfo = new CameraInfo(lensFacing);
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public CameraControl getCameraControl() {
        return cameraControl;
    }

    /** Opens the camera for these use cases. */
    public void open(List<UseCase> cases) {
        useCases.addAll(cases);
        cameraInfo.cameraState.postValue(new CameraState(CameraState.Type.OPEN, null));
        for (UseCase useCase : cases) useCase.onBind(this);
    }

    /** Closes the camera, unbinding its use cases. */
    public void close() {
        for (UseCase useCase : new ArrayList<>(useCases)) useCase.onUnbind();
        useCases.clear();
        cameraInfo.cameraState.postValue(new CameraState(CameraState.Type.CLOSED, null));
    }

    public List<UseCase> getUseCases() {
        return useCases;
    }
}

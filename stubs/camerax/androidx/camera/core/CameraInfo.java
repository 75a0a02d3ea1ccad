// Stand-in for CameraX (not served): what can be read about a bound camera.
package androidx.camera.core;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public final class CameraInfo {
    final MutableLiveData<CameraState> cameraState = new MutableLiveData<>(new CameraState(CameraState.Type.CLOSED, null));
    final int lensFacing;

    CameraInfo(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public LiveData<CameraState> getCameraState() {
        return cameraState;
    }

    public int getLensFacing() {
        return lensFacing;
    }
}

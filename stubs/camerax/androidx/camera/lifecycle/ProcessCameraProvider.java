// Stand-in for CameraX (not served): binds use cases to one camera (front or back) for a
// lifecycle. The camera opens while the lifecycle is at least STARTED and closes when it stops or
// everything is unbound.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private Camera camera;
    private LifecycleOwner owner;
    private LifecycleEventObserver observer;
    private final List<UseCase> bound = new ArrayList<>();

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    /**
     * True for any non-null selector, unlike CameraX, which checks that a matching camera exists
     * on the device.
     */
    public boolean hasCamera(CameraSelector selector) {
        return selector != null;
    }

    /**
     * No main-thread check here, unlike CameraX, which throws when binding is done off the main
     * thread.
     */
    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector selector, UseCase... useCases) {
        if (selector == null) {
            throw new IllegalArgumentException("Provided camera selector unable to resolve a camera for the given use case");
        }
        if (owner != null && owner != lifecycleOwner) unbindAll();
        if (camera == null || camera.getCameraInfo().getLensFacing() != selector.getLensFacing()) {
            if (camera != null) camera.close();
            camera = new Camera(selector.getLensFacing());
        }
        List<UseCase> added = new ArrayList<>();
        for (UseCase useCase : useCases) {
            if (useCase != null && !bound.contains(useCase)) added.add(useCase);
        }
        bound.addAll(added);
        owner = lifecycleOwner;
        if (observer == null) {
            observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_STOP && camera != null) camera.close();
                if (event == Lifecycle.Event.ON_START && camera != null) camera.open(new ArrayList<>(bound));
                if (event == Lifecycle.Event.ON_DESTROY) unbindAll();
            };
            lifecycleOwner.getLifecycle().addObserver(observer);
        } else if (lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            camera.open(added);
        }
        return camera;
    }

    public boolean isBound(UseCase useCase) {
        return bound.contains(useCase);
    }

    public void unbind(UseCase... useCases) {
        List<UseCase> removed = new ArrayList<>(Arrays.asList(useCases));
        bound.removeAll(removed);
        for (UseCase useCase : removed) if (useCase != null) useCase.onUnbind();
        if (camera != null) camera.getUseCases().removeAll(removed);
    }

    public void unbindAll() {
        if (camera != null) camera.close();
        bound.clear();
        if (owner != null && observer != null) owner.getLifecycle().removeObserver(observer);
        owner = null;
        observer = null;
        camera = null;
    }
}

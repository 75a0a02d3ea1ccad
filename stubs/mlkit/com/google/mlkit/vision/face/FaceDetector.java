// Stand-in for ML Kit's face detector (not served). The detection model is not rebuilt: images
// from the camera carry no pixels here, and every image is reported as showing no face.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.util.Collections;
import java.util.List;

public class FaceDetector implements AutoCloseable {
    private boolean closed;

    FaceDetector(FaceDetectorOptions options) {
    }

    public Task<List<Face>> process(InputImage image) {
        Task<List<Face>> task = new Task<>();
        if (closed) task.complete(null, new IllegalStateException("detector is closed"));
        else task.complete(Collections.<Face>emptyList(), null);
        return task;
    }

    @Override
    public void close() {
        closed = true;
    }
}

// Stand-in for ML Kit's face detector (not served). The detection model is not rebuilt: the camera
// here sees no one, so an image shows the faces that a test's own call (injectFaces) puts before
// the camera, none by default, with their boxes in the image's pixels.
package com.google.mlkit.vision.face;

import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

public class FaceDetector implements AutoCloseable {
    private static volatile List<Rect> facesInView = new ArrayList<>();
    private boolean closed;

    FaceDetector(FaceDetectorOptions options) {
    }

    /** The faces in front of the camera from now on (a test's own call). */
    public static void injectFaces(Rect... boxes) {
        List<Rect> faces = new ArrayList<>();
        for (Rect box : boxes) faces.add(new Rect(box));
        facesInView = faces;
    }

    public Task<List<Face>> process(InputImage image) {
        Task<List<Face>> task = new Task<>();
        if (closed) {
            task.complete(null, new IllegalStateException("detector is closed"));
            return task;
        }
        List<Face> faces = new ArrayList<>();
        Rect frame = new Rect(0, 0, image.getWidth(), image.getHeight());
        for (Rect box : facesInView) {
            Rect visible = new Rect(box);
            if (visible.intersect(frame)) faces.add(new Face(visible));
        }
        task.complete(faces, null);
        return task;
    }

    @Override
    public void close() {
        closed = true;
    }
}

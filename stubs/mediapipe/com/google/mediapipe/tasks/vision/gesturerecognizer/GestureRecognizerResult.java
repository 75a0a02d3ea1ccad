// Stand-in for MediaPipe (not served): the hands found in one image, each with its 21 joints and
// its gesture labels.
package com.google.mediapipe.tasks.vision.gesturerecognizer;

import com.google.mediapipe.tasks.components.containers.Category;
import com.google.mediapipe.tasks.components.containers.NormalizedLandmark;

import java.util.List;

public class GestureRecognizerResult {
    private final List<List<NormalizedLandmark>> landmarks;
    private final List<List<Category>> gestures;
    private final long timestampMs;

    GestureRecognizerResult(List<List<NormalizedLandmark>> landmarks, List<List<Category>> gestures, long timestampMs) {
        this.landmarks = landmarks;
        this.gestures = gestures;
        this.timestampMs = timestampMs;
    }

    public List<List<NormalizedLandmark>> landmarks() {
        return landmarks;
    }

    public List<List<Category>> gestures() {
        return gestures;
    }

    public long timestampMs() {
        return timestampMs;
    }
}

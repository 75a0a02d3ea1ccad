// Stand-in for MediaPipe (not served): how a vision task is fed, one image, video frames or a live stream.
package com.google.mediapipe.tasks.vision.core;

public enum RunningMode {
    IMAGE,
    VIDEO,
    LIVE_STREAM
}

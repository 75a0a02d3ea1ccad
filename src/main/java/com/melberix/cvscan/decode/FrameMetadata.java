package com.melberix.cvscan.decode;

/**
 * The size and rotation of an analysed camera frame.
 */
public class FrameMetadata {
    public final int width;
    public final int height;
    public final int rotation;

    public FrameMetadata(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }
}

package com.melberix.cvscan.analyze;

import com.melberix.cvscan.decode.FrameMetadata;

/**
 * A decoded frame: its bytes and format, its size as shown (width and height swap for a frame
 * rotated by 90 or 270 degrees) and what was decoded from it.
 */
public class AnalyzeResult<T> {
    private final byte[] imageData;
    private final int imageFormat;
    private final FrameMetadata frameMetadata;
    private final T result;

    public AnalyzeResult(byte[] imageData, int imageFormat, FrameMetadata frameMetadata, T result) {
        this.imageData = imageData;
        this.imageFormat = imageFormat;
        this.frameMetadata = frameMetadata;
        this.result = result;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public int getImageFormat() {
        return imageFormat;
    }

    public T getResult() {
        return result;
    }

    public int getBitmapWidth() {
        int rotation = frameMetadata.rotation;
        return rotation == 90 || rotation == 270 ? frameMetadata.height : frameMetadata.width;
    }

    public int getBitmapHeight() {
        int rotation = frameMetadata.rotation;
        return rotation == 90 || rotation == 270 ? frameMetadata.width : frameMetadata.height;
    }
}

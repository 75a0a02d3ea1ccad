/*
 * Turns camera frames into NV21 buffers and passes them to a subclass decoder that returns a ZXing
 * Result. A single reused buffer is kept in a queue. When a decode succeeds, that buffer is handed
 * to the listener with the result, and a new one is allocated on the next frame. When a decode
 * fails, the buffer goes back into the queue.
 */
package com.melberix.cvscan.analyze;

import android.graphics.ImageFormat;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.camera.core.ImageProxy;

import com.melberix.cvscan.decode.FrameMetadata;
import com.melberix.cvscan.util.ImageUtils;
import com.google.zxing.Result;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 图像分析
 *
 */
public abstract class ImageAnalyzer implements Analyzer<Result> {

    /**
     * Holds the reusable NV21 buffer; when it is empty because another call holds the buffer,
     * incoming frames are dropped.
     */
    public final Queue<byte[]> queue = new ConcurrentLinkedQueue<>();
    /**
     * False means no buffer is queued or out, so the next frame allocates one; success sets it
     * back to false.
     */
    public final AtomicBoolean joinQueue = new AtomicBoolean(false);

    @WorkerThread
    @Override
    public void analyze(@NonNull ImageProxy image, @NonNull OnAnalyzeListener<Result> listener) {
        if (!joinQueue.get()) {
            int capacity = image.getWidth() * image.getHeight();
            // NV21 needs 1.5 bytes per pixel, for example 640x480 gives 307200 + 76800 * 2 =
            // 460800.
            byte[] cache = new byte[capacity + capacity / 4 * 2];
            queue.add(cache);
            joinQueue.set(true);
        }
        if (queue.isEmpty()) return;

        byte[] cache = queue.poll();
        try {
            int rotation = image.getImageInfo().getRotationDegrees();
            int width = image.getWidth(), height = image.getHeight();
            ImageUtils.yuv_420_888toNv21(image, cache);
            Result result;
            // Only the luma plane is rotated 90 degrees clockwise, and the width and height are
            // swapped for the decoder; the chroma bytes in the rotated array stay zero.
            if (rotation == 90 || rotation == 270) {
                byte[] rotate = new byte[cache.length];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        rotate[x * height + height - y - 1] = cache[x + y * width];
                    }
                }
                result = analyze(rotate, height, width);
            } else result = analyze(cache, width, height);
            if (result != null) {
                // The success result carries the unrotated buffer, its original dimensions and the
                // rotation, not the rotated copy.
                FrameMetadata metadata = new FrameMetadata(width, height, rotation);
                joinQueue.set(false);
                listener.onSuccess(new AnalyzeResult<>(cache, ImageFormat.NV21, metadata, result));
            } else {
                queue.add(cache);
                listener.onFailure(null);
            }
        } catch (Exception e) {
            queue.add(cache);
            listener.onFailure(null);
        }
    }

    public abstract Result analyze(byte[] data, int width, int height);
}

// Stand-in for CameraX (not served): one YUV_420_888 frame handed to an analyzer; close() frees it
// for the next one.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;

import java.io.ByteArrayOutputStream;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
    interface PlaneProxy {
        int getRowStride();

        int getPixelStride();

        ByteBuffer getBuffer();
    }

    void close();

    int getFormat();

    int getWidth();

    int getHeight();

    PlaneProxy[] getPlanes();

    ImageInfo getImageInfo();

    /** The platform image behind the frame. */
    Image getImage();

    /** The frame as a bitmap (CameraX 1.3's toBitmap): a YUV_420_888 frame goes through NV21. */
    default Bitmap toBitmap() {
        // Unlike CameraX, which converts a YUV_420_888 frame straight to RGBA and also accepts
        // JPEG and RGBA_8888 frames, this stub reads every frame as YUV and takes it through a
        // quality-95 JPEG, so the pixels come back lossy.
        int width = getWidth();
        int height = getHeight();
        PlaneProxy[] planes = getPlanes();
        byte[] nv21 = new byte[width * height * 3 / 2];
        ByteBuffer y = planes[0].getBuffer().duplicate();
        int rowStride = planes[0].getRowStride();
        for (int row = 0; row < height; row++) {
            y.position(row * rowStride);
            y.get(nv21, row * width, width);
        }
        ByteBuffer u = planes[1].getBuffer().duplicate();
        ByteBuffer v = planes[2].getBuffer().duplicate();
        int uvRowStride = planes[1].getRowStride();
        int uvPixelStride = planes[1].getPixelStride();
        int offset = width * height;
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                int index = row * uvRowStride + col * uvPixelStride;
                nv21[offset++] = v.get(index);
                nv21[offset++] = u.get(index);
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 95, jpeg);
        byte[] bytes = jpeg.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}

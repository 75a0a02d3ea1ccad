// Stand-in for CameraX (not served): takes a still picture of the camera's current frame and
// writes it as a JPEG (at the set quality, mirrored when the metadata says so) to the output file
// or MediaStore entry.
package androidx.camera.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;
    public static final int FLASH_MODE_AUTO = 0;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;
    public static final int ERROR_UNKNOWN = 0;
    public static final int ERROR_FILE_IO = 1;
    public static final int ERROR_CAMERA_CLOSED = 3;

    /**
     * Stays 95 whatever the capture mode, while CameraX defaults to 100 under
     * CAPTURE_MODE_MAXIMIZE_QUALITY when no quality is set.
     */
    private int jpegQuality = 95;
    private int captureMode = CAPTURE_MODE_MINIMIZE_LATENCY;
    private int flashMode = FLASH_MODE_OFF;
    private Executor ioExecutor;

    private ImageCapture() {
    }

    public int getCaptureMode() {
        return captureMode;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    /**
     * Holds only horizontal mirroring; CameraX's Metadata also carries vertical mirroring and a
     * location.
     */
    public static final class Metadata {
        private boolean reversedHorizontal;

        public boolean isReversedHorizontal() {
            return reversedHorizontal;
        }

        public void setReversedHorizontal(boolean reversedHorizontal) {
            this.reversedHorizontal = reversedHorizontal;
        }
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class OutputFileOptions {
        final File file;
        final ContentResolver resolver;
        final Uri collection;
        final ContentValues values;
        final Metadata metadata;

        OutputFileOptions(File file, ContentResolver resolver, Uri collection, ContentValues values, Metadata metadata) {
            this.file = file;
            this.resolver = resolver;
            this.collection = collection;
            this.values = values;
            this.metadata = metadata;
        }

        public static final class Builder {
            private final File file;
            private final ContentResolver resolver;
            private final Uri collection;
            private final ContentValues values;
            private Metadata metadata = new Metadata();

            public Builder(File file) {
                this.file = file;
                this.resolver = null;
                this.collection = null;
                this.values = null;
            }

            public Builder(ContentResolver resolver, Uri collection, ContentValues values) {
                this.file = null;
                this.resolver = resolver;
                this.collection = collection;
                this.values = values;
            }

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file, resolver, collection, values, metadata);
            }
        }
    }

    /** Receives a still picture in memory (the frame stays valid until closed). */
    public abstract static class OnImageCapturedCallback {
        public void onCaptureSuccess(ImageProxy image) {
            image.close();
        }

        public void onError(ImageCaptureException exception) {
        }
    }

    /** Takes a still picture of the camera's current frame and hands it over in memory. */
    public void takePicture(Executor executor, OnImageCapturedCallback callback) {
        if (boundCamera == null) {
            executor.execute(() -> callback.onError(new ImageCaptureException(ERROR_CAMERA_CLOSED, "Not bound to a valid Camera", null)));
            return;
        }
        Bitmap frame = currentFrame();
        executor.execute(() -> callback.onCaptureSuccess(new StillImageProxy(frame)));
    }

    /** A captured still: JPEG-format frame whose pixels are the bitmap. */
    private static final class StillImageProxy implements ImageProxy {
        private final Bitmap bitmap;
        private final long timestamp = System.nanoTime();

        StillImageProxy(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override public void close() { }
        @Override public int getFormat() { return android.graphics.ImageFormat.JPEG; }
        @Override public int getWidth() { return bitmap.getWidth(); }
        @Override public int getHeight() { return bitmap.getHeight(); }
        /**
         * No planes at all here, while a JPEG ImageProxy in CameraX has one plane holding the
         * encoded bytes.
         */
        @Override public PlaneProxy[] getPlanes() { return new PlaneProxy[0]; }
        @Override public android.media.Image getImage() { return null; }
        @Override public Bitmap toBitmap() { return bitmap; }

        @Override
        public ImageInfo getImageInfo() {
            return new ImageInfo() {
                // Always 0 here; CameraX reports the rotation derived from the target rotation.
                @Override public int getRotationDegrees() { return 0; }
                @Override public long getTimestamp() { return timestamp; }
            };
        }
    }

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        Executor io = ioExecutor != null ? ioExecutor : Executors.newSingleThreadExecutor();
        if (boundCamera == null) {
            executor.execute(() -> callback.onError(new ImageCaptureException(ERROR_CAMERA_CLOSED, "Not bound to a valid Camera", null)));
            return;
        }
        // The frame is used as is: flash mode, capture mode and target rotation never change it,
        // while CameraX fires the flash per its mode and records the rotation with the picture.
        Bitmap frame = currentFrame();
        io.execute(() -> {
            Bitmap picture = frame;
            if (options.metadata != null && options.metadata.isReversedHorizontal()) {
                Matrix m = new Matrix();
                m.preScale(-1f, 1f);
                picture = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), m, false);
            }
            try {
                Uri saved;
                if (options.file != null) {
                    File parent = options.file.getParentFile();
                    if (parent != null && !parent.exists()) parent.mkdirs();
                    try (OutputStream out = new FileOutputStream(options.file)) {
                        picture.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
                    }
                    saved = Uri.fromFile(options.file);
                } else {
                    saved = options.resolver.insert(options.collection, options.values);
                    if (saved == null) throw new IOException("MediaStore insert failed");
                    try (OutputStream out = options.resolver.openOutputStream(saved)) {
                        if (out == null) throw new IOException("no output stream for " + saved);
                        picture.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
                    }
                }
                Uri result = saved;
                executor.execute(() -> callback.onImageSaved(new OutputFileResults(result)));
            } catch (IOException e) {
                executor.execute(() -> callback.onError(new ImageCaptureException(ERROR_FILE_IO, e.getMessage(), e)));
            }
        });
    }

    public static final class Builder {
        private final ImageCapture capture = new ImageCapture();

        public Builder setJpegQuality(int quality) {
            capture.jpegQuality = quality;
            return this;
        }

        /**
         * The format is ignored, so in-memory captures are always JPEG-format stills; CameraX uses
         * the requested format, such as YUV_420_888.
         */
        public Builder setBufferFormat(int format) {
            return this;
        }

        public Builder setIoExecutor(Executor executor) {
            capture.ioExecutor = executor;
            return this;
        }

        public Builder setCaptureMode(int captureMode) {
            capture.captureMode = captureMode;
            return this;
        }

        public Builder setFlashMode(int flashMode) {
            capture.flashMode = flashMode;
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            capture.aspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            capture.targetRotation = rotation;
            return this;
        }

        public ImageCapture build() {
            return capture;
        }
    }
}

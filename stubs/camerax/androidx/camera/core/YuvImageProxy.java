// Stand-in for CameraX (not served): an ImageProxy over a bitmap converted to YUV_420_888 planes.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

final class YuvImageProxy implements ImageProxy {
    private final int width;
    private final int height;
    private final PlaneProxy[] planes;
    private final ImageInfo info;
    private final Runnable onClose;
    private boolean closed;

    YuvImageProxy(Bitmap bitmap, int rotationDegrees, long timestamp, Runnable onClose) {
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.onClose = onClose;
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] y = new byte[width * height];
        byte[] u = new byte[(width / 2) * (height / 2)];
        byte[] v = new byte[(width / 2) * (height / 2)];
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                y[j * width + i] = (byte) Math.max(0, Math.min(255, ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                if ((j & 1) == 0 && (i & 1) == 0) {
                    int k = (j / 2) * (width / 2) + i / 2;
                    u[k] = (byte) Math.max(0, Math.min(255, ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                    v[k] = (byte) Math.max(0, Math.min(255, ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                }
            }
        }
        // Always planar with pixel stride 1 here; in CameraX the strides come from the device,
        // which may interleave U and V with pixel stride 2.
        planes = new PlaneProxy[]{plane(y, width), plane(u, width / 2), plane(v, width / 2)};
        info = new ImageInfo() {
            @Override
            public int getRotationDegrees() {
                return rotationDegrees;
            }

            @Override
            public long getTimestamp() {
                return timestamp;
            }
        };
    }

    private static PlaneProxy plane(byte[] data, int rowStride) {
        return new PlaneProxy() {
            @Override
            public int getRowStride() {
                return rowStride;
            }

            @Override
            public int getPixelStride() {
                return 1;
            }

            @Override
            public ByteBuffer getBuffer() {
                // Each call wraps anew, so a reader's position never carries over; in CameraX the
                // plane's one buffer keeps its position between calls.
                return ByteBuffer.wrap(data);
            }
        };
    }

    @Override
    public synchronized void close() {
        // Closing only frees the analyzer for the next frame; the planes stay readable afterwards,
        // where a closed CameraX frame throws IllegalStateException on access.
        if (closed) return;
        closed = true;
        if (onClose != null) onClose.run();
    }

    @Override
    public int getFormat() {
        return ImageFormat.YUV_420_888;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public PlaneProxy[] getPlanes() {
        return planes;
    }

    @Override
    public ImageInfo getImageInfo() {
        return info;
    }

    /** The same frame as a platform YUV_420_888 image (what ML Kit's fromMediaImage takes). */
    @Override
    public Image getImage() {
        return new Image() {
            @Override
            public int getFormat() {
                return ImageFormat.YUV_420_888;
            }

            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public long getTimestamp() {
                return info.getTimestamp();
            }

            @Override
            public int getTransform() {
                return 0;
            }

            @Override
            public int getScalingMode() {
                return 0;
            }

            @Override
            public Plane[] getPlanes() {
                Plane[] out = new Plane[planes.length];
                for (int i = 0; i < planes.length; i++) {
                    PlaneProxy p = planes[i];
                    out[i] = new Plane() {
                        @Override
                        public int getRowStride() {
                            return p.getRowStride();
                        }

                        @Override
                        public int getPixelStride() {
                            return p.getPixelStride();
                        }

                        @Override
                        public ByteBuffer getBuffer() {
                            return p.getBuffer();
                        }
                    };
                }
                return out;
            }

            @Override
            public void close() {
                YuvImageProxy.this.close();
            }
        };
    }
}

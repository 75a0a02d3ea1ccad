// Stand-in for CameraX (not served). There is no camera sensor here: the camera "sees" a fixed
// scene, a colour gradient (rotated half a turn for the front lens), at 640x480 (4:3) or 640x360
// (16:9), unless a test's own call (showScene) puts a picture before it, which then fills the
// middle of a white frame. Every use case takes its frames from it.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

public final class SensorFrames {
    private static volatile Bitmap scene;

    private SensorFrames() {
    }

    /** What is in front of the camera from now on; null for the plain gradient (a test's own call). */
    public static void showScene(Bitmap picture) {
        scene = picture;
    }

    static Bitmap frame(int aspectRatio, boolean front) {
        int width = 640;
        int height = aspectRatio == AspectRatio.RATIO_16_9 ? 360 : 480;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Bitmap picture = scene;
        if (picture != null) {
            canvas.drawColor(Color.WHITE);
            float scale = Math.min(width * 0.8f / picture.getWidth(), height * 0.8f / picture.getHeight());
            int w = Math.round(picture.getWidth() * scale);
            int h = Math.round(picture.getHeight() * scale);
            canvas.drawBitmap(picture, null, new Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), null);
            return bitmap;
        }
        Paint paint = new Paint();
        int a = front ? Color.rgb(255, 170, 60) : Color.rgb(40, 90, 200);
        int b = front ? Color.rgb(40, 90, 200) : Color.rgb(255, 170, 60);
        paint.setShader(new LinearGradient(0, 0, width, height, a, b, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, paint);
        return bitmap;
    }
}

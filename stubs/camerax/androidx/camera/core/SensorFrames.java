// Stand-in for CameraX (not served). There is no camera sensor here: the camera "sees" a fixed
// scene, a colour gradient (rotated half a turn for the front lens), at 640x480 (4:3) or 640x360
// (16:9). Every use case takes its frames from it.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

final class SensorFrames {
    private SensorFrames() {
    }

    static Bitmap frame(int aspectRatio, boolean front) {
        int width = 640;
        int height = aspectRatio == AspectRatio.RATIO_16_9 ? 360 : 480;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int a = front ? Color.rgb(255, 170, 60) : Color.rgb(40, 90, 200);
        int b = front ? Color.rgb(40, 90, 200) : Color.rgb(255, 170, 60);
        paint.setShader(new LinearGradient(0, 0, width, height, a, b, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, paint);
        return bitmap;
    }
}

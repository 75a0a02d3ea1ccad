// Stand-in for InstaCapture (not served): draws the activity's window into a bitmap on the main
// thread and hands it to the listener.
package com.tarek360.instacapture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tarek360.instacapture.listener.ScreenCaptureListener;

public class Instacapture {
    public static void capture(Activity activity, ScreenCaptureListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onCaptureStarted();
            try {
                View root = activity.getWindow().getDecorView();
                int w = root.getWidth(), h = root.getHeight();
                if (w <= 0 || h <= 0) throw new IllegalStateException("the window has no size yet");
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                listener.onCaptureComplete(bitmap);
            } catch (RuntimeException e) {
                listener.onCaptureFailed(e);
            }
        });
    }
}

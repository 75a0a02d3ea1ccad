// Stand-in for InstaCapture's listener adapter (not served): every callback does nothing unless
// overridden.
package com.tarek360.instacapture.listener;

import android.graphics.Bitmap;

public class SimpleScreenCapturingListener implements ScreenCaptureListener {
    @Override
    public void onCaptureStarted() {
    }

    @Override
    public void onCaptureFailed(Throwable e) {
    }

    @Override
    public void onCaptureComplete(Bitmap bitmap) {
    }
}

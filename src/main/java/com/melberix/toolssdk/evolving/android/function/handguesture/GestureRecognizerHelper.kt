/*
 * Forwards bitmaps to a MediaPipe gesture recognizer that is assigned from outside, for
 * asynchronous recognition.
 */
package com.melberix.toolssdk.evolving.android.function.handguesture

import android.graphics.Bitmap
import android.os.SystemClock
import com.google.mediapipe.framework.image.BitmapImageBuilder
import com.google.mediapipe.tasks.vision.gesturerecognizer.GestureRecognizer

class GestureRecognizerHelper {
    @JvmField
    var gestureRecognizer: GestureRecognizer? = null

    /**
     * Does nothing while gestureRecognizer is null. Results are not returned here, and each frame
     * is stamped with uptime milliseconds.
     */
    fun recognizeLiveStream(bitmap: Bitmap) {
        val mpImage = BitmapImageBuilder(bitmap).build()
        // 调用识别
        gestureRecognizer?.recognizeAsync(mpImage, SystemClock.uptimeMillis())
    }

    fun recognizeBitmap(bitmap: Bitmap) {
        recognizeLiveStream(bitmap)
    }
}

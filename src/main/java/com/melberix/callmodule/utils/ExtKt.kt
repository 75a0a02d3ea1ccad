/*
 * Small shared helpers that turn a second count into a clock string, write a LiveData value from
 * any thread, and round every corner of a shaped image view. Each is a standalone top-level
 * function with no shared state.
 */
package com.melberix.callmodule.utils

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.melberix.shapeableui.shape.CvShapeImageView
import java.util.Locale
import kotlin.math.max

/**
 * 将秒数转为00:00 或者 00:00:00格式
 * @param timeInSec Long
 * @return String
 */
fun secondsToDuration(timeInSec: Long): String {
    // Negative input is clamped to zero, so -5 gives "00:00".
    var secondsValue = max(0L, timeInSec)

    val hours = secondsValue / 3600
    secondsValue %= 3600

    val minutes = secondsValue / 60
    val seconds = secondsValue % 60

    // The hours field appears only when nonzero: 3725 gives 1 hour with 125 seconds left, so
    // "01:02:05", while 125 gives "02:05". Locale.ROOT keeps the digits ASCII.
    return if (hours > 0) {
        String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format(Locale.ROOT, "%02d:%02d", minutes, seconds)
    }
}

fun <T> postOrSetValue(liveData: MutableLiveData<T>, value: T) {
    // On the main thread the value is applied at once; from other threads postValue queues it for
    // the main thread.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        liveData.setValue(value)
    } else {
        liveData.postValue(value)
    }
}

/**
 * 设置圆角
 * @receiver CvShapeImageView
 * @param radius Float
 */
fun CvShapeImageView.setCornerRadius(radius: Float) {
    val cornerRadius = radius
    shapeAppearanceModel = shapeAppearanceModel.toBuilder()
        .setAllCornerSizes(cornerRadius)
        .build()
}

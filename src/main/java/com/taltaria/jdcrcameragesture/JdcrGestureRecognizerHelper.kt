package com.taltaria.jdcrcameragesture

import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import com.google.mediapipe.framework.image.BitmapImageBuilder
import com.google.mediapipe.framework.image.MPImage
import com.google.mediapipe.tasks.core.BaseOptions
import com.google.mediapipe.tasks.vision.core.RunningMode
import com.google.mediapipe.tasks.vision.gesturerecognizer.GestureRecognizer
import com.google.mediapipe.tasks.vision.gesturerecognizer.GestureRecognizerResult
import com.taltaria.jdcrcameragesture.data.GestureName
import com.taltaria.jdcrcameragesture.data.GesturePosition
import com.taltaria.jdcrcameragesture.data.JdcrHandGestureResult
import com.taltaria.jdcrcameragesture.exception.JdcrNoneHandException
import com.taltaria.jdcrcameragesture.exception.JdcrUnrecognizedException
import com.taltaria.jdcrcameragesture.recognizer.CustomRecognizer
import com.taltaria.jdcrcameragesture.util.JdcrGestureLog
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Hand-gesture recognition on camera frames: each frame goes to the MediaPipe gesture recognizer
 * (model at modelAssetPath); the first hand found is named by the custom recognizer when one is
 * set, else by the model's top gesture, and placed at the mean of its joints. Each named hand is
 * emitted on resultFlow; frames without a hand, or a hand that can't be named, emit nothing.
 */
class JdcrGestureRecognizerHelper(private val context: Context, private val options: Options) {

    class Options internal constructor(val modelAssetPath: String, val customRecognizer: CustomRecognizer?)

    class Builder {
        private var modelAssetPath: String? = null
        private var customRecognizer: CustomRecognizer? = null

        fun setModelAssetPath(path: String) = apply { modelAssetPath = path }

        fun setCustomRecognizer(recognizer: CustomRecognizer) = apply { customRecognizer = recognizer }

        fun build(): Options = Options(
            modelAssetPath ?: throw IllegalArgumentException("modelAssetPath is required"),
            customRecognizer,
        )
    }

    private val results = MutableSharedFlow<JdcrHandGestureResult>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    val resultFlow: SharedFlow<JdcrHandGestureResult> = results

    private val recognizer: GestureRecognizer by lazy {
        GestureRecognizer.createFromOptions(
            context,
            GestureRecognizer.GestureRecognizerOptions.builder()
                .setBaseOptions(BaseOptions.builder().setModelAssetPath(options.modelAssetPath).build())
                .setRunningMode(RunningMode.LIVE_STREAM)
                .setResultListener { result, image -> onResult(result, image) }
                .build(),
        )
    }

    /** Sends one frame; its result arrives on resultFlow. */
    fun recognizeAsyncBitmap(bitmap: Bitmap) {
        recognizer.recognizeAsync(BitmapImageBuilder(bitmap).build(), SystemClock.uptimeMillis())
    }

    internal fun toHandResult(result: GestureRecognizerResult): Result<JdcrHandGestureResult> {
        val hand = result.landmarks().firstOrNull()
            ?: return Result.failure(JdcrNoneHandException(404, "未检测到手"))
        val name = options.customRecognizer?.recognize(hand)
            ?: result.gestures().firstOrNull()?.firstOrNull()?.categoryName()?.let { Result.success(GestureName(it)) }
            ?: Result.failure(JdcrUnrecognizedException(506, "无法识别手势"))
        return name.map { JdcrHandGestureResult(it, GesturePosition(hand.map { p -> p.x() }.average().toFloat(), hand.map { p -> p.y() }.average().toFloat())) }
    }

    private fun onResult(result: GestureRecognizerResult, image: MPImage) {
        toHandResult(result)
            .onSuccess { results.tryEmit(it) }
            .onFailure { JdcrGestureLog.d("gesture: ${it.message}") }
    }
}

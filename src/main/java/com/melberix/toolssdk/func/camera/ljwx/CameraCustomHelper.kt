/*
 * Runs a CameraX session for hand recognition on a FragmentActivity. startAndWait binds the use
 * cases a CameraStartConfig asks for, switchAndWait flips the lens and binds the same config
 * again, and closeAndWait unbinds. All three run on the main dispatcher and return failures as a
 * Result. Analysis frames are decoded on one background thread, turned upright and offered to a
 * shared flow that keeps only the newest unread bitmap.
 */
package com.melberix.toolssdk.func.camera.ljwx

import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.Surface
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The front camera through CameraX for hand recognition: preview into a [CameraCustomPreviewView], analysis frames
 * (upright, at most one per analysis throttle) as the bitmap flow, still capture when asked.
 */
class CameraCustomHelper(private val activity: FragmentActivity, private val previewView: CameraCustomPreviewView) {
    private var provider: ProcessCameraProvider? = null
    /**
     * Starts on the front lens; only switchAndWait changes it.
     */
    private var lensFacing = CameraSelector.LENS_FACING_FRONT
    private var targetRotation = Surface.ROTATION_0
    private var startConfig: CameraStartConfig? = null
    private var preview: Preview? = null
    private var analysis: ImageAnalysis? = null
    /**
     * A single thread analyses frames in order and is the only one touching lastFrameAt. It is
     * shut down when the activity is destroyed.
     */
    private val executor = Executors.newSingleThreadExecutor()

    init {
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                executor.shutdown()
            }
        })
    }
    /**
     * tryEmit never suspends. With no collector the bitmap is dropped, and a slow collector sees
     * only the newest frame because the older buffered one is replaced.
     */
    private val bitmaps = MutableSharedFlow<Bitmap>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private var lastFrameAt = 0L

    var isClosed: Boolean = true
        private set

    val isOpened: Boolean
        get() = !isClosed

    fun getBitmapResultFlow(): Flow<Bitmap>? = bitmaps

    /**
     * Suspends until the provider future completes on the main thread, then keeps the provider so
     * later binds get it at once.
     */
    private suspend fun cameraProvider(): ProcessCameraProvider = provider ?: suspendCancellableCoroutine { cont ->
        val future = ProcessCameraProvider.getInstance(activity)
        future.addListener({
            try {
                cont.resume(future.get().also { provider = it })
            } catch (e: Exception) {
                cont.resumeWithException(e)
            }
        }, ContextCompat.getMainExecutor(activity))
    }

    private suspend fun bind(config: CameraStartConfig) {
        val cameraProvider = cameraProvider()
        cameraProvider.unbindAll()
        // Marked closed before binding, so if binding throws below, isClosed stays true with
        // nothing bound.
        isClosed = true
        val useCases = ArrayList<UseCase>()
        if (config.showPreview) {
            useCases += Preview.Builder().setTargetRotation(targetRotation).build().also {
                it.setSurfaceProvider(previewView.previewView.surfaceProvider)
                preview = it
            }
        }
        if (config.analysisConfig.enable) {
            val throttle = config.analysisConfig.throttler
            useCases += ImageAnalysis.Builder()
                .setTargetRotation(targetRotation)
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build().also {
                    it.setAnalyzer(executor) { image ->
                        try {
                            val now = System.currentTimeMillis()
                            // With a throttle of 100 and frames every 50 ms, frames at 0 and 100
                            // pass and the one at 50 is skipped, so about every second frame
                            // becomes a bitmap.
                            if (now - lastFrameAt >= throttle) {
                                lastFrameAt = now
                                val frame = image.toBitmap()
                                // At 0 degrees the decoded frame is sent as is; otherwise it is
                                // rotated upright for targetRotation.
                                val degrees = image.imageInfo.rotationDegrees
                                bitmaps.tryEmit(
                                    if (degrees == 0) frame
                                    else Bitmap.createBitmap(frame, 0, 0, frame.width, frame.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)
                                )
                            }
                        } finally {
                            // Runs even for skipped or failed frames, so KEEP_ONLY_LATEST can hand
                            // over the next image.
                            image.close()
                        }
                    }
                    analysis = it
                }
        }
        if (config.captureConfig.enable) {
            useCases += ImageCapture.Builder().setTargetRotation(targetRotation).build()
        }
        val selector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        // If this throws, startConfig keeps the last config that bound successfully.
        cameraProvider.bindToLifecycle(activity, selector, *useCases.toTypedArray())
        startConfig = config
        isClosed = false
    }

    /**
     * Binding runs on the main thread, and runCatching turns any failure into a failed Result
     * instead of throwing.
     */
    suspend fun startAndWait(config: CameraStartConfig): Result<Boolean> = withContext(Dispatchers.Main) {
        runCatching {
            bind(config)
            true
        }
    }

    suspend fun closeAndWait(): Result<Boolean> = withContext(Dispatchers.Main) {
        runCatching {
            // When no start has fetched a provider yet, nothing is unbound, but isClosed is still
            // set.
            provider?.unbindAll()
            isClosed = true
            true
        }
    }

    suspend fun switchAndWait(): Result<Boolean> = withContext(Dispatchers.Main) {
        runCatching {
            val previousLensFacing = lensFacing
            lensFacing = if (lensFacing == CameraSelector.LENS_FACING_FRONT) CameraSelector.LENS_FACING_BACK
            else CameraSelector.LENS_FACING_FRONT
            try {
                // With no earlier start only the lens flips, and the next startAndWait opens it.
                startConfig?.let { bind(it) }
            } catch (e: Exception) {
                // A failed rebind restores the old lens value. The camera stays unbound after
                // bind's unbindAll.
                lensFacing = previousLensFacing
                throw e
            }
            true
        }
    }

    /** Sets the display rotation (a Surface.ROTATION_ value) that the outputs follow. */
    fun changeRotation(rotation: Int) {
        // Only preview and analysis change live; capture takes the value at its next bind.
        targetRotation = rotation
        preview?.targetRotation = rotation
        analysis?.targetRotation = rotation
    }
}

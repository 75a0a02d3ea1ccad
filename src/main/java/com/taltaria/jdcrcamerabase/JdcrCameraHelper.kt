/*
 * Binds CameraX use cases to a lifecycle owner and turns analysis frames into upright Bitmaps.
 * startAndWait binds the preview and/or analysis use case chosen by the config, and switchAndWait
 * flips between the front and back lens and rebinds the last config that bound. closeAndWait and
 * onDestroy unbind everything. Each *AndWait call runs on the main thread and returns a Result
 * holding true on success, or the thrown exception. The provider is fetched once and kept, and the
 * rotation and lens facing carry over from one bind to the next.
 */
package com.taltaria.jdcrcamerabase

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.Surface
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.taltaria.jdcrcamerabase.config.JdcrCameraStartConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Opens the camera (front first) with CameraX for the hand-gesture features: the preview in a
 * [JdcrCustomPreviewView] and/or analysis frames, upright, as [imageAnalysisBitmapFlow]. The *AndWait calls run on
 * the main thread and report success or the CameraX failure.
 */
class JdcrCameraHelper(
    private val lifecycleOwner: LifecycleOwner,
    private val context: Context,
    private val previewView: JdcrCustomPreviewView,
) {
    /**
     * The activity serves as both lifecycle owner and context.
     */
    constructor(previewView: JdcrCustomPreviewView, activity: FragmentActivity) : this(activity, activity, previewView)

    private var provider: ProcessCameraProvider? = null
    private var lensFacing = CameraSelector.LENS_FACING_FRONT
    private var targetRotation = Surface.ROTATION_0
    private var startConfig: JdcrCameraStartConfig? = null
    private var preview: Preview? = null
    private var analysis: ImageAnalysis? = null
    /**
     * One thread runs the analyzer, so frames are converted in order and never concurrently.
     */
    private val analysisExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Holds at most one undelivered frame: when a collector lags, a new frame replaces the oldest,
     * and tryEmit never blocks the analyzer thread. Frames emitted while nothing collects are
     * dropped.
     */
    private val bitmaps = MutableSharedFlow<Bitmap>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** Upright frames of the analysis output while the camera runs. */
    val imageAnalysisBitmapFlow: Flow<Bitmap> = bitmaps

    /**
     * True until a bind succeeds. It is set back when a bind starts, when the camera is closed and
     * when the helper is destroyed.
     */
    var isClosed: Boolean = true
        private set

    fun isOpened(): Boolean = !isClosed

    /**
     * Returns the cached provider, or else waits for CameraX's future on the main executor and
     * caches its result. A failed future resumes the coroutine with its exception.
     */
    private suspend fun cameraProvider(): ProcessCameraProvider = provider ?: suspendCancellableCoroutine { cont ->
        val future = ProcessCameraProvider.getInstance(context)
        future.addListener({
            try {
                cont.resume(future.get().also { provider = it })
            } catch (e: Exception) {
                cont.resumeWithException(e)
            }
        }, ContextCompat.getMainExecutor(context))
    }

    private suspend fun bind(config: JdcrCameraStartConfig) {
        val cameraProvider = cameraProvider()
        // Everything bound earlier is removed first, so each bind replaces the previous outputs.
        // isClosed stays true if anything below throws.
        cameraProvider.unbindAll()
        isClosed = true
        val useCases = ArrayList<UseCase>()
        if (config.withPreview) {
            useCases += Preview.Builder().setTargetRotation(targetRotation).build().also {
                it.setSurfaceProvider(previewView.previewView.surfaceProvider)
                preview = it
            }
        }
        if (config.withAnalysis) {
            useCases += ImageAnalysis.Builder()
                .setTargetRotation(targetRotation)
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build().also {
                    it.setAnalyzer(analysisExecutor) { image ->
                        try {
                            val frame = image.toBitmap()
                            val degrees = image.imageInfo.rotationDegrees
                            // The frame is turned by the sensor rotation, e.g. a 640x480 frame
                            // with rotationDegrees 90 becomes 480x640; at 0 the frame is emitted
                            // as it is.
                            bitmaps.tryEmit(
                                if (degrees == 0) frame
                                else Bitmap.createBitmap(frame, 0, 0, frame.width, frame.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)
                            )
                        } finally {
                            // Closing the image in finally lets CameraX deliver the next frame
                            // under KEEP_ONLY_LATEST, even when the conversion throws.
                            image.close()
                        }
                    }
                    analysis = it
                }
        }
        val selector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        cameraProvider.bindToLifecycle(lifecycleOwner, selector, *useCases.toTypedArray())
        // Recorded only after bindToLifecycle returns, so switchAndWait rebinds the last config
        // that bound successfully.
        startConfig = config
        isClosed = false
    }

    /**
     * CameraX binding has to run on the main thread, hence the switch to Dispatchers.Main.
     */
    suspend fun startAndWait(config: JdcrCameraStartConfig): Result<Boolean> = withContext(Dispatchers.Main) {
        runCatching {
            bind(config)
            true
        }
    }

    suspend fun closeAndWait(): Result<Boolean> = withContext(Dispatchers.Main) {
        runCatching {
            provider?.unbindAll()
            isClosed = true
            true
        }
    }

    /** Turns to the other camera (front or back) and keeps the outputs. */
    suspend fun switchAndWait(): Result<Boolean> = withContext(Dispatchers.Main) {
        runCatching {
            val previousLensFacing = lensFacing
            // With no earlier successful start, the lens is only flipped and is used by the next
            // startAndWait.
            lensFacing = if (lensFacing == CameraSelector.LENS_FACING_FRONT) CameraSelector.LENS_FACING_BACK
            else CameraSelector.LENS_FACING_FRONT
            try {
                startConfig?.let { bind(it) }
            } catch (e: Exception) {
                // The lens is set back, but bind has already unbound the outputs, so the camera
                // stays closed after a failed switch.
                lensFacing = previousLensFacing
                throw e
            }
            true
        }
    }

    /** Sets the display rotation (a Surface.ROTATION_ value) that the outputs follow. */
    fun changeRotation(rotation: Int) {
        targetRotation = rotation
        // Use cases already bound turn at once; use cases built later read targetRotation.
        preview?.targetRotation = rotation
        analysis?.targetRotation = rotation
    }

    fun onDestroy() {
        provider?.unbindAll()
        isClosed = true
        // shutdown lets a frame in progress finish and accepts no further frames.
        analysisExecutor.shutdown()
    }
}

/*
 * Runs one CameraX session for the tools. start builds a frame holding a PreviewView and a close
 * mark and adds it to the page view; startOnActivity uses a given PreviewView instead. Both end in
 * bind, which binds preview and still capture to the caller's lifecycle and stores context, owner
 * and view, so switch can bind again with the other lens. The capture methods use the ImageCapture
 * that bind made. targetRotation is kept so later binds start with it. close unbinds and removes
 * the frame, and destroy also drops the stored references.
 */
package com.melberix.toolssdk.func.camera

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.util.Base64
import android.view.Gravity
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.melberix.toolssdk.model.dsbridge.camera.JSICameraStartControl
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * The tools' photo camera over CameraX: a preview placed over the tool page (or in a given PreviewView) and still
 * capture, to a base64 JPEG for the page or to a file. KN works take the back camera, the other tools the front one.
 * Callbacks get (success, code, message): 2000 when it worked, 7152 when the camera could not open, 7153 when a
 * capture failed.
 */
class CameraManager(private val toolType: String?) {
    /**
     * Read after each capture to decide on mirroring. switch flips it, and it survives close, so
     * the next start opens the lens used last.
     */
    var lensFacing: Int = if (toolType == "KN") CameraSelector.LENS_FACING_BACK else CameraSelector.LENS_FACING_FRONT
        private set

    private var provider: ProcessCameraProvider? = null
    private var owner: LifecycleOwner? = null
    private var context: Context? = null
    private var previewView: PreviewView? = null
    private var container: View? = null
    private var preview: Preview? = null
    private var imageCapture: ImageCapture? = null
    private var targetRotation = Surface.ROTATION_0
    /**
     * Invoked by the frame's close mark; tapping it does not close the camera by itself.
     */
    private var closeClickListener: (() -> Unit)? = null

    fun setCloseClickListener(listener: () -> Unit) {
        closeClickListener = listener
    }

    /** Opens the camera in a frame placed by [control] over [faceMask]'s page view. */
    fun start(context: Context?, faceMask: View?, control: JSICameraStartControl, callback: (Boolean, Int, String?) -> Unit) {
        val host = faceMask as? ViewGroup
        val owner = context as? LifecycleOwner
        // faceMask must be a ViewGroup and context a LifecycleOwner; otherwise the callback gets
        // 7152 and nothing is shown.
        if (context == null || host == null || owner == null) {
            callback(false, 7152, "no page to show the camera on")
            return
        }
        (container?.parent as? ViewGroup)?.removeView(container)
        // Any frame from an earlier start was removed just above, so one page holds at most one
        // camera frame. A new frame and preview view are built on every call.
        val frame = FrameLayout(context)
        val view = PreviewView(context)
        frame.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        frame.addView(TextView(context).apply {
            text = "✕"
            setTextColor(Color.WHITE)
            setOnClickListener { closeClickListener?.invoke() }
        }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        // Position and size come from the page's control, and the frame is added on top of the
        // host's other children.
        host.addView(frame, control.getFrameLayoutParams(context))
        container = frame
        bind(context, owner, view, callback)
    }

    /** Opens the camera into [previewView] of a full-screen capture page. */
    fun startOnActivity(activity: Activity, previewView: PreviewView, callback: (Boolean, Int, String?) -> Unit) {
        // No frame is added here, because the activity lays out the given view itself.
        val owner = activity as? LifecycleOwner ?: return callback(false, 7152, "the page has no lifecycle")
        bind(activity, owner, previewView, callback)
    }

    private fun bind(context: Context, owner: LifecycleOwner, view: PreviewView, callback: (Boolean, Int, String?) -> Unit) {
        this.context = context
        this.owner = owner
        this.previewView = view
        // The provider arrives asynchronously. The listener runs on the main executor, the thread
        // CameraX binding is done on here.
        val future = ProcessCameraProvider.getInstance(context)
        future.addListener({
            try {
                val cameraProvider = future.get().also { provider = it }
                // Unbinding first drops any earlier session of the shared provider before the new
                // preview and capture pair is bound.
                cameraProvider.unbindAll()
                val newPreview = Preview.Builder().setTargetRotation(targetRotation).build()
                newPreview.setSurfaceProvider(view.surfaceProvider)
                val newCapture = ImageCapture.Builder().setTargetRotation(targetRotation).build()
                val selector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
                // Throws when no camera has the wanted lens or the use cases can't be combined.
                // The catch turns that into 7152, and the preview and capture fields keep their
                // earlier values.
                cameraProvider.bindToLifecycle(owner, selector, newPreview, newCapture)
                preview = newPreview
                imageCapture = newCapture
                callback(true, 2000, "success")
            } catch (e: Exception) {
                callback(false, 7152, e.message)
            }
        }, ContextCompat.getMainExecutor(context))
    }

    /** Turns to the other camera and opens it again in the same view. */
    fun switch(callback: (Boolean, Int, String?) -> Unit) {
        val context = context
        val owner = owner
        val view = previewView
        // Fails with 7154 until a start has bound once, and the lens is not flipped in that case.
        if (context == null || owner == null || view == null) return callback(false, 7154, "camera not started")
        lensFacing = if (lensFacing == CameraSelector.LENS_FACING_FRONT) CameraSelector.LENS_FACING_BACK else CameraSelector.LENS_FACING_FRONT
        bind(context, owner, view, callback)
    }

    /** Takes a photo, upright (and mirrored for the front camera), as a base64 JPEG. */
    fun captureRotation(callback: (Boolean, Int, String?, String?) -> Unit) {
        val capture = imageCapture
        val context = context
        if (capture == null || context == null) return callback(false, 7153, "camera not started", null)
        // The image is delivered in memory on the main thread, so the rotate, compress and base64
        // work below runs there.
        capture.takePicture(ContextCompat.getMainExecutor(context), object : ImageCapture.OnImageCapturedCallback() {
            override fun onCaptureSuccess(image: ImageProxy) {
                val data = try {
                    val frame = image.toBitmap()
                    val matrix = Matrix().apply {
                        // rotationDegrees turns the sensor image upright for the current
                        // targetRotation, and the mirror comes after it. For example, a front
                        // frame at 270 is rotated, then flipped left to right.
                        postRotate(image.imageInfo.rotationDegrees.toFloat())
                        if (lensFacing == CameraSelector.LENS_FACING_FRONT) postScale(-1f, 1f)
                    }
                    val upright = Bitmap.createBitmap(frame, 0, 0, frame.width, frame.height, matrix, true)
                    val out = ByteArrayOutputStream()
                    upright.compress(Bitmap.CompressFormat.JPEG, 90, out)
                    "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
                } finally {
                    // Closing hands the image back to CameraX whether or not the conversion
                    // worked.
                    image.close()
                }
                // The result is a data URL that the page can use directly as an image source.
                callback(true, 2000, "success", data)
            }

            override fun onError(exception: ImageCaptureException) {
                callback(false, 7153, exception.message, null)
            }
        })
    }

    /** Takes a photo into a file under the cache folder; the callback gets its Uri. */
    fun captureBackFile(context: Context, callback: (Boolean, Exception?, Uri?) -> Unit) {
        val capture = imageCapture ?: return callback(false, IllegalStateException("camera not started"), null)
        // The name is the capture time in milliseconds, and the files are not removed here.
        val file = File(context.cacheDir, "camera_${System.currentTimeMillis()}.jpg")
        capture.takePicture(ImageCapture.OutputFileOptions.Builder(file).build(), ContextCompat.getMainExecutor(context),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    // The file holds the image as CameraX saved it.
                    // CTCameraUtils.processAndOverwriteImageFromUri can turn it upright
                    // afterwards.
                    callback(true, null, Uri.fromFile(file))
                }

                override fun onError(exception: ImageCaptureException) {
                    callback(false, exception, null)
                }
            })
    }

    /** Sets the display rotation (a Surface.ROTATION_ value) for preview and capture. */
    fun setRotation2(rotation: Int) {
        // The value is kept for the next bind, and live use cases take it at once.
        targetRotation = rotation
        preview?.targetRotation = rotation
        imageCapture?.targetRotation = rotation
    }

    /** Sets the rotation by quarter turns counted from 1 (1 = upright, 2 = 90°, 3 = 180°, 4 = 270°). */
    fun setRotation(quarterTurn: Float) {
        // Shifts to 0-based and wraps, so 5 acts like 1. For 0, (0-1)%4 is -1, plus 4 is 3, giving
        // ROTATION_270. toInt cuts fractions, so 2.7 acts as 2.
        setRotation2(when (((quarterTurn.toInt() - 1) % 4 + 4) % 4) {
            1 -> Surface.ROTATION_90
            2 -> Surface.ROTATION_180
            3 -> Surface.ROTATION_270
            else -> Surface.ROTATION_0
        })
    }

    fun stopPreview() {
        // Only the preview is unbound; capture stays bound until close, start or switch.
        preview?.let { provider?.unbind(it) }
    }

    /** Closes the camera and takes its frame off the page. */
    fun close() {
        // The provider is process-wide, so this unbinds every use case bound through it.
        provider?.unbindAll()
        (container?.parent as? ViewGroup)?.removeView(container)
        container = null
        preview = null
        // With these cleared, captures answer "camera not started" until the next bind. Context,
        // owner and view stay, so switch can still rebind.
        imageCapture = null
    }

    fun destroy() {
        // After destroy, switch fails with 7154 and the close mark does nothing.
        close()
        closeClickListener = null
        owner = null
        context = null
        previewView = null
    }
}

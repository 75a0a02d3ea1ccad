/*
 * init lays a TextureView into the preview view once, and openFrontCamera opens the front lens
 * asynchronously. The preview starts from whichever comes second, the camera opening or the
 * texture becoming available, because startPreview needs both and returns quietly while either is
 * missing. wantOpen carries the caller's intent across the asynchronous open: closeCamera clears
 * it, so a device that opens afterwards is closed at once. Camera and session callbacks run on the
 * main looper's handler.
 */
package com.melberix.lunar.sdk.screenrecorder

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.melberix.lunar.componentbase.log.MLog

/**
 * Shows the front camera in the recorder's preview view (on a TextureView laid into it), for the
 * video punch recording. Opening waits for the texture; closing frees the camera for others.
 */
class CameraDisplayManager(
    private val context: Context,
    private val previewView: PreviewView,
    private val cameraManager: CameraManager
) {
    /**
     * All camera and session callbacks are posted here, so they reach these fields on the main
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var textureView: TextureView? = null
    private var camera: CameraDevice? = null
    private var session: CameraCaptureSession? = null
    private var wantOpen = false

    fun init() {
        // A second call adds no second TextureView.
        if (textureView != null) return
        textureView = TextureView(context).also {
            it.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                    // If the camera is not open yet, startPreview returns and onOpened starts it
                    // instead.
                    if (wantOpen) startPreview()
                }

                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    // Returning true lets the TextureView release its SurfaceTexture; with no
                    // surface to draw on, the camera is closed.
                    closeCamera()
                    return true
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
            }
            previewView.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    @SuppressLint("MissingPermission")
    fun openFrontCamera() {
        // The flag is set before the early returns, so a texture that becomes ready later still
        // tries to start the preview.
        wantOpen = true
        // An open camera is kept as it is; its preview is not restarted.
        if (camera != null) return
        // Without the CAMERA permission nothing happens; the caller has to obtain it first.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) return
        // Reading the id list or the characteristics can throw; a failure, like having no front
        // lens, ends the call here.
        val id = runCatching {
            cameraManager.cameraIdList.firstOrNull {
                cameraManager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT
            }
        }.getOrNull() ?: return
        runCatching {
            cameraManager.openCamera(id, object : CameraDevice.StateCallback() {
                override fun onOpened(device: CameraDevice) {
                    // closeCamera ran while the device was opening, so the device is released at
                    // once.
                    if (!wantOpen) {
                        device.close()
                        return
                    }
                    camera = device
                    startPreview()
                }

                override fun onDisconnected(device: CameraDevice) {
                    device.close()
                    // The field is cleared only if it still holds this device.
                    if (camera == device) camera = null
                }

                override fun onError(device: CameraDevice, error: Int) {
                    MLog.w(TAG, "front camera error $error")
                    device.close()
                    if (camera == device) camera = null
                }
            }, handler)
        }.onFailure { MLog.e(TAG, "open front camera", it) }
    }

    private fun startPreview() {
        val device = camera ?: return
        val texture = textureView?.surfaceTexture ?: return
        // The buffer takes the preview view's size, and is at least 1 by 1 px before layout.
        texture.setDefaultBufferSize(previewView.width.coerceAtLeast(1), previewView.height.coerceAtLeast(1))
        val surface = Surface(texture)
        runCatching {
            @Suppress("DEPRECATION")
            device.createCaptureSession(listOf(surface), object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(s: CameraCaptureSession) {
                    // The camera was closed while the session was being configured, so no request
                    // is set.
                    if (camera == null) return
                    session = s
                    val request = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply { addTarget(surface) }
                    // The repeating request keeps frames flowing into the surface; a failure here
                    // is ignored.
                    runCatching { s.setRepeatingRequest(request.build(), null, handler) }
                }

                override fun onConfigureFailed(s: CameraCaptureSession) {
                    MLog.w(TAG, "front camera preview not configured")
                }
            }, handler)
        }.onFailure { MLog.e(TAG, "front camera preview", it) }
    }

    fun closeCamera() {
        // Clearing the intent first makes a pending onOpened close its device. The session is
        // closed before the camera.
        wantOpen = false
        runCatching { session?.close() }
        session = null
        camera?.close()
        camera = null
    }

    companion object {
        private const val TAG = "CameraDisplayManager"
    }
}

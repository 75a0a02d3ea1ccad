/*
 * Shows a live front-camera preview in a TextureView and hosts a screen-recording controller on
 * the same screen. initData asks for storage, camera and audio permissions, finds the front and
 * back camera ids, wires the open and stop buttons, and hands the CameraManager to
 * ScreenRecordViewManager. Tapping open runs openCamera, which releases earlier resources, builds
 * a one-image JPEG ImageReader and asks the front camera to open. CameraDeviceCallback.onOpened
 * stores the device and calls createPreviewPipeline, which starts a repeating preview. The device,
 * session and reader are shared fields, and closeCamera releases all three from openCamera and
 * onDestroy.
 */
package com.melberix.lunar.sdk.screenrecorder

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.view.Surface
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.melberix.live.R
import com.melberix.lunar.activity.BaseViewBindingActivity
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.databinding.FcPreviewActivityBinding
import com.melberix.lunar.util.RequestPermissionHelper
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import kotlin.math.abs

class FrontCameraPreviewActivity : BaseViewBindingActivity() {

    /**
     * Inflated lazily on first access, so getContentView and the click wiring in initData use the
     * same binding instance.
     */
    val binding: FcPreviewActivityBinding by lazy {
        FcPreviewActivityBinding.inflate(layoutInflater)
    }

    override fun getContentView(): ConstraintLayout = binding.root

    private var cameraManager: CameraManager? = null
    /**
     * Stays empty if no camera reports a front-facing lens or enumeration throws, and openCamera
     * then passes this empty id along.
     */
    private var mFrontCameraId = ""
    private var mBackCameraId = ""
    private var mFrontCameraCameraCharacteristics: CameraCharacteristics? = null
    private var mBackCameraCameraCharacteristics: CameraCharacteristics? = null

    private var mImageReader: ImageReader? = null

    // 授权
    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )
    private var screenRecordViewManager: ScreenRecordViewManager? = null

    override fun viewName(): String = "前置摄像头预览"

    /**
     * The permission callback only shows a toast, so camera enumeration and controller setup run
     * whether or not permission is granted.
     */
    override fun initData() {
        RequestPermissionHelper.checkPermission(
            this,
            content = "请授权",
            title = "请授权",
            permissions = permissions,
            callback = {
                if (it) toastSuccess("授权成功") else toastError("授权失败")
            }
        )

        try {
            cameraManager = applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager?
            cameraManager?.cameraIdList?.forEach {
                val characteristic = cameraManager?.getCameraCharacteristics(it)
                when (characteristic?.get(CameraCharacteristics.LENS_FACING)) {
                    CameraCharacteristics.LENS_FACING_BACK -> {
                        mBackCameraId = it
                        mBackCameraCameraCharacteristics = characteristic
                    }
                    CameraCharacteristics.LENS_FACING_FRONT -> {
                        mFrontCameraId = it
                        mFrontCameraCameraCharacteristics = characteristic
                    }
                    else -> {
                    }
                }
            }
        } catch (t: Throwable) {
            // A failure here leaves the ids empty and the characteristics null, so openCamera
            // cannot get sizes and falls back to the 200dp defaults.
            t.printStackTrace()
        }

        binding.fcPreviewOpen.click {
            // 打开摄像头
            openCamera()
        }
        binding.fcPreviewStop.click {
            // 停止预览
            mCameraCaptureSession?.stopRepeating()
        }

        // 录屏控制管理器
        screenRecordViewManager = ScreenRecordViewManager(
            mRootView = binding.fcPreviewWrap,
            container = this,
            cameraManager = cameraManager!!,
            courseId = null,
            linkId = null,
        )
        screenRecordViewManager?.showScreenRecordController(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded unfiltered, along with the fixed value 1000.
        screenRecordViewManager?.onActivityResult(requestCode, resultCode, data, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        closeCamera()
        // The manager's own teardown runs only while it reports an active recording.
        if (screenRecordViewManager?.isRecording == true) {
            screenRecordViewManager?.onDestroy()
        }
    }

    fun openCamera() {
        // Releasing first means a second tap on open does not leave the earlier device, session or
        // reader open.
        closeCamera()
        val cameraCharacteristics = mFrontCameraCameraCharacteristics
        val configurationMap = cameraCharacteristics?.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
        val sensorOrientation = cameraCharacteristics?.get(CameraCharacteristics.SENSOR_ORIENTATION)
        configurationMap?.getOutputSizes(SurfaceTexture::class.java)
        // The texture is null until the TextureView's surface is ready, in which case the buffer
        // size is not set.
        binding.fcPreviewTextureView.surfaceTexture?.setDefaultBufferSize(
            R.dimen.dp_200.dimen(),
            R.dimen.dp_200.dimen()
        )

        // maxImages is 1, so only one JPEG image can be acquired at a time. The width and height
        // are the supported JPEG output size closest to 200dp converted to pixels.
        val jpegSize = configurationMap?.getOutputSizes(ImageFormat.JPEG)?.minByOrNull {
            // Sum of width and height distance; with 200dp at 600px, 640x480 scores 40+120=160 and
            // beats 320x240 at 280+360=640.
            abs(it.width - R.dimen.dp_200.dimen()) + abs(it.height - R.dimen.dp_200.dimen())
        }
        // With no JPEG sizes, for example when the front characteristics are null, the reader
        // falls back to a 200dp square.
        mImageReader = ImageReader.newInstance(
            jpegSize?.width ?: R.dimen.dp_200.dimen(),
            jpegSize?.height ?: R.dimen.dp_200.dimen(),
            ImageFormat.JPEG,
            1
        )
        try {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Returning here leaves the new ImageReader allocated until the next closeCamera.
                return
            }
            // A null handler makes the device callbacks arrive on the calling thread's looper,
            // here the main thread.
            cameraManager?.openCamera(mFrontCameraId, CameraDeviceCallback(), null)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    private var mCameraDevice: CameraDevice? = null
    private var mCameraCaptureSession: CameraCaptureSession? = null

    /**
     * The session is closed before the device it belongs to, and each field is nulled so a repeat
     * call is a no-op.
     */
    private fun closeCamera() {
        mCameraCaptureSession?.close()
        mCameraCaptureSession = null
        mCameraDevice?.close()
        mCameraDevice = null
        mImageReader?.close()
        mImageReader = null
    }

    inner class CameraDeviceCallback : CameraDevice.StateCallback() {
        override fun onOpened(camera: CameraDevice) {
            // Stored so that closeCamera can release it later.
            this@FrontCameraPreviewActivity.mCameraDevice = camera
            createPreviewPipeline(camera)
        }

        override fun onDisconnected(camera: CameraDevice) {
            // The device is closed, but the mCameraDevice field is cleared only by closeCamera.
            camera.close()
        }

        override fun onError(camera: CameraDevice, error: Int) {
            camera.close()
        }
    }

    fun createPreviewPipeline(device: CameraDevice) {
        try {
            val actionSenBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            val surfaceback = Surface(binding.fcPreviewTextureView.surfaceTexture)
            // Only the preview surface is a target, so the reader is part of the session but gets
            // no frames from this request.
            actionSenBuilder.addTarget(surfaceback)

            device.createCaptureSession(
                listOf(surfaceback, mImageReader?.surface),
                object : CameraCaptureSession.StateCallback() {
                    override fun onConfigured(session: CameraCaptureSession) {
                        mCameraCaptureSession = session
                        try {
                            // The second set replaces the first, so the request ends with AE mode
                            // ON_AUTO_FLASH.
                            actionSenBuilder.apply {
                                set(
                                    CaptureRequest.CONTROL_AE_MODE,
                                    CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE
                                )
                                set(
                                    CaptureRequest.CONTROL_AE_MODE,
                                    CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH
                                )
                                // Repeats with no capture callback until stopRepeating or the
                                // session is closed.
                                session.setRepeatingRequest(build(), null, null)
                            }
                        } catch (t: Throwable) {
                            t.printStackTrace()
                        }
                    }

                    override fun onConfigureFailed(session: CameraCaptureSession) {
                        // Only a toast is shown; the device stays open until closeCamera runs.
                        toastError("配置失败")
                    }
                },
                null
            )
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, FrontCameraPreviewActivity::class.java))
        }
    }
}

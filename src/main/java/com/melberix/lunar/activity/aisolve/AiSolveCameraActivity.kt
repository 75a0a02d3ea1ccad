/*
 * Runs a photo-question flow: a CameraX back-camera preview captures a JPEG into the cache
 * directory, or a picked gallery image is copied into a cache file. Either file is compressed with
 * Luban into the external-cache "images" folder, decoded, rotated by its EXIF orientation and
 * shown under a crop overlay. The overlay's rectangle is mapped through the ImageView matrix into
 * bitmap pixels, cropped and uploaded with QiniuUploader. On success the crop is also written to
 * the cache, the result screen opens, and the view returns to the preview two seconds later.
 * imageFile is shared state: each compression success sets it, and rotation reads its EXIF, so it
 * has to be set before showImage runs.
 */
package com.melberix.lunar.activity.aisolve

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.media.ExifInterface
import android.net.Uri
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import cn.melberix.cupermissions.CuPermissions

import com.melberix.cmlog.CMLog
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.activity.BaseActivity2
import com.melberix.lunar.livemodule.config.QiniuUploader
import com.melberix.lunar.util.RequestPermissionHelperV2
import com.melberix.lunar.util.buildImagePermissions
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.toastError
import com.melberix.utils.util.isPadDevice

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * @Description: AI拍照解题
 */
open class AiSolveCameraActivity : BaseActivity2() {

    override fun contentViewId() = R.layout.activity_ai_solve

    var previewView: PreviewView? = null
    var imageView: ImageView? = null
    var cameraExecutor: ExecutorService? = null
    var imageCapture: ImageCapture? = null
    var cameraControl: CameraControl? = null
    /**
     * Camera permission plus whatever buildImagePermissions returns; both the shutter and the
     * gallery button check the whole array, so a missing image permission also blocks capturing.
     */
    val needPermissions = arrayOf(Manifest.permission.CAMERA).plus(buildImagePermissions())
    /**
     * Set only after bindToLifecycle succeeds; the shutter uses it to choose between starting the
     * camera and capturing.
     */
    var isCameraInit = false
    /**
     * Cumulative zoom ratio passed to CameraControl, kept within 1 to 3 by ScaleListener.
     */
    var scaleFactor = 1.0f
    var cropLayout: ConstraintLayout? = null
    var cropOverlayView: AiSolveCropOverlayView? = null
    var btnCrop: ImageView? = null
    var resetLayout: LinearLayout? = null
    var loadingProgress: ProgressBar? = null
    var ivBack: ImageView? = null
    var bottomContainer: ConstraintLayout? = null
    var indecatorContainer: ConstraintLayout? = null
    var resultUrl: String? = null
    var takePhotoLayout: ConstraintLayout? = null
    /**
     * True while a captured or picked image is shown for cropping; back() uses it to return to the
     * preview instead of closing.
     */
    var isCropStep = false
    /**
     * True when the shown image came from the gallery picker; it is sent with the submit report
     * and cleared by resetView.
     */
    var isFromPhotoGraph = false

    override fun viewName(): String {
        return getString(R.string.ai_solve_title)
    }

    /**
     * Reads the result-page URL extra, binds views and wires the buttons, then requests
     * permissions, which starts the camera once they are granted.
     */
    override fun initData() {
        resultUrl = intent.getStringExtra("result_h5_url")
        ivBack = findViewById(R.id.iv_back_camera_aisovle)
        previewView = findViewById(R.id.previewView)
        imageView = findViewById(com.melberix.live.R.id.imageView)
        cropOverlayView = findViewById(R.id.cropOverlayView)
        takePhotoLayout = findViewById(R.id.takePhotoLayout)
        cropLayout = findViewById(R.id.cropLayout)
        loadingProgress = findViewById(R.id.loading_progress)
        resetLayout = findViewById(R.id.resetLayout)
        btnCrop = findViewById(R.id.btnCrop)
        bottomContainer = findViewById(R.id.bottom_container)
        indecatorContainer = findViewById(R.id.live_solving_indicator_container)
        // With permissions granted, a tap while the camera is unbound only binds it, and later
        // taps capture. Without permissions the grant callback only starts the camera, so a second
        // tap is needed to take the picture.
        findViewById<ImageView>(R.id.live_solving_back_camera)
            .setOnClickListener {
                if (CuPermissions.isGrantedPermissions(this, needPermissions)) {
                    if (isCameraInit) {
                        takePicture()
                    } else {
                        startCamera()
                    }
                } else {
                    RequestPermissionHelperV2.requestPermission(this, needPermissions) {
                        if (it) {
                            startCamera()
                        }
                    }
                }
            }
        // Binds the camera first if needed, so the preview is live when the user resets, then
        // opens the system picker filtered to any image MIME type.
        findViewById<ImageView>(R.id.iv_select_pic).setOnClickListener {
            if (CuPermissions.isGrantedPermissions(this, needPermissions)) {
                if (!isCameraInit) {
                    startCamera()
                }
                pickImageLauncher.launch("image/*")
            } else {
                RequestPermissionHelperV2.requestPermission(this, needPermissions) {
                    if (it) {
                        startCamera()
                        pickImageLauncher.launch("image/*")
                    }
                }
            }
        }
        btnCrop?.setOnClickListener {
            cropImage2()
        }
        resetLayout?.setOnClickListener {
            resetView()
            SensorsCustomReport.reportAiSolvePageVisit("确认页面点击重拍")
        }
        ivBack?.setOnClickListener {
            back()
        }

        checkCameraPermissions()
        cameraExecutor = Executors.newSingleThreadExecutor()
    }

    /**
     * Routed through back() so that in the crop step the back key returns to the preview.
     */
    override fun onBackPressed() {
        back()
    }

    fun back() {
        if (isCropStep) {
            isCropStep = false
            resetView()
        } else {
            this.finish()
        }
    }

    /**
     * Called once from initData; the camera starts only if every permission in needPermissions is
     * granted.
     */
    fun checkCameraPermissions() {
        RequestPermissionHelperV2.requestPermission(this, needPermissions) {
            if (it) {
                startCamera()
            }
        }
    }

    /**
     * Returns silently when no ImageCapture use case has been built yet. Otherwise the photo goes
     * to a timestamped file in cacheDir, and the callbacks run on the main thread.
     */
    fun takePicture() {
        val imageCapture = this.imageCapture ?: return
        val photoFile = File(
            cacheDir, "temp_${System.currentTimeMillis()}.jpg"
        )
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()
        imageCapture.takePicture(
            outputOptions,
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // When CameraX reports no saved URI, the file URI of the target file is used
                    // instead.
                    val savedUri = output.savedUri ?: Uri.fromFile(photoFile)
                    // A missing or zero-length file counts as a failed capture, so Luban is never
                    // given an empty image.
                    if (!photoFile.exists() || photoFile.length() == 0L) {
                        toastError("拍照失败，请重试")
                        return
                    }
                    // Files under 200 KB are not compressed (ignoreBy(200)); output goes to the
                    // path folder.
                    Luban.with(this@AiSolveCameraActivity) //传人要压缩的图片
                        .load(savedUri) //小于200kb的图片不压缩
                        .ignoreBy(200) //压缩图片保存地址
                        .setTargetDir(path).setCompressListener(object : OnCompressListener {
                            override fun onStart() {}
                            override fun onSuccess(file: File?) {
                                if (file == null) {
                                    return
                                }
                                // Must be set before showImage, because rotateBitmapIfRequired
                                // reads the EXIF orientation from imageFile.
                                imageFile = file
                                if (TextUtils.isEmpty(file.absolutePath)) {
                                    toastError("拍照失败，请重试")
                                    CMLog.createCustomLog()
                                        .commitLogAndException("AI拍照答题", "压缩失败")
                                    return
                                }
                                // Any exception while decoding or showing the bitmap is swallowed
                                // here, so no toast appears and the preview stays on screen.
                                runCatching {
                                    val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                                    showImage(bitmap)
                                }
                            }

                            override fun onError(e: Throwable?) {
                                toastError("拍照失败，请重试")
                                CMLog.createCustomLog()
                                    .commitLogAndException("AI拍照答题", "压缩失败${e?.message}")
                            }
                        }).launch()
                }

                // Capture errors are only logged; the user sees no message.
                override fun onError(exception: ImageCaptureException) {
                    CMLog.createCustomLog()
                        .commitLogAndException("AI拍照答题", "拍照失败" + exception.message)
                }
            })
    }

    /**
     * The provider future completes on the main thread. Binding happens only if the activity is at
     * least RESUMED; otherwise nothing is bound and isCameraInit stays false, so the next shutter
     * tap tries again.
     */
    fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                // Clears earlier bindings so that repeated calls from the shutter, the gallery
                // button and the permission callbacks don't bind a second set of use cases.
                cameraProvider.unbindAll()
                val preview = Preview.Builder().build().also {
                    it.setSurfaceProvider(previewView?.surfaceProvider)
                }
                val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                //拍照
                imageCapture = ImageCapture.Builder()
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                    .build()

                try {
                    val camera = cameraProvider.bindToLifecycle(
                        this, cameraSelector, preview, imageCapture
                    )
                    cameraControl = camera.cameraControl
                    isCameraInit = true
                } catch (e: Exception) {
                    CMLog.createCustomLog()
                        .commitLogAndException("AI拍照答题", "相机启动失败" + e.message)
                }
            }
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Switches from live preview to crop mode. The panel resize, the overlay and isCropStep are
     * applied in a post on bottomContainer, so they take effect on a later main-thread pass than
     * the image itself.
     */
    fun showImage(bitmap: Bitmap) {
        val rotateBitmap = rotateBitmapIfRequired(bitmap)
        imageView?.setImageBitmap(rotateBitmap)
        imageView?.visibility = View.VISIBLE
        previewView?.visibility = View.GONE
        indecatorContainer?.visibility = View.GONE
        bottomContainer?.post {
            // On phones the bottom panel grows to 166dp for the crop controls, and resetView sets
            // it back to 145dp; on pads the height is left as the layout sets it.
            if (!this@AiSolveCameraActivity.isPadDevice()) {
                bottomContainer?.layoutParams?.height =
                    resources.getDimensionPixelSize(com.melberix.live.R.dimen.dp_166)
            }
            cropLayout?.visibility = View.VISIBLE
            takePhotoLayout?.visibility = View.GONE
            cropOverlayView?.visibility = View.VISIBLE
            isCropStep = true
            bottomContainer?.requestLayout()
        }
    }

    /**
     * Used while an upload runs, so the user can't crop again or retake mid-upload.
     */
    fun showLoading() {
        loadingProgress?.visibility = View.VISIBLE
        btnCrop?.visibility = View.INVISIBLE
        // 禁用重拍按钮，防止用户操作
        resetLayout?.isEnabled = false
        resetLayout?.isClickable = false
    }

    /**
     * Reverses showLoading and also re-enables dragging of the overlay, which cropImage2 locks.
     */
    fun hideLoading() {
        loadingProgress?.visibility = View.GONE
        btnCrop?.visibility = View.VISIBLE
        resetLayout?.isEnabled = true
        resetLayout?.isClickable = true
        cropOverlayView?.setCanMove(true)
    }

    /**
     * Returns to the live preview: it clears both flags, drops the bitmap and resets the overlay's
     * rectangle. It ends with hideLoading so the crop controls work again next time.
     */
    fun resetView() {
        isCropStep = false
        isFromPhotoGraph = false
        imageView?.setImageBitmap(null)
        indecatorContainer?.visibility = View.VISIBLE
        imageView?.visibility = View.GONE
        previewView?.visibility = View.VISIBLE
        cropLayout?.visibility = View.GONE
        takePhotoLayout?.visibility = View.VISIBLE
        cropOverlayView?.visibility = View.GONE
        cropOverlayView?.resetCropView()
        if (!this.isPadDevice()) {
            bottomContainer?.post {
                bottomContainer?.layoutParams?.height =
                    resources.getDimensionPixelSize(com.melberix.live.R.dimen.dp_145)
                bottomContainer?.requestLayout()
            }
        }
        hideLoading()
    }

    /**
     * Maps the overlay rectangle from view coordinates to bitmap pixels as (view - translation) /
     * scaleX. The Y axis also divides by MSCALE_X, so this relies on the ImageView scaling both
     * axes equally. Example: scaleX 0.5, transY 100, crop top 300 gives (300 - 100) / 0.5 = 400
     * pixels.
     */
    fun cropImage2() {
        showLoading()
        cropOverlayView?.setCanMove(false)
        btnCrop?.visibility = View.INVISIBLE
        val cropRect = cropOverlayView?.cropRect
        val drawable = imageView?.drawable as? BitmapDrawable ?: return
        val bitmap = drawable.bitmap
        // 获取图片的实际显示区域
        val imageMatrix = imageView?.imageMatrix
        val values = FloatArray(9)
        imageMatrix?.getValues(values)
        // 计算图片的缩放比例和偏移量
        val scaleX = values[Matrix.MSCALE_X]
        val translationX = values[Matrix.MTRANS_X]
        val translationY = values[Matrix.MTRANS_Y]
        if (cropRect == null) {
            return
        }
        // 将裁剪区域映射到图片坐标系
        val mappedRect = RectF(
            (cropRect.left - translationX) / scaleX,
            (cropRect.top - translationY) / scaleX,
            (cropRect.right - translationX) / scaleX,
            (cropRect.bottom - translationY) / scaleX
        )
        // 确保裁剪区域在图片范围内
        val left = mappedRect.left.coerceAtLeast(0f)
        val top = mappedRect.top.coerceAtLeast(0f)
        val right = mappedRect.right.coerceAtMost(bitmap.width.toFloat())
        val bottom = mappedRect.bottom.coerceAtMost(bitmap.height.toFloat())
        val croppedBitmap = Bitmap.createBitmap(
            bitmap, left.toInt(), top.toInt(), (right - left).toInt(), (bottom - top).toInt()
        )

        uploadImage(croppedBitmap)
    }

    /**
     * 图片上传
     */
    fun uploadImage(image: Bitmap) {
        // The callback may arrive off the main thread, so the activity is checked before and again
        // after switching to the UI thread, since it can finish in between.
        QiniuUploader.upload(image) { successful, url ->
            if (isFinishing || isDestroyed) {
                return@upload
            }
            runOnUiThread {
                if (this@AiSolveCameraActivity.isFinishing || this@AiSolveCameraActivity.isDestroyed) {
                    return@runOnUiThread
                }
                if (successful) {
                    // Reports whether the image came from the gallery or the camera, and whether
                    // the user moved the crop rectangle.
                    SensorsCustomReport.reportAiSolvePhotoSubmit(
                        if (isFromPhotoGraph) "相册上传" else "拍照",
                        cropOverlayView?.isChangeCropRect() ?: false
                    )
                    // The crop is kept locally as a full-quality JPEG. Its path, the uploaded URL
                    // and the result-page URL are passed to the result screen.
                    val localUrl = saveImageToGallery(image)
                    BaseAISolveResultActivity.start(this, url, localUrl, resultH5Url = resultUrl)

                    // 延迟 2 秒重置视图
                    imageView?.postDelayed({
                        if (!this@AiSolveCameraActivity.isFinishing && !this@AiSolveCameraActivity.isDestroyed) {
                            this@AiSolveCameraActivity.resetView()
                        }
                    }, 2000)
                } else {
                    // On failure the crop overlay stays on screen and hideLoading re-enables the
                    // controls, so the user can try the crop again.
                    toastError("上传图片失败,请检查网络后重试")
                    CMLog.createCustomLog()
                        .commitLogAndException("AI拍照答题", "上传图片失败 $url")
                    hideLoading()
                }
            }
        }
    }

    /**
     * The folder under the external cache directory is created on every read; the result of mkdirs
     * is not checked.
     */
    val path: String
        get() {
            val path =
                MainApplication.get().externalCacheDir.toString() + "/images"
            val file = File(path)
            file.mkdirs()
            return path
        }

    /**
     * Most recent compressed image; rotateBitmapIfRequired reads its EXIF orientation.
     */
    var imageFile: File? = null

    /**
     * 初始化图片选择launcher，必须在onCreate或者更早时机调用
     */
    val pickImageLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            uri?.let { selectedUri ->
                val imageType = applicationContext.contentResolver.getType(selectedUri)
                // Only content whose resolver-reported MIME type starts with "image/" is accepted.
                if (imageType == null || !imageType.startsWith("image/")) {
                    toastError("请选择图片文件")
                    return@registerForActivityResult
                }

                // Copies the content into a cache file so the size check and Luban work on a real
                // file. The limit is 50 * 1024 * 1024 = 52,428,800 bytes.
                imageFile = uriToFile(selectedUri)
                if ((imageFile?.length() ?: 0) > 50 * 1024 * 1024) {
                    runOnUiThread {
                        toastError("图片过大，请选择小于50M的图片")
                    }
                    return@registerForActivityResult
                }
                Luban.with(this) //传人要压缩的图片
                    .load(imageFile?.absoluteFile) //小于200kb的图片不压缩
                    .ignoreBy(200) //压缩图片保存地址
                    .setTargetDir(path).setCompressListener(object : OnCompressListener {
                        override fun onStart() {}
                        override fun onSuccess(file: File?) {
                            if (file == null) {
                                return
                            }
                            imageFile = file
                            // Marks the image as a gallery pick for the submit report; resetView
                            // clears it.
                            isFromPhotoGraph = true
                            val bitmap: Bitmap? = BitmapFactory.decodeFile(file.absolutePath)
                            if (bitmap == null) {
                                toastError("请选择图片文件")
                                return
                            }
                            showImage(bitmap)
                        }

                        override fun onError(e: Throwable?) {
                            toastError("拍照失败，请重试")
                            CMLog.createCustomLog()
                                .commitLogAndException("AI拍照答题", "压缩失败${e?.message}")
                        }
                    }).launch()
            }
        }

    /**
     * Turns the EXIF orientation of imageFile into a clockwise rotation of 90, 180 or 270 degrees.
     * Any value other than ORIENTATION_NORMAL, including flips, still produces a copied bitmap;
     * for those values the matrix is the identity.
     */
    fun rotateBitmapIfRequired(bitmap: Bitmap): Bitmap {
        val matrix = Matrix()
        val orientation = getOrientation(imageFile?.absolutePath ?: "")
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        }
        return if (orientation != ExifInterface.ORIENTATION_NORMAL) {
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } else {
            bitmap
        }
    }

    /**
     * Any failure while reading EXIF falls back to ORIENTATION_NORMAL, so the image is shown
     * unrotated.
     */
    fun getOrientation(imagePath: String): Int {
        return try {
            val exif = ExifInterface(imagePath)
            exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
            )
        } catch (e: Exception) {
            ExifInterface.ORIENTATION_NORMAL
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to a timestamped file in the app's cacheDir and
     * returns its absolute path; the file URI is only used to rebuild the File.
     */
    fun saveImageToGallery(bitmap: Bitmap): String {
        val contentUri =
            Uri.fromFile(File(cacheDir, "cropped_${System.currentTimeMillis()}.jpg"))

        val uri = File(contentUri.path!!)

        FileOutputStream(uri).use { outStream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
        }
        return uri.absolutePath
    }

    /**
     * Streams the content into a timestamped cache file. If the resolver returns no stream,
     * nothing is written and the returned File may not exist.
     */
    fun uriToFile(uri: Uri): File {
        val inputStream: InputStream? = contentResolver.openInputStream(uri)
        val file = File(cacheDir, "temp_${System.currentTimeMillis()}.jpg")
        inputStream?.use { input ->
            FileOutputStream(file).use { output ->
                input.copyTo(output)
            }
        }
        return file
    }

    /**
     * Multiplies the running zoom by the gesture's per-event factor and clamps the result. For
     * example, 2.5 × 1.4 = 3.5 is clamped to 3.
     */
    inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
            scaleFactor *= scaleGestureDetector.scaleFactor
            scaleFactor = scaleFactor.coerceIn(1f, 3f)
            cameraControl?.setZoomRatio(scaleFactor)
            return true
        }
    }

    val scaleGestureDetector by lazy {
        ScaleGestureDetector(this, ScaleListener())
    }

    /**
     * Gets only the touches that no child view consumed; every such event goes to the pinch
     * detector and is reported as handled.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleGestureDetector.onTouchEvent(event)
        return true
    }

    /**
     * Opens the pad subclass on pad devices. FLAG_ACTIVITY_NEW_TASK lets callers that are not
     * activities start it.
     */
    companion object {
        fun start(activity: Context, url: String?) {
            val intent = Intent(
                activity, if (activity.isPadDevice()) {
                    AiSolveCameraActivityPad::class.java
                } else {
                    AiSolveCameraActivity::class.java
                }
            )
            intent.putExtra("result_h5_url", url)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
    }
}

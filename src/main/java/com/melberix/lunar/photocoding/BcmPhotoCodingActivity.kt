/*
 * Runs a two-state screen: in state 0 a CameraX back-camera preview lets the user shoot a picture
 * or pick an image through a content picker, and in state 1 that image sits in the crop view for
 * trimming. Both paths store their target file in photoFile and call refreshView(1). Pressing the
 * main button in state 1 writes the cropped bitmap into photoFile on an IO thread, then on the
 * main thread passes it to the view model for upload and, compressed and Base64-encoded, for
 * recognition. initPhotoCodingBinding observes the recognition result: a usable result finishes
 * with RESULT_OK, and other outcomes show a popup whose callback returns to state 0 and restarts
 * the camera.
 */
package com.melberix.lunar.photocoding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.melberix.lunar.R
import com.melberix.lunar.base.BaseActivity
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.databinding.ActivityBcmPhotoCodingBinding
import com.melberix.lunar.pop.LoadingPopup
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.toastError
import com.prinetia.xzz.utils.ImageCompressUtil
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class BcmPhotoCodingActivity : BaseActivity<ActivityBcmPhotoCodingBinding, BcmPhotoCodingViewModel>() {

    /**
     * Every button handler reads this at click time, so one button serves both modes; only
     * refreshView assigns it, which keeps the value and the visible controls in step.
     */
    private var status: Int = 0 //0:拍照界面 1：编辑截图界面
    private var imageCapture: ImageCapture? = null
    private var preview: Preview? = null
    private var cameraProvider: ProcessCameraProvider? = null
    private var camera: Camera? = null
    /**
     * Shared target file: takePhoto sets it to a PNG-named file in the output directory,
     * onActivityResult sets it to a fresh temp file, and the crop step then writes the cropped
     * bitmap into it before upload.
     */
    var photoFile: File? = null
    /**
     * Back press and outside touches are disabled, so this popup closes only when the code
     * dismisses it, on a result or on the local error path.
     */
    val loadingPop by lazy {
        XPopup.Builder(this).dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .popupAnimation(PopupAnimation.NoAnimation).asCustom(
                LoadingPopup(
                    this, 0
                )
            )
    }
    /**
     * Shown for negative result codes; its callback calls refreshView(0), which brings back the
     * preview and rebinds the camera.
     */
    val timeOutPop by lazy {
        XPopup.Builder(this).dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .popupAnimation(PopupAnimation.NoAnimation).asCustom(
                ExceptionPopView(this) {
                    refreshView(0)
                }
            )
    }
    /**
     * Shown when the crop cannot be saved, for positive codes, or for code 0 with no usable
     * result; it returns to state 0 the same way.
     */
    val analyseFailPop by lazy {
        XPopup.Builder(this).dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .popupAnimation(PopupAnimation.NoAnimation).asCustom(
                ExceptionPopView(this) {
                    refreshView(0)
                }.setView("未能识别到有效的积木哦", R.drawable.pop_not_found, 0)
            )
    }
    private var mCameraManager: CameraManager? = null
    /**
     * Set when recognition starts and read only when reporting how long a timed-out request took.
     */
    private var startTime: Long = 0

    fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so the delayed hint-hide runs on the UI thread.
     */
    private val mHandler = Handler()

    override fun contentViewId(): Int {
        return R.layout.activity_bcm_photo_coding
    }

    override fun initData() {
        mCameraManager = applicationContext.getSystemService(Context.CAMERA_SERVICE) as? CameraManager
        intent.getLongExtra("WORKID", 0)
        // The main button either captures (state 0) or sends the current crop for recognition
        // (state 1).
        mDataBinding.takePhoto.click {
            when (status) {
                0 -> {
                    takePhoto()
                    CmHelper.sendPhotoCodingClick(this, "photo_taking")
                }
                1 -> {
                    (loadingPop as LoadingPopup).setTitle("智能识别中").show()
                    CmHelper.sendPhotoCodingClick(this, "intercept_next")
                    setStartTime(System.currentTimeMillis())
                    // Reading the crop and encoding the PNG run on an IO thread; the callbacks,
                    // and thus the view-model calls, run on the main thread.
                    Observable.create<File> {
                        val result = mDataBinding.cropPhoto.cropedImage
                        // saveBitmapFile returns the file it was given, so this null check only
                        // tests whether a target file had been set by capture or pick.
                        photoFile = saveBitmapFile(result!!, photoFile)
                        if (photoFile != null) {
                            it.onNext(photoFile!!)
                            it.onComplete()
                        } else {
                            it.onError(Error())
                        }
                    }.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<File> {
                            override fun onComplete() {
                            }

                            override fun onSubscribe(d: Disposable) {
                            }

                            override fun onNext(t: File) {
                                if (photoFile != null) {
                                    // Two separate requests: the crop file is uploaded together
                                    // with the lessonInfo extra, which is absent when
                                    // startForResult got no bean, and a compressed copy goes to
                                    // recognition.
                                    mViewModel.uploadImg(
                                        photoFile!!,
                                        intent.getParcelableExtra("lessonInfo")
                                    )
                                    // qualityCompress gets the saved file's path and 1000; its
                                    // output is encoded with Base64.DEFAULT, which wraps lines
                                    // every 76 characters.
                                    mViewModel.postPhotoCoding(
                                        PhotoCodingPostBody(
                                            Base64.encodeToString(
                                                ImageCompressUtil.qualityCompress(
                                                    t.absolutePath,
                                                    1000
                                                ), Base64.DEFAULT
                                            )
                                        )
                                    )
                                }
                            }

                            override fun onError(e: Throwable) {
                                loadingPop.dismiss()
                                analyseFailPop.show()
                            }
                        })
                }
            }
        }
        // Secondary button: gallery pick in state 0, retake in state 1, where refreshView(0)
        // restores the preview.
        mDataBinding.clickView1.setOnClickListener {
            when (status) {
                0 -> {
                    selectPic()
                    CmHelper.sendPhotoCodingClick(this, "photo_select")
                }
                1 -> {
                    CmHelper.sendPhotoCodingClick(this, "intercept_remake")
                    refreshView(0)
                }
            }
        }
        // Both states finish without calling setResult, so the caller receives RESULT_CANCELED.
        mDataBinding.clickView2.setOnClickListener {
            when (status) {
                0 -> CmHelper.sendPhotoCodingClick(this, "photo-programming_quit")
                1 -> CmHelper.sendPhotoCodingClick(this, "intercept_quit")
            }
            finish()
        }

    }

    /**
     * Writes the bitmap as PNG, where the quality value 100 has no effect because PNG is lossless,
     * and returns the same File; flush and close sit in finally so the stream is closed even after
     * a caught exception.
     */
    fun saveBitmapFile(bitmap: Bitmap, file: File?): File? {
        val outputStream = BufferedOutputStream(FileOutputStream(file))

        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            outputStream.flush()
            outputStream.close()
        }
        return file
    }

    /**
     * Switches icons, label and visibility between modes. State 0 also calls startCamera, so every
     * return to the preview rebinds the use cases; values other than 0 or 1 change status but no
     * views.
     */
    fun refreshView(i: Int) {
        status = i
        when (i) {
            0 -> {
                mDataBinding.clickView1Icon.setImageResource(R.drawable.ic_add_photo)
                mDataBinding.clickView1Content.text = "图片"
                mDataBinding.takePhoto.setImageResource(R.mipmap.photo)
                mDataBinding.cropPhoto.visibility = View.GONE
                mDataBinding.previewView.visibility = View.VISIBLE
                mDataBinding.reference.visibility = View.VISIBLE
                startCamera()
            }
            1 -> {
                mDataBinding.clickView1Icon.setImageResource(R.mipmap.icon_repating)
                mDataBinding.clickView1Content.text = "重拍"
                mDataBinding.takePhoto.setImageResource(R.drawable.ic_bg_deteted)
                mDataBinding.cropPhoto.visibility = View.VISIBLE
                mDataBinding.reference.visibility = View.GONE
                mDataBinding.previewView.visibility = View.GONE
            }
        }
    }

    /**
     * The provider future completes asynchronously; its listener runs on the main executor because
     * binding reads the preview view and ties the use cases to this activity's lifecycle.
     */
    fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()

            // Build and bind the camera use cases
            bindCameraUseCases()
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * If bindCameraUseCases has not yet built imageCapture, this only logs. The file is stored in
     * photoFile before capture so the saved callback, run on the main executor, can decode it into
     * the crop view and switch to state 1.
     */
    fun takePhoto() {
        imageCapture?.let { imageCapture ->
            val photoFile = File(
                getOutputDirectory(this),
                SimpleDateFormat(FILENAME_FORMAT, Locale.CHINA).format(System.currentTimeMillis()) + ".png"
            )

            this.photoFile = photoFile
            val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile)
                .build()
            imageCapture.takePicture(
                outputOptions,
                ContextCompat.getMainExecutor(this),
                object : ImageCapture.OnImageSavedCallback {
                    // A failed capture is only logged; the screen stays in state 0.
                    override fun onError(exc: ImageCaptureException) {
                        Log.e(TAG, "Photo capture failed: ${exc.message}", exc)
                    }

                    override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                        val savedUri = Uri.fromFile(this@BcmPhotoCodingActivity.photoFile)
                        Log.d(TAG, "Photo capture succeeded: $savedUri")
                        this@BcmPhotoCodingActivity.photoFile?.let {
                            mDataBinding.cropPhoto.setImageBitmap(BitmapFactory.decodeFile(it.absolutePath))
                        }
                        refreshView(1)
                    }
                })
        } ?: run {
            Log.e(TAG, "imageCapture = null")
        }
    }


    /**
     * The timestamp becomes the temp-file prefix, well over the three-character minimum
     * createTempFile needs; deleteOnExit removes the file only when the VM exits normally.
     */
    fun createFile(): File {
        val timestamp =
            SimpleDateFormat(FILENAME_FORMAT, Locale.CHINA).format(System.currentTimeMillis())
        val photo = File.createTempFile(timestamp, ".png")
        photo.deleteOnExit()
        return photo
    }

    companion object {
        @JvmStatic
        fun startForResult(context: Activity, bean: EnterClassBean?) {
            val intent = Intent(context, BcmPhotoCodingActivity::class.java)
            bean?.let {
                intent.putExtra("lessonInfo", it)
            }
            context.startActivityForResult(intent, 101)
        }

        private const val TAG = "BcmPhotoCodingActivity"
        /**
         * Millisecond-resolution pattern shared by captured and temp file names.
         */
        private const val FILENAME_FORMAT = "yyyy-MM-dd-HH-mm-ss-SSS"
    }

    override fun createViewModel(): BcmPhotoCodingViewModel {
        // NewInstanceFactory needs a no-argument constructor; the provider hands back the same
        // view model across configuration changes.
        return ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(BcmPhotoCodingViewModel::class.java)
    }


    /**
     * Preview and capture share the aspect ratio closest to the screen and the display rotation,
     * so the saved image matches what the preview framed.
     */
    fun bindCameraUseCases() {
        // Get screen metrics used to setup camera for full screen resolution
        val metrics = DisplayMetrics().also { mDataBinding.previewView.display.getRealMetrics(it) }
        Log.d(TAG, "Screen metrics: ${metrics.widthPixels} x ${metrics.heightPixels}")

        val screenAspectRatio = aspectRatio(metrics.widthPixels, metrics.heightPixels)
        Log.d(TAG, "Preview aspect ratio: $screenAspectRatio")

        val rotation = mDataBinding.previewView.display.rotation

        // CameraProvider
        val cameraProvider =
            cameraProvider ?: throw IllegalStateException("Camera initialization failed.")

        // CameraSelector
        val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

        // Preview
        preview = Preview.Builder()
            .setTargetAspectRatio(screenAspectRatio)
            .setTargetRotation(rotation)
            .build()

        // ImageCapture
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetAspectRatio(screenAspectRatio)
            .setTargetRotation(rotation).build()

        // Must unbind the use-cases before rebinding them
        cameraProvider.unbindAll()

        // Binding failures are only logged here.
        try {
            // A variable number of use-cases can be passed here -
            // camera provides access to CameraControl & CameraInfo
            camera =
                cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture)
            // Attach the viewfinder's surface provider to preview use case
            preview?.setSurfaceProvider(mDataBinding.previewView.surfaceProvider)

        } catch (exc: Exception) {
            Log.e(TAG, "Use case binding failed", exc)
        }
    }

    /**
     * Orientation-independent because the longer side is divided by the shorter. For 1080x2340 the
     * ratio is 2.17, 0.39 from 16:9 against 0.83 from 4:3, so 16:9 wins; for 1536x2048 it is
     * exactly 4:3. A tie also picks 4:3.
     */
    fun aspectRatio(width: Int, height: Int): Int {
        val previewRatio = max(width, height).toDouble() / min(width, height)
        if (abs(previewRatio - 4.0 / 3.0) <= abs(previewRatio - 16.0 / 9.0)) {
            return AspectRatio.RATIO_4_3
        }
        return AspectRatio.RATIO_16_9
    }

    /**
     * Prefers an app-named folder under the first external media directory, creating it if needed;
     * falls back to internal filesDir when no media directory exists or the folder is still
     * missing.
     */
    fun getOutputDirectory(context: Context): File {
        val appContext = context.applicationContext
        val mediaDir = context.externalMediaDirs.firstOrNull()?.let {
            File(it, appContext.resources.getString(R.string.app_name)).apply { mkdirs() }
        }
        return if (mediaDir != null && mediaDir.exists())
            mediaDir else appContext.filesDir
    }

    /**
     * Registered once in onCreate, before any request can be posted; every branch dismisses the
     * loading popup first.
     */
    fun initPhotoCodingBinding() {
        mViewModel.photoCodingPostResult.observe(this) {
            loadingPop.dismiss()
            if (it.code == 0) {
                // With code 0, a null, empty or "[]" result counts as nothing recognized and shows
                // the analysis-failed popup.
                if (!it.result.isNullOrEmpty() && it.result != "[]") {
                    setResult(
                        RESULT_OK,
                        Intent().putExtra("data", mViewModel.dataString)
                    )
                    finish()
                    CmHelper.sendPhotoCodingResult(this, "success")
                } else {
                    analyseFailPop.show()
                }

            } else if (it.code > 0) {
                Log.e(TAG, "error code: ${it.code}")
                CmHelper.sendPhotoCodingResult(this, "failure")
                analyseFailPop.show()
            } else if (it.code < 0) {
                CmHelper.sendPhotoCodingResult(this, "failure")
                if (!it.result.isNullOrEmpty() && it.result.contains("timeout")) {
                    CmHelper.sendPhotoCodingTimeOut(this,(System.currentTimeMillis() - startTime).toString())
                }
                timeOutPop.show()
            }
        }
    }


    /**
     * Request code 1 is not checked; onActivityResult treats every result the same way.
     */
    fun selectPic() {
        var intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(intent, 1)
    }

    /**
     * A cancelled pick resets to state 0, restarting the camera; success switches to crop mode
     * before the intent data is checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode != Activity.RESULT_OK) {
            refreshView(0)
            return
        }
        refreshView(1)
        if (intent == null) {
            return
        }
        val uri = intent.data ?: return
        Log.e(TAG, "uri:$uri")
        // Every pick gets a temp file that will later receive the crop, so the picked image itself
        // is never written to.
        photoFile = createFile()
        // decodeStream returns null for data it cannot decode, which clears the crop view;
        // exceptions while opening the stream show an error toast instead.
        try {
            mDataBinding.cropPhoto.setImageBitmap(
                contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            )
        } catch (e: Throwable) {
            toastError("图片加载失败!")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mDataBinding.hintView.visibility = View.VISIBLE
        // The hint stays visible for 2000 ms and is then hidden through mHandler.
        mHandler.postDelayed(
            {
                mDataBinding.hintView.visibility = View.GONE
            },
            2000
        )
        initPhotoCodingBinding()
        // Binding reads the preview's display, which it has once attached to the window.
        mDataBinding.previewView.post { startCamera() }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending hint-hide callback so it cannot touch views after destruction.
        mHandler.removeCallbacksAndMessages(null)
    }
}

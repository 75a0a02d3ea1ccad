/*
 * Runs CameraX for one PreviewView and lifecycle owner in one of two modes: photo, which binds
 * preview, JPEG image capture and per-frame analysis, or video, which binds preview and
 * recorder-backed video capture. initCameraProvider fetches the process camera provider once and
 * sends type 2 to bindImagePreview and type 1 to bindVideoPreview. Each bind unbinds everything,
 * moves the camera-state observers to the new camera and stores it in camera, which pause and
 * resume treat as the running flag. Orientation events become a Surface rotation that is applied
 * just before a photo or recording starts. Permission, binding, camera-state, recording and saving
 * errors all reach both listeners through sendError.
 */
package cn.melberix.cvcamerax

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.OrientationEventListener
import android.view.Surface
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.MediaStoreOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.melberix.utils.util.CuUriUtils
import java.io.File
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Only one set of use cases is bound at a time, so changing the selector or the mode always means
 * a full rebind through initCameraProvider.
 */
class CameraxManager(private var context: Context,private val previewView: PreviewView,private val lifecycleOwner: LifecycleOwner): ICameraxImageControl,ICameraxVideoControl {

    /**
     * Set only by bindImagePreview; while null, takePicture reports INIT_ERROR instead of
     * capturing.
     */
    private  var imageCapture: ImageCapture?=null
    /**
     * Cached after the first future resolves so later rebinds skip getInstance; onDestory clears
     * it, so the next initCameraProvider fetches it again.
     */
    private  var cameraProvider : ProcessCameraProvider?=null
    /**
     * Non-null means a use-case set is bound; pauseCameraCapture and resumeCameraCapture decide
     * from this alone whether to act.
     */
    private  var camera: Camera?=null
    /**
     * Drives the recording ticker; removeCallbacksAndMessages(null) on it clears every pending
     * post, not just the ticker.
     */
    val mHandler by lazy { Handler(Looper.getMainLooper()) }
    private  var recording: Recording?=null
    /**
     * Whole seconds counted by mTicker; reset to 0 when a recording finalizes, with or without
     * error.
     */
    private  var recordingTime=0
    /**
     * Uptime at recording start, used by mTicker to align each tick to whole seconds from this
     * point.
     */
    private  var tickStartUptime=0L
    /**
     * One thread, so analysis frames reach the listener one at a time; created on the first
     * setLuminosityAnalyzer call.
     */
    private val analyzerExecutor by lazy { Executors.newSingleThreadExecutor() }
    private  var videoCapture : VideoCapture<Recorder>?=null
    /**
     * Holds a Surface.ROTATION_* constant rather than degrees; stays ROTATION_0 until the first
     * orientation event arrives.
     */
    private var morientation:Int=0
    /**
     * Set by pauseCameraCapture and cleared only by resumeCameraCapture; while true,
     * initCameraProvider just records the requested mode.
     */
    private  var isCapturePaused:Boolean=false
    private  var videoConfig:CameraxVideoConfig = CameraxVideoConfig.Builder().build()
    private  var imageConfig:CameraxImageConfig= CameraxImageConfig.Builder().build()
    //最后预览界面的类型：1 视频，2 拍照
    private var lastPreviewType:Int=2
    /**
     * Created in init but not enabled there; ON_START and ON_RESUME enable it, and ON_STOP
     * disables it.
     */
    private var orientationChangeListener:OrientationEventListener?=null

    init {
        orientationChangeListener=object :OrientationEventListener(context){
            override fun onOrientationChanged(orientation: Int) {
                 // Maps device degrees to the opposite Surface rotation, e.g. 90 falls in 45 until
                 // 135 and gives ROTATION_270, while 300 gives ROTATION_90; ORIENTATION_UNKNOWN
                 // (-1) and 315..359 fall to the else branch and give ROTATION_0.
                 morientation = when(orientation){
                     //这个坐标格式是右横屏 左为0 上为90 右为180 下为270
                     in 45 until 135 -> {
                         //右横屏
                         Surface.ROTATION_270
                     }
                     in 135 until 225 -> {
                         //正向下
                         Surface.ROTATION_180
                     }
                     in 225 until 315 -> {
                         //左横屏
                         Surface.ROTATION_90
                     }
                     else -> {
                         //正向
                         Surface.ROTATION_0
                     }
                 }
            }

        }
        // Ties this manager to the owner's lifecycle: orientation tracking runs only between start
        // and stop, a pause ends any recording, and destroy releases the bindings.
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, p1 ->
            when (p1) {
                Lifecycle.Event.ON_START -> enableOrientationChangeListener()
                Lifecycle.Event.ON_RESUME -> enableOrientationChangeListener()
                // Stopping here lets the recorder finalize the file before the app leaves the
                // foreground.
                Lifecycle.Event.ON_PAUSE -> stopRecording()
                Lifecycle.Event.ON_STOP -> orientationChangeListener?.disable()
                // Runs after ON_PAUSE, so any recording has already been asked to stop before the
                // bindings are released.
                Lifecycle.Event.ON_DESTROY -> onDestory()
                else -> {}
            }
        })
    }
    /**
     * The safe call yields Unit when the listener exists, so the elvis branch builds and stores a
     * new listener only when the field is null.
     */
    fun enableOrientationChangeListener() {
        orientationChangeListener?.enable() ?: object : OrientationEventListener(context) {
            override fun onOrientationChanged(orientation: Int) {
                morientation = when (orientation) {
                    //这个坐标格式是右横屏 左为0 上为90 右为180 下为270
                    in 45 until 135 -> {
                        //右横屏
                        Surface.ROTATION_270
                    }
                    in 135 until 225 -> {
                        //正向下
                        Surface.ROTATION_180
                    }
                    in 225 until 315 -> {
                        //左横屏
                        Surface.ROTATION_90
                    }
                    else -> {
                        //正向
                        Surface.ROTATION_0
                    }
                }
            }
        }.also {
            orientationChangeListener = it
            it.enable()
        }
    }
    /**
     * 根据系统版本选择 PreviewView 的 ImplementationMode
     */
    fun previewImplementationModeForDevice(): PreviewView.ImplementationMode {
        // API 28 and below get PERFORMANCE; every later version gets COMPATIBLE.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return PreviewView.ImplementationMode.PERFORMANCE
        }
        return PreviewView.ImplementationMode.COMPATIBLE
    }

    override fun startRecording() {
        // The default name is made unique by the current epoch milliseconds.
        startRecording("MelbeRix_${System.currentTimeMillis()}.mp4")
    }

    @SuppressLint("RestrictedApi")
    fun startRecording(fileName:String) {
        // Below API 29, storage permissions matter only when writing to external storage; each
        // missing permission reports its own error and returns before any recording is stopped.
        if (Build.VERSION.SDK_INT<29){
            //Android 10 以下使用外部存储需要存储权限
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED&&videoConfig.isUseExternalStorage) {
                sendError(Error.PERMISSION_ERROR.apply { message = "hasn't permission of WRITE_EXTERNAL_STORAGE" })
                return
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED&&videoConfig.isUseExternalStorage) {
                sendError(Error.PERMISSION_ERROR.apply { message = "hasn't permission of READ_EXTERNAL_STORAGE" })
                return
            }
        }
        // Ends any running recording first; its Finalize event arrives later through its own
        // callback.
        stopRecording()
        //mediastore 存储
        val storageOptions= MediaStoreOutputOptions.Builder(
            context.contentResolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        )
            .setContentValues(ContentValues().apply {
                put(MediaStore.Video.Media.DISPLAY_NAME ,fileName)
            }).build()
         //outputStream 存储
        val localPath= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).absolutePath
        val outputOptions=FileOutputOptions.Builder(File(localPath,fileName)).build()
        //私有目录 储存
        val privatePath=getCacheFilePath()
        val privateOutputOptions=FileOutputOptions.Builder(File(privatePath,fileName)).build()
        // The elvis fires only when videoCapture is null, i.e. the video use case has not been
        // bound by bindVideoPreview.
        videoCapture?.let {capture->
            capture.targetRotation=morientation
            // Holds this recording so its Finalize handler can tell whether the recording field
            // still points to it or to a newer one.
            var current: Recording? = null
            recording=capture.output
                .let {
                    // Picks the target: external storage on Q or later goes through MediaStore,
                    // external storage on older versions writes to the public Movies folder, and
                    // otherwise the file goes to getCacheFilePath().
                    if (videoConfig.isUseExternalStorage) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            it.prepareRecording(context, storageOptions)
                        } else {
                            it.prepareRecording(context, outputOptions)
                        }
                    }else{
                        it.prepareRecording(context, privateOutputOptions)
                    }
                }
                .let {
                    // Audio is added only when the permission is granted and the config enables
                    // it; otherwise the recording is silent rather than failing.
                    if (ContextCompat.checkSelfPermission(context,Manifest.permission.RECORD_AUDIO,)== PackageManager.PERMISSION_GRANTED&&videoConfig.isAudioEnabled) {
                        it.withAudioEnabled()
                    }else{
                        it
                    }
                }.start(ContextCompat.getMainExecutor(context)){event->
                    when(event){
                        is VideoRecordEvent.Start->{
                            // The ticker starts on the recorder's Start event, not at the call, so
                            // timing reflects actual recording.
                            sendRecordingHandler()
                            videoConfig.onVideoRecordListener.let {
                               it?.recordStart()
                            }
                        }
                        is VideoRecordEvent.Finalize->{
                            // Stops the ticker by clearing every pending post on mHandler.
                            stopRecordingHandler()
                            if (event.hasError()){
                                current?.close()
                                // The field is cleared only if no newer recording has replaced
                                // this one in the meantime.
                                if (recording === current) {
                                    recording=null
                                }
                                val errorRecord=when (event.error) {
                                    VideoRecordEvent.Finalize.ERROR_UNKNOWN -> "ERROR_UNKNOWN"
                                    VideoRecordEvent.Finalize.ERROR_FILE_SIZE_LIMIT_REACHED -> "ERROR_FILE_SIZE_LIMIT_REACHED"
                                    VideoRecordEvent.Finalize.ERROR_INSUFFICIENT_STORAGE -> "ERROR_INSUFFICIENT_STORAGE"
                                    VideoRecordEvent.Finalize.ERROR_SOURCE_INACTIVE -> "ERROR_SOURCE_INACTIVE"
                                    VideoRecordEvent.Finalize.ERROR_INVALID_OUTPUT_OPTIONS -> "ERROR_INVALID_OUTPUT_OPTIONS"
                                    VideoRecordEvent.Finalize.ERROR_ENCODING_FAILED -> "ERROR_ENCODING_FAILED"
                                    VideoRecordEvent.Finalize.ERROR_RECORDER_ERROR -> "ERROR_RECORDER_ERROR"
                                    VideoRecordEvent.Finalize.ERROR_NO_VALID_DATA -> "ERROR_NO_VALID_DATA"
                                    else -> "Unknown(${event.error})"
                                }

                                 sendError(Error.RECORDRESULT_ERROR.apply { message = errorRecord })
                            }else{
                                videoConfig.onVideoRecordListener?.let {
                                    // The ticker reports 0 at Start and post-increments, so after
                                    // ticks at 0, 1, 2 and 3 seconds recordingTime is 4 and the
                                    // reported length is 3; a recording ended before a second tick
                                    // reports 0. The Uri passed on is built from an absolute file
                                    // path, not the recorder's content URI.
                                    it.recordFinally(Uri.parse(CuUriUtils.uri2File(event.outputResults.outputUri).absolutePath), kotlin.math.max(0, recordingTime -1))
                                }
                            }
                            // Reset on both branches so the next recording counts from 0.
                            recordingTime=0
                        }
                    }
                }.also { current = it }
        }?: sendError(Error.INIT_ERROR.apply { message = "VideoCapture未初始化" })

    }
    override fun changeVideoCameraSelector(isBack: Boolean) {
        // The selector is stored before rebinding, because bindVideoPreview reads it from
        // videoConfig.
        videoConfig.setCameraSelector(isBack)
        initCameraProvider(1)
    }
    override val currentPreviewBitmap: Bitmap?
        get() = previewView.bitmap

    override fun observePreviewStatus(status: (Int) -> Unit) {
        // Only IDLE becomes 0 and STREAMING becomes 1; other stream states are not forwarded.
        // Observed for the owner's lifetime, so each call adds another observer.
        previewView.previewStreamState.observe(lifecycleOwner) { state ->
            //0 停止；1 运行中
            if (state == PreviewView.StreamState.IDLE) {
                status(0)
            }else if (state== PreviewView.StreamState.STREAMING) {
                status(1)
            }
        }
    }
    override fun isUseExternalStorage(useExternal: Boolean) {
       // Both configs are updated together, so photos and videos always share one storage choice.
       videoConfig.setIsUseExternalStorage(useExternal)
        imageConfig.setIsUseExternalStorage(useExternal)
    }
    override fun onDestory() {
        // Clears every pending handler post, including the ticker, then unbinds and drops every
        // reference, so a later initCameraProvider starts from a fresh provider.
        mHandler.removeCallbacksAndMessages(null)
        cameraProvider?.unbindAll()
        cameraProvider = null
        videoCapture=null
        imageCapture=null
        camera=null
    }

    @SuppressLint("RestrictedApi")
    override fun stopRecording() {
        // The ticker stops at once; the recording's Finalize callback runs later and reports the
        // result.
        stopRecordingHandler()
        recording?.stop()
    }

    override fun setVideoListener(onVideoRecordListener: OnVideoRecordListener) {
      videoConfig.setOnVideoRecordListener(onVideoRecordListener)
    }

    override fun setImageTakeListener(onImageTakeListener: OnImageTakeListener) {
        imageConfig.setOnImageTakeListener(onImageTakeListener)
    }

    fun sendRecordingHandler(){
        // The first tick runs synchronously here and reports 0; later ticks are posted at
        // whole-second offsets from this base.
        tickStartUptime = SystemClock.uptimeMillis()
        mTicker.run()
    }
    val mTicker by lazy{
       object :Runnable{
            override fun run() {
                videoConfig.onVideoRecordListener?.let {
                   // Reports the current count and then increments it, so the listener sees 0, 1,
                   // 2 and so on.
                   it.recordTime(recordingTime++)
                }
                val now = SystemClock.uptimeMillis()
                // Schedules the next tick at the next whole second since the ticker started, so
                // ticks stay one second apart and do not drift. For example, with a start of 12345,
                // now = 12345 gives next = 13345; now = 13345 gives next = 14345.
                val next = now + (1000 - (now - tickStartUptime) % 1000)
                // postAtTime uses the uptime clock, which matches the SystemClock.uptimeMillis()
                // base used above.
                mHandler.postAtTime(this, next)
            }
        }
    }
    fun stopRecordingHandler(){
        mHandler.removeCallbacksAndMessages(null)
    }
    fun initCameraProvider(previewType: Int) {
        // Stored before the pause check, so a mode requested while paused is the one
        // resumeCameraCapture binds.
        lastPreviewType=previewType
        if (isCapturePaused){
            return
        }
        // Deferred through the view's queue, so the binding runs on the main thread after work
        // already queued there.
        previewView.post {
            if (cameraProvider != null) {
                when (previewType) {
                    2 -> bindImagePreview(cameraProvider!!)
                    1 ->  bindVideoPreview(cameraProvider!!)
                }
            } else {
                // runCatching absorbs failures from getInstance itself, while failures inside the
                // listener are caught and reported as INIT_ERROR.
                runCatching {
                    val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
                    cameraProviderFuture.addListener(
                        {
                            try {
                                cameraProvider = cameraProviderFuture.get()
                                when (previewType) {
                                    // get() on the completed future returns the same provider just
                                    // cached.
                                    2 -> bindImagePreview(cameraProviderFuture.get())
                                    1 -> bindVideoPreview(cameraProviderFuture.get())
                                }
                            }catch (e:Exception){
                                sendError(Error.INIT_ERROR.apply { message = e.toString() })
                            }
                        },
                        ContextCompat.getMainExecutor(context)
                    )
                }
            }
        }

    }
    @SuppressLint("RestrictedApi")
    fun bindImagePreview(cameraProvider: ProcessCameraProvider) {
        // Posted again because the display and its metrics are read from previewView.
        previewView.post {
            val metrics = DisplayMetrics().also { previewView.display.getRealMetrics(it) }
            // The ratio comes from the full screen's real size, not the view's size. For 1080x2400
            // the ratio is 2.22, which is 0.44 from 16:9 and 0.89 from 4:3, so 16:9 is chosen.
            val aspectRatio = aspectRatio(metrics.widthPixels, metrics.heightPixels)
            val rotation =previewView.display.rotation
            previewView.implementationMode = previewImplementationModeForDevice()
            val preview=Preview.Builder().setTargetAspectRatio(aspectRatio)
                .setTargetRotation(rotation).build()
                .also {
                    it.setSurfaceProvider(previewView.surfaceProvider)
                }
            // Any quality outside 1..100 becomes 50, e.g. 0 or 120 gives 50.
            imageCapture=ImageCapture.Builder()
                .setJpegQuality(if (imageConfig.quality in 1..100) imageConfig.quality else 50)
                .setBufferFormat(ImageFormat.JPEG)
                .setIoExecutor(imageConfig.ioExecutor)
                .setCaptureMode(imageConfig.captureType)
               .setFlashMode(imageConfig.flashMode)
                .setTargetAspectRatio(aspectRatio)
                .setTargetRotation(rotation)
                .build()
            // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is still busy, so the
            // listener never falls behind the camera.
            val imageAnalyzer = ImageAnalysis.Builder()
                .setTargetAspectRatio(aspectRatio)
                .setTargetRotation(rotation)
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
            setLuminosityAnalyzer(imageAnalyzer)
            //摄像头绑定之前 需要unbind所有
            cameraProvider.unbindAll()
            // Uses the previous camera's info before camera is replaced, so the old camera's state
            // stops producing error callbacks.
            camera?.cameraInfo?.let {
               removeCameraStateObservers(it)
            }
            try {
                // Photo mode binds preview, capture and analysis together; the selector is read
                // from imageConfig, not videoConfig.
                camera=cameraProvider.bindToLifecycle(lifecycleOwner,imageConfig.cameraSelector,preview, imageCapture,imageAnalyzer)
                camera?.cameraInfo?.let { cameraInfo->
                    observeCameraState(cameraInfo)
                }
            } catch (e: Exception) {
                // Only this exact exception text gets the friendly message; every other failure is
                // reported as its own toString.
                if (e.toString()=="java.lang.IllegalArgumentException: Provided camera selector unable to resolve a camera for the given use case"){
                    sendError(Error.INIT_ERROR.apply { message = "摄像头异常，请检查系统设置！" })
                }else{
                    sendError(Error.INIT_ERROR.apply { message = e.toString() })
                }

            }
        }

    }

    fun removeCameraStateObservers(it: CameraInfo) {
        // Removes every observer this lifecycle owner has on the camera's state, not only the one
        // added by observeCameraState.
        it.cameraState.removeObservers(lifecycleOwner)
    }

    fun observeCameraState(it: CameraInfo) {
        // Only states that carry an error are reported, and error codes not listed below are
        // ignored.
        it.cameraState.observe(lifecycleOwner) { cameraState ->
            cameraState.error?.let { error ->
                when (error.code) {
                    CameraState.ERROR_STREAM_CONFIG -> {
                        sendError(Error.CAMERA_ERROR.apply { message = "Stream config error" })
                    }
                    CameraState.ERROR_CAMERA_FATAL_ERROR -> {
                        sendError(Error.CAMERA_ERROR.apply { message = "Fatal error" })
                    }
                    CameraState.ERROR_CAMERA_DISABLED -> {
                        sendError(Error.CAMERA_ERROR.apply { message = "摄像头异常，请检查系统设置！" })
                    }
                    CameraState.ERROR_CAMERA_IN_USE -> {
                        sendError(Error.CAMERA_ERROR.apply { message = "Camera in use" })
                    }
                    CameraState.ERROR_MAX_CAMERAS_IN_USE -> {
                        sendError(Error.CAMERA_ERROR.apply { message = "Max cameras in use" })
                    }
                    CameraState.ERROR_OTHER_RECOVERABLE_ERROR -> {
                        sendError(Error.CAMERA_ERROR.apply { message = "Other recoverable error" })
                    }
                    CameraState.ERROR_DO_NOT_DISTURB_MODE_ENABLED -> {
                        sendError(Error.CAMERA_ERROR.apply { message = "Do not disturb mode enabled" })
                    }
                }
            }
        }
    }

    fun setLuminosityAnalyzer(imageAnalyzer: ImageAnalysis) {
        // The ImageProxy is closed in finally after the listener returns, so a listener must not
        // keep or use the frame after takeImageAnalyzeProxy returns. Exceptions from the listener
        // are printed, not sent through sendError.
        imageAnalyzer.setAnalyzer(analyzerExecutor, ImageAnalysis.Analyzer { image ->
            //每帧数据回调代码
             try {
                if (imageConfig.onImageTakeListener!=null){
                    //需要加上image.close 否则回调一次便会阻塞 没法正常 close每次回调的image
                    imageConfig.onImageTakeListener!!.takeImageAnalyzeProxy(image)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                image.close()
            }
        })
    }

    @SuppressLint("RestrictedApi", "UnsafeOptInUsageError")

    fun bindVideoPreview(cameraProvider: ProcessCameraProvider) {
        // Unlike bindImagePreview, this runs directly; it is reached from initCameraProvider's
        // posted block or its listener.
        val metrics = DisplayMetrics().also { previewView.display.getRealMetrics(it) }
        // Passing true allows the HarmonyOS back-camera case in aspectRatio.
        val aspectRatio = aspectRatio(metrics.widthPixels, metrics.heightPixels,true)
        val rotation = previewView.display.rotation
       //        ImplementationMode.COMPATIBLE 预览View使用 TextureView
       //        ImplementationMode.PERFORMANCE 预览View使用 SurfaceView
      previewView.implementationMode =previewImplementationModeForDevice()
        val preview=Preview.Builder().setTargetAspectRatio(aspectRatio)
            .setTargetRotation(rotation).build()
            .also {
                    it.setSurfaceProvider(previewView.surfaceProvider)
                }
        val recorder=Recorder.Builder().apply {
            setQualitySelector(videoConfig.videoQualitySelector)
            // A recorder executor is set only when the config provides one; otherwise the recorder
            // keeps its own.
            videoConfig.recorderExecutor?.let {
                setExecutor(it)
            }
            setTargetVideoEncodingBitRate(videoConfig.bitRate)
        }.build()

        videoCapture=VideoCapture.Builder(recorder).apply {
            setTargetFrameRate(videoConfig.frame)
        }.build()

        // Same order as photo mode: unbind everything, detach observers from the old camera, then
        // bind.
        cameraProvider.unbindAll()
        camera?.cameraInfo?.let {
            removeCameraStateObservers(it)
        }
        try {
            // Video mode binds no ImageAnalysis, so analysis frames stop while recording preview
            // is active.
            camera=cameraProvider.bindToLifecycle(lifecycleOwner,videoConfig.cameraSelector,preview,videoCapture)
            camera?.cameraInfo?.let { cameraInfo->
                observeCameraState(cameraInfo)
            }
        } catch (e: Exception) {
            if (e.toString()=="java.lang.IllegalArgumentException: Provided camera selector unable to resolve a camera for the given use case"){
                sendError(Error.INIT_ERROR.apply { message = "摄像头异常，请检查系统设置！" })
            }else{
                sendError(Error.INIT_ERROR.apply { message = e.toString() })
            }
        }
    }

    fun aspectRatio(width: Int, height: Int,isvideo:Boolean=false): Int {
        // Ratio of the longer side to the shorter, so portrait and landscape give the same value.
        val previewRatio = max(width, height).toDouble() / min(width, height)
        // Ties go to 4:3; for example 1080x1440 gives 1.333, exactly 4:3.
        if (abs(previewRatio - RATIO_4_3_VALUE) <= abs(previewRatio - RATIO_16_9_VALUE)) {
            return AspectRatio.RATIO_4_3
        }
        // Reached only when the screen is nearer 16:9; video with DEFAULT_BACK_CAMERA on HarmonyOS
        // is still forced to 4:3.
        if (isvideo&&videoConfig.cameraSelector==CameraSelector.DEFAULT_BACK_CAMERA&&isHarmonyOs()){
            return AspectRatio.RATIO_4_3
        }
        return AspectRatio.RATIO_16_9
    }
    fun isHarmonyOs(): Boolean {
        // Detection depends only on whether this class can be loaded; any exception counts as not
        // HarmonyOS.
        return try {
            Class.forName("ohos.utils.system.SystemCapability")
            true
        } catch (e: Exception) {
            false
        }
    }
    override fun startImageSurface() {
       // Without camera permission this returns silently; no error reaches the listeners.
       if (ContextCompat.checkSelfPermission(
                context,
              Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED) {
           return
        }
        initCameraProvider(2)
    }

    override fun takePicture() {
        takePicture("MelbeRix_${System.currentTimeMillis()}.jpeg")
    }

    fun sendError(error:Error){
        // Every error goes to both listeners when they are set, whether it came from photo or
        // video work.
        videoConfig.onVideoRecordListener?.let {
            it.recordError(error)
        }
        imageConfig.onImageTakeListener?.let {
            it.takeError(error)
        }
    }
   fun takePicture(fileName:String){
       imageCapture?.let {capture->
           capture.targetRotation=morientation
           capture.takePicture(getImageOutputOptions(fileName),ContextCompat.getMainExecutor(context),
               object : ImageCapture.OnImageSavedCallback {
                   override fun onError(exception: ImageCaptureException) {
                       sendError(Error.PICTURERESULT_ERROR.apply { message = exception.toString() })
                   }

                   override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                       // Stays false unless the saved Uri is non-null and an image listener is
                       // set; either gap leads to the "take uri is null" error below.
                       var isuccess:Boolean=false
                       output.savedUri?.let {
                           if (imageConfig.isUseExternalStorage){
                               //通知系统媒体库扫描新文件
                               context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                                   this.data=it
                               })
                           }
                           imageConfig.onImageTakeListener.let { listener->
                               if (listener!=null){
                                   isuccess=true
                                   // Like the video result, the Uri handed on is built from an
                                   // absolute file path, not the saved content Uri.
                                   listener.takeSuccess(Uri.parse(CuUriUtils.uri2File(it).absolutePath))
                               }
                           }
                       }
                       if (!isuccess){
                           sendError(Error.PICTURERESULT_ERROR.apply { message = "take uri is null" })
                       }
                   }
               }
           )
        }?: sendError(Error.INIT_ERROR.apply { message = "imageCapture is not init" })
    }
    fun getImageOutputOptions(fileName: String): ImageCapture.OutputFileOptions {
        // Front-camera photos are mirrored horizontally so they match the mirrored preview.
        val metadata = ImageCapture.Metadata().apply {
            // 使用前置摄像头时水平翻转
            if (imageConfig.cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) {
                isReversedHorizontal = true
            }
        }
        // Follows the same storage rule as recording: MediaStore on Q or later, the public
        // Pictures folder before Q, and the private directory when external storage is off.
        return if (imageConfig.isUseExternalStorage) { //设置是否存储在公共目录
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android Q 及以上直接写入 MediaStore
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                }
                // 创建输出选项对象，该对象将写入项的信息添加到 MediaStore。
                ImageCapture.OutputFileOptions
                    .Builder(
                        context.contentResolver,
                        MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
                        contentValues
                    )
                    .setMetadata(metadata)
                    .build()
            } else {
                //ExternalStoragePublicDirectory: 实际上是在根sdcard目录下创建指定文件夹 目录为/storage/emulated/0/xxx
                val imageFilePath= Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
                ).absolutePath
                val imageFile = File(imageFilePath,fileName)
                ImageCapture.OutputFileOptions.Builder(imageFile).setMetadata(metadata).build()
            }
        }else{
            val privatePath=getCacheFilePath()
            val privateImageOutputOptions=ImageCapture.OutputFileOptions.Builder(File(privatePath,fileName)).setMetadata(metadata).build()
            privateImageOutputOptions
        }
    }
    fun getCacheFilePath():String{
        // A fixed folder under the app's filesDir, created on demand, so repeated calls return the
        // same path.
        with(File(context.filesDir.absolutePath+File.separator+"Melberix_Camerax")){
            if (!exists()){
                mkdirs()
            }
            return absolutePath
        }
    }
    override fun changeImageCameraSelector(isBack: Boolean) {
        // Rebinds in photo mode with the updated selector read from imageConfig.
        imageConfig.setCameraSelector(isBack)
        initCameraProvider(2)
    }

    override fun pauseCameraCapture() {
        // Acts only when a camera is bound and capture is not already paused; the flag is set at
        // once, while the unbind is posted to the main thread.
        if (camera!=null){
            if (isCapturePaused){
                 return
            }
            isCapturePaused=true
            stopRecording()
            previewView.post {
               camera?.cameraInfo?.let {
                   removeCameraStateObservers(it)
               }
                cameraProvider?.unbindAll()
                // Clearing camera is what lets resumeCameraCapture proceed later.
                camera=null
            }
        }
    }

    override fun resumeCameraCapture() {
        //不为空表示正在运行 不需要resume 方法
        if (camera!=null){
            return
        }
        //不等于true，则没有被pause过，resume无意义。
        if (!isCapturePaused){
            return
        }
        // The flag must be cleared before initCameraProvider, which otherwise returns early while
        // paused.
        isCapturePaused=false
        // Rebinds whichever mode was last requested, photo by default.
        initCameraProvider(lastPreviewType)
    }

    override fun stopCamera() {
        //stopCamera不区分什么状态都可以停止相机，不判空
        stopRecording()
        // Unlike pauseCameraCapture, this does not set isCapturePaused, so resumeCameraCapture
        // returns early afterward; a restart must go through startImageSurface or a selector
        // change.
        previewView.post {
          camera?.cameraInfo?.let {
               removeCameraStateObservers(it)
           }
            cameraProvider?.unbindAll()
            camera=null
        }
    }

    companion object{
        /**
         * Reference ratios of long side to short side that aspectRatio compares against; 4:3 is
         * 1.333 and 16:9 is 1.778.
         */
        private const val RATIO_4_3_VALUE = 4.0 / 3.0
        private const val RATIO_16_9_VALUE = 16.0 / 9.0
    }
}

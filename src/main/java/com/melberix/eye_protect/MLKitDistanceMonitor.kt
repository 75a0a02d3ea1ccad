/*
 * Feeds front camera frames to ML Kit face detection and reports through a callback when the first
 * detected face is too close. startMonitor binds an ImageAnalysis use case to the lifecycle owner.
 * Each frame must pass a throttle that allows one detection in flight, spaced by
 * detectionInterval. processFrame sends the image to the detector, and handleDetectionResult
 * compares face width with frame width. The callback fires only when two detections in a row agree
 * on a change. stopMonitor unbinds the camera and drops the detector and analysis, so the next
 * start builds new ones.
 */
package com.melberix.eye_protect

import android.content.Context

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions

import kotlin.math.min

/**
 * ratio is the limit for face box width divided by frame width; the default 0.45 marks a face
 * wider than 45% of the frame as too close.
 */
class MLKitDistanceMonitor(
    private val lifecycleOwner: LifecycleOwner,
    private val context: Context,
    private val ratio: Float = 0.45f
) : IEyeDistanceMonitor {

    companion object {
        // 检测间隔常量
        private const val MIN_DETECTION_INTERVAL = 250L
        /**
         * The interval is set to this after a confirmed too-close state and back to the minimum
         * after a confirmed safe one.
         */
        private const val MAX_DETECTION_INTERVAL = 500L
    }

    /**
     * get() blocks until the provider is ready; lazy delays this until the first camera call.
     */
    private val cameraProvider by lazy { ProcessCameraProvider.getInstance(context).get() }
    private var faceDetector: FaceDetector? = null
    private var analysis: ImageAnalysis? = null

    // 状态管理
    private var lastDetectionTime: Long = 0
    private var lastFaceCount = 0
    private var lastTooClose = false
    /**
     * Stays true from the moment a frame passes the throttle until the detection completes or the
     * frame is found to have no image.
     */
    private var isDetecting = false
    /**
     * These are used only as zero or non-zero flags that mark a pending change; their time values
     * are never compared.
     */
    private var tooCloseStartTime: Long = 0
    private var normalStartTime: Long = 0
    private var detectionInterval = MIN_DETECTION_INTERVAL

    private fun getFaceDetector(): FaceDetector? {
        return faceDetector ?: FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
            .setContourMode(FaceDetectorOptions.CONTOUR_MODE_NONE)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
            .enableTracking()
            .build()
            .let { faceDetector = FaceDetection.getClient(it); faceDetector }
    }

    private fun getImageAnalysis(): ImageAnalysis? {
        // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy.
        return analysis ?: ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
            .also { analysis = it }
    }

    override fun startMonitor(onTooClose: (Boolean) -> Unit) {
        val imageAnalysis =
            getImageAnalysis()?.apply {
                // The analyzer runs on the main executor, so the state fields are read and written
                // on the main thread.
                setAnalyzer(ContextCompat.getMainExecutor(context)) { imageProxy ->
                    if (frequencyControlBeforeProcessFrame()) {
                        // Skipped frames must still be closed, or CameraX stops delivering new
                        // ones.
                        imageProxy.close()
                        return@setAnalyzer
                    }
                    processFrame(imageProxy, onTooClose)
                }
            }

        val cameraSelector = CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
                .build()
        try {
            // unbindAll removes every use case bound to this process-wide provider. Binding errors
            // are swallowed, so only isMonitoring shows whether binding succeeded.
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, imageAnalysis)
        } catch (_: Exception) {
        }
    }

    /**
     * 处理频率控制
     */
    private fun frequencyControlBeforeProcessFrame(): Boolean {
        val currentTime = System.currentTimeMillis()
        // For example, with an interval of 250 and the last detection at 1000, a frame at 1200 is
        // skipped (200 < 250) and one at 1260 passes.
        if (currentTime - lastDetectionTime < detectionInterval) {
            return true
        }
        if (isDetecting) {
            return true
        }
        isDetecting = true
        lastDetectionTime = currentTime
        return false
    }

    /**
     * 处理每一帧
     */
    private fun processFrame(imageProxy: ImageProxy, onTargetFaceDistanceTooClose: (Boolean) -> Unit) {
        val mediaImage = imageProxy.image
        // The busy flag is cleared here because no detection will run to clear it.
        if (mediaImage == null) {
            isDetecting = false
            imageProxy.close()
            return
        }
        val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)

        // The proxy stays open until the complete listener, which runs after either success or
        // failure, because the InputImage is backed by it. A failure doubles the interval up to
        // 1000: 250, then 500, then 1000.
        getFaceDetector()?.process(image)?.addOnSuccessListener { faces ->
            handleDetectionResult(faces, image, onTargetFaceDistanceTooClose)
        }?.addOnFailureListener {
            // 检测失败时增加间隔,减少无效检测
            detectionInterval = min(detectionInterval * 2, 1000L)
        }?.addOnCompleteListener {
            isDetecting = false
            imageProxy.close()
        }
    }

    /**
     * 处理检测结果
     */
    private fun handleDetectionResult(
        faces: List<Face>,
        image: InputImage,
        onTargetFaceDistanceTooClose: (Boolean) -> Unit
    ) {
        // This floor keeps the division from going by zero.
        val imageWidth = image.width.toFloat().coerceAtLeast(1f)
        // Only the first face in the list counts, and no face counts as not too close.
        val face = faces.firstOrNull()
        val currentTooClose = face?.let {
            val box = it.boundingBox
            // For example, a 300 px wide box on a 640 px frame gives 0.469, which is above 0.45,
            // so it is too close.
            val faceSizeRatio = (box.width() / imageWidth).coerceIn(0f, 1f)
            faceSizeRatio > ratio
        } ?: false

        val currentTime = System.currentTimeMillis()

        // 状态转换判断
        if (currentTooClose && !lastTooClose) {
            // 从正常距离变为过近
            if (tooCloseStartTime == 0L) {
                // A first too-close result only marks the change as pending; the next detection
                // that agrees confirms it and fires the callback.
                tooCloseStartTime = currentTime
            } else {
                // 再次检测到过近，触发回调
                lastTooClose = true
                normalStartTime = 0L
                onTargetFaceDistanceTooClose(true)
                // 降低检测频率
                detectionInterval = MAX_DETECTION_INTERVAL
            }
        } else if (!currentTooClose && lastTooClose) {
            // 从过近变为正常距离
            if (normalStartTime == 0L) {
                normalStartTime = currentTime
            } else {
                // 再次检测到正常距离，触发回调
                lastTooClose = false
                tooCloseStartTime = 0L
                onTargetFaceDistanceTooClose(false)
                // 恢复检测频率
                detectionInterval = MIN_DETECTION_INTERVAL
            }
        } else if (!currentTooClose && !lastTooClose) {
            // 重置计时器
            tooCloseStartTime = 0L
            // A far result while the state is not too close clears any pending too-close mark, so
            // a single outlier never counts.
            normalStartTime = 0L
        } else {
            // 重置计时器
            tooCloseStartTime = currentTime
            // A near result while the state is already too close cancels any pending safe mark.
            normalStartTime = 0L
        }
    }

    override fun stopMonitor() {
        try {
            cameraProvider.unbindAll()
        } catch (_: Exception) {
            // 停止监测失败
        }

        faceDetector?.close()
        // Setting it to null makes getFaceDetector build a fresh client on the next start.
        faceDetector = null

        getImageAnalysis()?.clearAnalyzer()
        // Setting it to null makes isMonitoring return false and lets the next start create a new
        // use case.
        analysis = null
    }

    override fun isMonitoring(): Boolean {
        return analysis?.let { cameraProvider.isBound(it) } ?: false
    }

    // 重置状态
    override fun resetState() {
        // isDetecting is left alone; an in-flight detection clears it when it completes.
        lastFaceCount = 0
        lastTooClose = false
        lastDetectionTime = 0
        tooCloseStartTime = 0L
        normalStartTime = 0L
        detectionInterval = MIN_DETECTION_INTERVAL
    }
}

/*
 * Holds video recording settings and can be created only through Builder, because the constructor
 * is private. Quality, frame range, audio flag, bit rate and executor keep their defaults. Only
 * camera facing, the storage flag and the record listener have setters.
 */
package cn.melberix.cvcamerax

import android.util.Range
import androidx.camera.core.CameraSelector
import androidx.camera.video.FallbackStrategy
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import java.util.concurrent.Executor

class CameraxVideoConfig private constructor() {
    var isUseExternalStorage: Boolean = true  // 是否使用外部存储空间
        private set
    var videoQualitySelector: QualitySelector   // 录制视频质量
        private set
    var recorderExecutor: Executor? = null
        private set
    var cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA // 相机方向【前置、后置】
        private set
    /**
     * A range from 24 to 24 fixes the frame rate at one value.
     */
    var frame = Range<Int>(24, 24)  // 帧率
        private set
    var isAudioEnabled: Boolean = true // 是否支持录音
        private set

    /**
     * 2 * 1024 * 1024 = 2097152.
     */
    var bitRate: Int = 2 * 1024 * 1024 // 码率
        private set

    var onVideoRecordListener: OnVideoRecordListener? = null
        private set

    private val videoQualityList: List<Quality> = listOf(Quality.UHD, Quality.FHD, Quality.HD, Quality.SD)

    init {
        // subList(2, 4) keeps HD then SD, so UHD and FHD are never requested. If neither is
        // supported, the fallback picks the closest quality below SD, or failing that the closest
        // above it.
        videoQualitySelector = QualitySelector.fromOrderedList(videoQualityList.subList(2, videoQualityList.size),
            FallbackStrategy.lowerQualityOrHigherThan(Quality.SD))
    }

    fun setOnVideoRecordListener(onVideoRecordListener: OnVideoRecordListener) {
        this.onVideoRecordListener = onVideoRecordListener
    }

    /**
     * 设置cameraSelector
     * @param isBack 是否是后置
     */
    fun setCameraSelector(isBack: Boolean) {
        cameraSelector = if (isBack) CameraSelector.DEFAULT_BACK_CAMERA else CameraSelector.DEFAULT_FRONT_CAMERA
    }

    fun setIsUseExternalStorage(isUseExternalStorage: Boolean) {
        this.isUseExternalStorage = isUseExternalStorage
    }

    class Builder {
        private val config = CameraxVideoConfig()

        fun build(): CameraxVideoConfig = config
    }
}

/*
 * Holds still-image capture settings and can be created only through Builder, because the
 * constructor is private. Outside code can read every field but can change only camera facing, the
 * storage flag and the listener through the setters. The other fields keep their defaults.
 */
package cn.melberix.cvcamerax

import androidx.camera.core.CameraSelector
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class CameraxImageConfig private constructor() {
    var isUseExternalStorage: Boolean = true  // 是否使用外部存储空间
        private set
    var cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA // 相机方向【前置、后置】
        private set
    // 拍摄类型
    var captureType: Int = 1
        private set
    var flashMode: Int = 2 // 闪光模式
        private set
    var quality: Int = 50 // 图片的质量
        private set
    /**
     * Each config gets its own single-thread executor.
     */
    var ioExecutor: Executor = Executors.newSingleThreadExecutor()
        private set
    var onImageTakeListener: OnImageTakeListener? = null
        private set

    /**
     * 设置cameraSelector
     * @param isBack 是否是后置
     */
    fun setCameraSelector(isBack: Boolean) {
        cameraSelector = if (isBack) CameraSelector.DEFAULT_BACK_CAMERA else CameraSelector.DEFAULT_FRONT_CAMERA
    }

    fun setOnImageTakeListener(onImageTakeListener: OnImageTakeListener) {
        this.onImageTakeListener = onImageTakeListener
    }

    fun setIsUseExternalStorage(isUseExternalStorage: Boolean) {
        this.isUseExternalStorage = isUseExternalStorage
    }

    class Builder {
        private val config = CameraxImageConfig()

        /**
         * Returns the same config on each call, so repeated builds share one object.
         */
        fun build(): CameraxImageConfig = config
    }
}

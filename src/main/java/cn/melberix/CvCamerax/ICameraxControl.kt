package cn.melberix.cvcamerax

import android.graphics.Bitmap

/**
 * Shared operations. CvCameraxView serves the image and video controls with one CameraxManager.
 */
interface ICameraxControl {
    /**
     * 监听预览状态
     * @param callback 回调（状态）
     */
    fun observePreviewStatus(callback: (Int) -> Unit)

    /**
     * 是否使用外部存储空间
     * @param isExternal true表示使用外部存储
     */
    fun isUseExternalStorage(isExternal: Boolean)

    /**
     * 获取当前预览帧数据
     */
    val currentPreviewBitmap: Bitmap?

    /**
     * 恢复拍摄
     */
    fun resumeCameraCapture()

    /**
     * 暂停捕获
     */
    fun pauseCameraCapture()

    /**
     * 停止拍摄
     */
    fun stopCamera()

    /**
     * 销毁资源
     */
    fun onDestory()
}

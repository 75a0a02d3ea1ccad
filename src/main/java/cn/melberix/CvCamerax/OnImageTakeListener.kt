package cn.melberix.cvcamerax

import android.net.Uri
import androidx.camera.core.ImageProxy

/**
 * Photo callbacks: each analysis frame, the saved result as a Uri, or an Error.
 */
interface OnImageTakeListener {

    /**
     * 预处理帧数据监听
     * let [ImageAnalysis.Analyzer]
     * @param image 帧信息
     */
    fun takeImageAnalyzeProxy(image: ImageProxy)

    /**
     * 拍摄成功回调
     * @param uri 文件路径
     */
    fun takeSuccess(uri: Uri)

    /**
     * 拍摄错误回调
     * @param error 类型
     */
    fun takeError(error: Error)
}

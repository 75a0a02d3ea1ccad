package com.melberix.toolssdk.model.dsbridge

/**
 * 检测AI相机是否可用 传入返回类 通用的回调模型
 */
data class AiCameraAvailableResult(
    var available: Boolean?
)

package com.melberix.toolssdk.model.dsbridge

/**
 * 通用的回调模型
 */
data class AiCameraAvailableResponse(
    val data: AiCameraAvailableResult?
)

/*
 * Closes the camera through the shared helper, and fails with NullPointerException when no helper
 * exists yet.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

/**
 * 关闭识别
 */
internal suspend fun RecognizeJsApiJdcr.stopRecognize(): Result<Boolean> {
    return if (cameraManager == null) Result.failure(NullPointerException("关闭失败")) else {
        cameraManager!!.closeAndWait()
    }
}

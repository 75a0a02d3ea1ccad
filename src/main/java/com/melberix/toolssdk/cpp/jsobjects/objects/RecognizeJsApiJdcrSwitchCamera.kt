/*
 * Switches the camera through the shared helper, and returns null when no helper exists.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

internal suspend fun RecognizeJsApiJdcr.switchCamera(): Result<Boolean>? {
    return cameraManager?.switchAndWait()
}

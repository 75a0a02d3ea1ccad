package com.melberix.toolssdk.func.camera.ljwx

/**
 * Which camera outputs to bind (also what the web sends when it starts the camera): the on-screen preview,
 * frames for analysis, still capture.
 */
data class CameraStartConfig(
    val showPreview: Boolean = true,
    val analysisConfig: CameraAnalysisConfig = CameraAnalysisConfig(),
    val captureConfig: CameraCaptureConfig = CameraCaptureConfig(),
) {
    companion object {
        /** Preview shown, frames analysed, no capture. */
        @JvmField
        val analysis = CameraStartConfig(true, CameraAnalysisConfig(enable = true), CameraCaptureConfig(enable = false))

        /** Frames analysed without showing the preview. */
        @JvmField
        val analysisNoPreview = CameraStartConfig(false, CameraAnalysisConfig(enable = true), CameraCaptureConfig(enable = false))
    }
}

package com.taltaria.jdcrcamerabase.config

/** Which camera outputs to bind: the on-screen preview and/or frames for analysis. */
data class JdcrCameraStartConfig(
    val withPreview: Boolean,
    val withAnalysis: Boolean,
) {
    companion object {
        /** Preview shown, frames analysed. */
        @JvmField
        val analysis = JdcrCameraStartConfig(withPreview = true, withAnalysis = true)

        /** Frames analysed without showing the preview. */
        @JvmField
        val analysisNoPreview = JdcrCameraStartConfig(withPreview = false, withAnalysis = true)
    }
}

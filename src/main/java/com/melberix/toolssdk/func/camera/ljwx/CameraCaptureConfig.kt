/*
 * Holds one flag for photo capture, which defaults to enabled.
 */
package com.melberix.toolssdk.func.camera.ljwx

data class CameraCaptureConfig(
        /**
         * 是否启用 拍照
         */
        val enable: Boolean = true
)

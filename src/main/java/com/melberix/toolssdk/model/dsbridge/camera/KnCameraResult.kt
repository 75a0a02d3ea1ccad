/*
 * Result of a camera call; close builds a fresh url-less "close" result.
 */
package com.melberix.toolssdk.model.dsbridge.camera

data class KnCameraResult(@JvmField val type: String?, @JvmField val url: String?) {
    companion object {
        val close get() = KnCameraResult("close", null)
    }
}

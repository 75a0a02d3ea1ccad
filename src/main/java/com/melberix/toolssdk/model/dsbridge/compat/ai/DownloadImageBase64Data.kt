/*
 * Carries base64 image text together with an image name; both optional.
 */
package com.melberix.toolssdk.model.dsbridge.compat.ai

data class DownloadImageBase64Data(
        var base64: String? = null,
        var imageName: String? = null
)

/*
 * Upload token reply whose constructor fields are all nullable.
 */
package com.melberix.toolssdk.model.http

data class CdnUploadTokenResponse(
        val bucket: String?,
        val bucket_url: String?,
        val internal_upload_url: String?,
        val tokens: List<CndUploadToken>?,
        val upload_url: String?
) {
    /**
     * Declared in the body, so the data-class equals, hashCode, toString and copy ignore it.
     */
    var qiniuKey: String? = null
}

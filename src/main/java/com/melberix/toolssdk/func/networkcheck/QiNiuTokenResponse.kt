package com.melberix.toolssdk.func.networkcheck

/**
 *
 * 七牛云token
 *
 */
data class QiNiuTokenResponse(
    var tokens: List<QiNiuToken?>? = null,
    var upload_url: String? = null,
    var internal_upload_url: String? = null,
    var bucket: String? = null,
    var bucket_url: String? = null
)

/*
 * Five nullable strings for one upload token, compared by value as a data class.
 */
package com.melberix.toolssdk.model.http

data class CndUploadToken(
        val access_key: String?,
        val file_path: String?,
        val policy: String?,
        val save_key: String?,
        val token: String?
)

/*
 * Five nullable fields, url, userId, uuid, name and workId, all defaulting to null.
 */
package com.melberix.lunar.bean

class PythonQrCodeData(
    val url: String? = null,
    val userId: Long? = null,
    val uuid: String? = null,
    val name: String? = null,
    val workId: String? = null
)

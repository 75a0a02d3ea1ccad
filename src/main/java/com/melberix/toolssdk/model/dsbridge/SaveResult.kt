package com.melberix.toolssdk.model.dsbridge

import java.io.Serializable

/**
 * Implements java.io.Serializable, so all field types must be serializable; Long and String are,
 * and only workId is non-null.
 */
data class SaveResult(
    val workId: Long,
    val workName: String?,
    val cover: String?,
    val url: String?,
    val toolType: String?,
    val picNeedCheckFileUrl: String?,
    val bcmVersion: String?
) : Serializable

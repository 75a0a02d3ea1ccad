/*
 * Only duration is required; type defaults to "record", the rest to null.
 */
package com.melberix.toolssdk.model.dsbridge

data class RecordFileData(
    val url: String? = null,
    val cdnUrl: String? = null,
    val name: String? = null,
    val duration: Long,
    val type: String = "record"
)

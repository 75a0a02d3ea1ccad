/*
 * Describes a work id load; type defaults to "workId", toolType to null.
 */
package com.melberix.toolssdk.model.dsbridge

data class LoadWorkIdOption(
    val type: String = "workId",
    var workId: String?,
    var toolType: String? = null
)

/*
 * Describes a file URL load; type defaults to "fileUrl", toolType to null.
 */
package com.melberix.toolssdk.model.dsbridge

data class LoadFileOption(
    val type: String = "fileUrl",
    var fileUrl: String?,
    var toolType: String? = null
)

/*
 * Wraps a mutable list of FileData entries as one result.
 */
package com.melberix.toolssdk.model.dsbridge

data class FileResult(
    var files: List<FileData>
)

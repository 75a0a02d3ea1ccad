/*
 * Holds one nullable url string, which callers may reassign.
 */
package com.melberix.toolssdk.model.dsbridge

data class FileExistsOption(
    var url: String?
)

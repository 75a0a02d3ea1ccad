/*
 * Holds one file entry; only file_type has no default, so every construction must pass it.
 */
package com.melberix.lunar.bean

data class FilesItem(
    var file_id: Int? = null,
    var pid: Int? = null,
    var file_type: Int,
    var file_name: String? = "",
    var source: String? = "",
    var url: String? = "",
    var open: Boolean? = false
)

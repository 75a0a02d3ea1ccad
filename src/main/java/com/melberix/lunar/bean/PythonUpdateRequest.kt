/*
 * Adds work_id (default 0) to the save fields, and addition has no default; files again come from
 * content through formatFiles.
 */
package com.melberix.lunar.bean

data class PythonUpdateRequest(
    val work_name: String,
    val content: String,
    val language_type: Int = 3,
    val work_id: Long = 0L,
    val run_mode: Int = 0,
    val work_source_label: Int = 8,
    val addition: Map<String, Any>?,
    var files: MutableList<FilesItem>? = formatFiles(content),
)

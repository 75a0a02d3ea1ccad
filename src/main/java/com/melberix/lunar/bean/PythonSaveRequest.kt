/*
 * The files field defaults to formatFiles(content), which parses content as a JSON file list,
 * gives an empty list if parsing fails, and turns zero ids into null.
 */
package com.melberix.lunar.bean

data class PythonSaveRequest(
    val work_name: String,
    val content: String,
    val run_mode: Int = 0,
    val work_source_label: Int = 8,
    val language_type: Int = 3,
    val addition: Map<String, Any>? = null,
    var files: MutableList<FilesItem>? = formatFiles(content),
)

/*
 * Pairs a numeric work_id with a name; both are non-null.
 */
package com.melberix.lunar.bean

data class PythonSaveResponse(
    val work_id: Long,
    val name: String
)

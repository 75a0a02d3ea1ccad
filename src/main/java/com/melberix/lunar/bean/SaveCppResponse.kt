/*
 * Holds an id and a work name, both nullable; only the name can be reassigned.
 */
package com.melberix.lunar.bean

data class SaveCppResponse(
    val id: Long?,
    var work_name: String?
)

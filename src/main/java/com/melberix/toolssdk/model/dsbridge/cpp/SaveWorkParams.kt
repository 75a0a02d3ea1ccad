/*
 * Parameters for saving a work, giving its id, name and source label, all nullable.
 */
package com.melberix.toolssdk.model.dsbridge.cpp

data class SaveWorkParams(
        val work_id: String?,
        val work_name: String?,
        val work_source_label: Int?
)

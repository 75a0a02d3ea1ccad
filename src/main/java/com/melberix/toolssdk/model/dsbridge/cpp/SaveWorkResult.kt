/*
 * Result of saving a work, returning its URL, id and name.
 */
package com.melberix.toolssdk.model.dsbridge.cpp

data class SaveWorkResult(
        val work_url: String?,
        val work_id: String?,
        val work_name: String?,
)

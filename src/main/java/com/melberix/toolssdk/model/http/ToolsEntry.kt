/*
 * Gson-mapped pair of a url and a version string.
 */
package com.melberix.toolssdk.model.http

import com.google.gson.annotations.SerializedName

data class ToolsEntry(
    @SerializedName("url")
    val url: String,
    @SerializedName("version")
    val version: String
)

/*
 * Same url-plus-version shape as IntlRoki, filled by Gson from JSON.
 */
package com.melberix.toolssdk.model.http

import com.google.gson.annotations.SerializedName

data class IntlToolsEntry(
    @SerializedName("url")
    val url: String,
    @SerializedName("version")
    val version: String
)

/*
 * Gson fills url and version from the annotated JSON keys.
 */
package com.melberix.toolssdk.model.http

import com.google.gson.annotations.SerializedName

data class Roki(
    @SerializedName("url")
    val url: String,
    @SerializedName("version")
    val version: String
)

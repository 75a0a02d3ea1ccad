/*
 * Gson-mapped video check status and url, each defaulting to an empty string.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class VideoDetail(
    @SerializedName("checkStatus")
    val checkStatus: String = "",
    @SerializedName("url")
    val url: String = ""
)

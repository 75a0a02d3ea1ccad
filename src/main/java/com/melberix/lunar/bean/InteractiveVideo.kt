/*
 * Gson model of one interactive video; every field is non-null and defaults to an empty string, or
 * to zero for toolType.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class InteractiveVideo(
    @SerializedName("bcmUrl")
    val bcmUrl: String = "",
    @SerializedName("path")
    val path: String = "",
    @SerializedName("processRecord")
    val processRecord: String = "",
    @SerializedName("toolType")
    val toolType: Int = 0,
    @SerializedName("description")
    val description: String = "",
    @SerializedName("bcmName")
    val bcmName: String = ""
)

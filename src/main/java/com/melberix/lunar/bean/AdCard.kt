/*
 * Describes an ad card whose JSON keys map to fields by SerializedName; the fields default to zero
 * or empty strings.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class AdCard(
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("courseName")
    val courseName: String = "",
    @SerializedName("termBeginDate")
    val termBeginDate: Long = 0,
    @SerializedName("imageUrl")
    val imageUrl: String = "",
    @SerializedName("router")
    val router: String = ""
)

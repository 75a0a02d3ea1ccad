/*
 * One award entry read through Gson key names.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a missing key leaves null.
 */
data class StudentAwardsInfoItem(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("router")
    val router: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("imgUrl")
    val imgUrl: String? = null
)

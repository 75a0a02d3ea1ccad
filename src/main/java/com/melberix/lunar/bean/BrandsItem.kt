/*
 * Gson model for one entry in a Brand list; every field is nullable and defaults to null, so
 * absent JSON keys stay null.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class BrandsItem(
    @SerializedName("resourceUrl")
    val resourceUrl: String? = null,
    @SerializedName("router")
    val router: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("videoUrl")
    val videoUrl: String? = null,
    @SerializedName("id")
    val id: String? = null
)

/*
 * One brand section entry, with the same fields as NewBanner except the start time, and each of
 * them defaults to null.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class NewBrandsItem(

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

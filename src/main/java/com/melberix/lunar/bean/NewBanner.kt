/*
 * A banner entry with image, router, title, video and start time fields.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a missing JSON key leaves that property null.
 */
data class NewBanner(

    @SerializedName("resourceUrl")
    val resourceUrl: String? = null,

    @SerializedName("router")
    val router: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("videoUrl")
    val videoUrl: String? = null,

    @SerializedName("starTime")
    val starTime: String? = null,

    @SerializedName("id")
    val id: String? = null
)

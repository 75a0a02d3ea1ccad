/*
 * Gson maps one JSON object onto this class, and each serialized name matches its property name.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a missing JSON key leaves it null. sort and beginVersion stay
 * strings, while packageId holds a list of integers.
 */
data class ExtendPageItem(
    @SerializedName("resourceUrl")
    val resourceUrl: String? = null,
    @SerializedName("router")
    val router: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("imgUrl")
    val imgUrl: String? = null,
    @SerializedName("expandVersion")
    val expandVersion: String? = null,

    @SerializedName("id")
    val id: String? = null,

    @SerializedName("sort")
    val sort: String? = null, // 排序

    @SerializedName("packageId")
    val packageId: List<Int>? = null,

    @SerializedName("beginVersion")
    val beginVersion: String? = null, // 起始版本

)

package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * 优秀导师
 */
data class ExcellentTeachers(
    @SerializedName("items") val excellentTeachersItems: List<ExcellentTeachersItem>? = null,
    @SerializedName("title") val title: String? = null,
    val moreUrl: String? = null
)

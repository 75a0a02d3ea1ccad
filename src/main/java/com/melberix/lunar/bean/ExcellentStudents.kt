package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * 优秀学员
 */

data class ExcellentStudents(
    @SerializedName("items") val awardsItems: List<AwardsItem>? = null,
    @SerializedName("title") val title: String? = null,
    val moreUrl: String? = null
)

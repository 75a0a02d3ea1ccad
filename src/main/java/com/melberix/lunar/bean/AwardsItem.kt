/*
 * Holds one award parsed by Gson: JSON "name" fills awardsName and "items" fills the student list.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class AwardsItem(
    @SerializedName("items")
    val studentAwardsInfos: List<StudentAwardsInfoItem>? = null, // 获奖学生信息
    @SerializedName("name")
    val awardsName: String? = null, // 奖状名称
    val moreUrl: String? = null, // 更多跳转链接
    val id: String? = null
)

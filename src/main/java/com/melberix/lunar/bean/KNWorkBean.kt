package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 *   Describe： KN提交的作品实体类
 */
data class KNWorkBean(
    @SerializedName("workId")
    val workId: Long? = 0,
    @SerializedName("workName")
    var workName: String? = "",
    @SerializedName("workSourceType")
    val workSourceType: Int? = 1,
    @SerializedName("isSubmit")
    var isSubmit: Boolean? = null,
    @SerializedName("stageType")
    val stageType: Int? = 1,
    @SerializedName("previewUrl")
    val previewUrl: String? = "",
    @SerializedName("updateTime")
    val updateTime: Long? = 0,
    @SerializedName("bcmUrl")
    val bcmUrl: String? = null,
    @SerializedName("termId")
    val termId: Long? = null,
    @SerializedName("courseId")
    val courseId: Long? = null,
    @SerializedName("linkId")
    val linkId: Long? = null,
    @SerializedName("stepId")
    val stepId: String? = null,
    @SerializedName("materialsUrl")
    val materialsUrl: String? = null,
    @SerializedName("workUrl")
    val workUrl: String? = null,
    @SerializedName("isShared")
    val isShared: Boolean? = null,
)

/*
 * Request body whose JSON keys come from the @SerializedName values.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * termId, courseId, linkId and result must be supplied; stepId defaults to empty, and the two
 * flags default to null, which Gson omits by default.
 */
data class StudyPartnerCountRequest(
    @SerializedName("termId")
    val termId: Long,
    @SerializedName("courseId")
    val courseId: Long,
    @SerializedName("linkId")
    val linkId: Long,
    @SerializedName("stepId")
    val stepId: String="",
    @SerializedName("result")
    val result: Boolean,
    @SerializedName("isMatchError")
    val isMatchError:Boolean?=null,
    @SerializedName("isCheckNoResult")
    val isCheckNoResult:Boolean?=null
)

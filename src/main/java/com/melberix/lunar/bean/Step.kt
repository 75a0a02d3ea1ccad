/*
 * Gson maps the named JSON keys onto one step of content.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * type is a plain Int defaulting to 0, equal to StepType.STEP_UN_SUPPORT, and either detail may be
 * null.
 */
data class Step(
    @SerializedName("h5Detail")
    val h5Detail: H5Detail? = null,
    @SerializedName("id")
    val id: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("nemoDetail")
    val nemoDetail: NemoDetail? = null,
    @SerializedName("type")
    val type: Int = 0
)

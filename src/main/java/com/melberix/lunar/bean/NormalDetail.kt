/*
 * Gson model pairing an optional interactive video with a list of steps, where the steps
 * themselves may be null. type is a non-null Int that defaults to 0.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class NormalDetail(
    @SerializedName("interactiveVideo")
    val interactiveVideo: InteractiveVideo? = null,
    @SerializedName("stepList")
    val stepList: List<Step?>? = null,
    @SerializedName("type")
    val type: Int = 0
)

/*
 * Gson payload carrying term, course, link and step ids with a duration and an action code; only
 * currentStepId has a default, an empty string.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class LinkStepHeartbeatRequest(
  @SerializedName("termId") val termId: Long,
  @SerializedName("courseId") val courseId: Long,
  @SerializedName("currentLinkId") val currentLinkId: Long,
  @SerializedName("currentStepId") val currentStepId: String= "",
  @SerializedName("duration") val duration: Long,
  @SerializedName("action") val action: Int,
)

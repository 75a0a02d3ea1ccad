/*
 * Gson model of a live session; each field defaults to an empty string or 0L, and beginTime and
 * endTime are Long values.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class LiveDetail (
  @SerializedName("id") val id: String = "",
  @SerializedName("url") val url:String="",
  @SerializedName("name") val name: String="",
  @SerializedName("teacherName") val teacherName: String="",
  @SerializedName("beginTime") val beginTime: Long=0L,
  @SerializedName("endTime") val endTime: Long=0L
)

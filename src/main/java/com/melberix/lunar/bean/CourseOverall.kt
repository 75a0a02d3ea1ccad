/*
 * Holds one course's summary as parsed by Gson: a completion flag, star count, user profile
 * fields, a preview URL, and mutable link and resource lists.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-arg constructor exists and JSON keys that are absent keep
 * these values.
 */
data class CourseOverall (
    @SerializedName("completeCourse") val completeCourse:Boolean = false,
    @SerializedName("courseName") val courseName: String = "",
    @SerializedName("courseId") val courseId: Int = 0,
    @SerializedName("starNum") val starNum: Int = 0,
    @SerializedName("nickname") val nickname: String = "",
    @SerializedName("avatarUrl") val avatarUrl: String = "",
    @SerializedName("appVersion") val appVersion: String = "",
    @SerializedName("periodId") val periodId: Int = 0,
    @SerializedName("previewUrl") val previewUrl: String = "",
    @SerializedName("linkList") val linkList: MutableList<Link> = arrayListOf(),
    @SerializedName("resourceList") val resourceList: MutableList<Resource> = arrayListOf()
)

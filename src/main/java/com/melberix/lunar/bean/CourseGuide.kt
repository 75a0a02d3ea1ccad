/*
 * Pairs a package and term id with the teacherH5Url string and wasAlert flag.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so absent JSON keys stay 0, empty or false.
 */
data class CourseGuide(
    @SerializedName("packageId")
        val packageId: Long = 0,
    @SerializedName("termId")
        val termId: Long = 0,
    @SerializedName("teacherH5Url")
        val teacherH5Url: String = "",
    @SerializedName("wasAlert")
        val wasAlert: Boolean = false
)

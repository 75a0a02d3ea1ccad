/*
 * Holds a Gson-parsed course calendar: a nullable chapter list plus studyProcess and total
 * integers.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class CourseCalendar(
    @SerializedName("chapters")
    val chapters: List<Chapter>?,
    @SerializedName("studyProcess")
    val studyProcess: Int,
    @SerializedName("total")
    val total: Int
)

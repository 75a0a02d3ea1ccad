/*
 * Holds a titled list of teacher-word items and a link, all read by Gson and null when missing.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class TeacherWords(
    @SerializedName("items")
    val teacherWordsItems: List<TeacherWordsItem>?=null,
    @SerializedName("title")
    val title: String?=null,
    val moreUrl: String?=null
)
